/*
 * Connection details for onConnected: server address, port, timestamp and a reason code.
 */
package tv.buka.sdk.jni;

public class SDK2UI_Connect_Transactional {
	
	public String ip;
	
	public int port;
	
	public int timestamp;
	
	public int connected_reason;
}

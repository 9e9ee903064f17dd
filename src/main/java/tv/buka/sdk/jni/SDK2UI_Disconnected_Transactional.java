/*
 * Disconnection details for onDisconnected: server address, port, timestamp and a reason code.
 */
package tv.buka.sdk.jni;

public class SDK2UI_Disconnected_Transactional {
	
	public String ip;
	
	public int port;
	
	public int timestamp;
	
	public int disconnected_reason;
}

/*
 * RPC payload and target session ID for AveRequestSendRPC; both start null.
 */
package tv.buka.sdk.jni;

public class C2S_Send_RPC_Request
{
	public String receiver_sid;
	public String content;
	
	public C2S_Send_RPC_Request() {
		this.receiver_sid = null;
		this.content = null;
	}
}

/*
 * Chat text and target session ID for AveRequestSendChat; both start null.
 */
package tv.buka.sdk.jni;

public class C2S_Send_Chat_Request
{
	public String receiver_sid;
	public String content;
	
	public C2S_Send_Chat_Request() {
		this.receiver_sid = null;
		this.content = null;
	}
}

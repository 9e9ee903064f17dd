/*
 * RPC message passed to SCEvent.onRPCResponse: sender and receiver session IDs and content, each
 * with a getter.
 */
package tv.buka.sdk.jni;

public class S2C_RPC_Response
{
	public String sender_sid;
	public String receiver_sid;
	public String content;
	
	public String GetSenderId ()
	{
		return this.sender_sid;
	}
	public String GetReceiveSid ()
	{
		return this.receiver_sid;
	}
	public String GetContent ()
	{
		return this.content;
	}
}

/*
 * An incoming chat message passed to SCEvent.onChatResponse. It carries sender and receiver
 * session IDs, the content and an int timestamp, each read through a getter.
 */
package tv.buka.sdk.jni;

public class S2C_Chat_Response
{
	public String sender_sid;
	public String receiver_sid;
	/**
	 * 聊天内容
	 */
	public String content;
	
	/**
	 * 时间戳
	 */
	public int timestamp;
	
	public String GetSenderSid ()
	{
		return this.sender_sid;
	}
	public String GetReceiverSid ()
	{
		return this.receiver_sid;
	}
	public String GetContent ()
	{
		return this.content;
	}
	public int GetTimeStamp()
	{
		return this.timestamp;
	}
}

/*
 * Holds one chat message as plain mutable data: sender and receiver session IDs, the text and a
 * timestamp. The constructor sets all four, and each can be replaced through its setter.
 */
package tv.buka.sdk.entity;

public class Chat {
	/**
	 * 发送者SID
	 */
	private String senderSid;
	
	
	/**
	 * 接收者SID
	 */
	private String receiverSid;
	
	/**
	 * 消息内容
	 */
	private String message;
	
	/**
	 * 时间戳
	 */
	private long timestamp;
	
	/**
	 * Stores the arguments as given with no checks, so null IDs or a null message are kept as is.
	 */
	public Chat(String senderSid,
				String receiverSid,
				String message,
				long timestamp){
		this.senderSid = senderSid;
		this.receiverSid = receiverSid;
		this.message = message;
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSenderSid() {
		return senderSid;
	}

	public void setSenderSid(String senderSid) {
		this.senderSid = senderSid;
	}

	public String getReceiverSid() {
		return receiverSid;
	}

	public void setReceiverSid(String receiverSid) {
		this.receiverSid = receiverSid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}

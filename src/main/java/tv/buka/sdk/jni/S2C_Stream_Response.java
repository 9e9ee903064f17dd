/*
 * Describes one stream by name, cid and owner session ID. It appears in login replies and in the
 * play-started and play-stopped callbacks.
 */
package tv.buka.sdk.jni;

public class S2C_Stream_Response
{
	/**
	 * 流名称
	 */
	public String name;
	/**
	 * 唯一编号；要求：运营商名称-房间号-唯一id-流编号
	 */
	public String cid;
	/**
	 * 房间主持人标识；观众和主持人需要使用此标识请求房间内流（摄像头流、桌面流等）
	 */
	public String owner_sid;
	
	public String GetName ()
	{
		return this.name;
	} 
	public String GetCid ()
	{
		return this.cid;
	}
	public String GetOwnerSid()
	{
		return this.owner_sid;
	}
}

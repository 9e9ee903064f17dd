/*
 * Describes one user by cid, session sid and name. It appears in login replies and in the
 * user-join and user-out callbacks.
 */
package tv.buka.sdk.jni;

public class S2C_User_Response
{	
	/**
	* 业务方提供, 具有唯一性, 与业务系统内的用户系统一一对应
	*/
	public String cid;

	/**
	* 动态生成的ID -- 在一次会话中是唯一的
	*/
	public String sid;

	/**
	* 参会人员名称
	*/
	public String name;
	
	public String GetSid ()
	{
		return this.sid;
	}
	public String GetCid ()
	{
		return this.cid;
	}
	public String GetName ()
	{
		return this.name;
	}
}

/*
 * Identifies the user that AveRequestQueryUserStatus asks about; all four fields start null.
 */
package tv.buka.sdk.jni;

public class C2S_Query_User_Status_Request {
	public String app_key;
	public String username;
	public String room_id;
	public String user_cid;
	
	public C2S_Query_User_Status_Request() {
		this.app_key = null;
		this.username = null;
		this.room_id = null;
		this.user_cid = null;
	}
}

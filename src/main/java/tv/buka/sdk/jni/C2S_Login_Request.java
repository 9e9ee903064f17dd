/*
 * Login request fields for AveRequestLogin. Each string starts null and heartbeat_time starts 0
 * until the caller sets them.
 */
package tv.buka.sdk.jni;

public class C2S_Login_Request
{
	public String app_key;
	public String username;
	public String room_id;
	public String user_cid;
	public String nickname;
	public String subject;
	public int heartbeat_time;
	
	public C2S_Login_Request() {
		this.app_key = null;
		this.username = null;
		this.room_id = null;
		this.user_cid = null;
		this.nickname = null;
		this.subject = null;
		this.heartbeat_time = 0;
	}

}

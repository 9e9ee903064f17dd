/*
 * Login reply for onLoginResponse: a return code, this client's session ID, and user and stream
 * lists with their counts.
 */
package tv.buka.sdk.jni;

import java.util.ArrayList;

public class S2C_Login_Response
{
	public int ret;
	public String my_sid;
	public int len_users;
	public ArrayList<S2C_User_Response> users;
	public int len_streams;
	public ArrayList<S2C_Stream_Response> streams;
}

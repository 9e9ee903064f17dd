/*
 * Room member record fixed at construction: session id, role and display name, none of them
 * changeable afterwards.
 */
package tv.buka.sdk.entity;

public class User {
	private String userSid;
	private String userRole;
	private String userName;

	public User(String userSid, String userRole, String userName){
		this.userSid = userSid;
		this.userRole = userRole;
		this.userName = userName;
	}

	public String getUserSid() {
		return userSid;
	}

	public String getUserRole() {
		return userRole;
	}

	public String getUserName() {
		return userName;
	}
}

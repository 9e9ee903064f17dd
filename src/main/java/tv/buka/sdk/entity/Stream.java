/*
 * A stream's owner sid and its JSON description, fixed at construction.
 */
package tv.buka.sdk.entity;

public class Stream {
	private String userSid;
	private String json;

	public Stream(String userSid, String json){
		this.userSid = userSid;
		this.json = json;
	}

	public String getUserSid() {
		return userSid;
	}

	public String getJson() {
		return json;
	}
}

/*
 * Carries a single status byte for onUserStatusResponse.
 */
package tv.buka.sdk.jni;

public class S2C_User_Status_Response {
	public byte status;
	
	public byte GetStatus() {
		return this.status;
	}
}

/*
 * Holds the key-value text for AveRequestUploadAdditionalInfo; it starts null, and GetKvPairs
 * reads it back.
 */
package tv.buka.sdk.jni;

public class C2S_Upload_Additional_Info_Request {
	public String kv_pairs;
	
	public C2S_Upload_Additional_Info_Request() {
		this.kv_pairs = null;
	}
	
	public String GetKvPairs() {
		return this.kv_pairs;
	}
}

/*
 * Names the stream for AveRequestPublishStarted; both fields start null.
 */
package tv.buka.sdk.jni;

public class C2S_Publish_Started_Request
{
	public String stream_cid;
	public String stream_name;
	
	public C2S_Publish_Started_Request() {
		this.stream_cid = null;
		this.stream_name = null;
	}
}

/*
 * Stream identifiers for AveRequestPublishStoppted; both fields start null.
 */
package tv.buka.sdk.jni;

public class C2S_Publish_Stoppted_Request {
	//唯一编号；要求：运营商名称-房间号-唯一id-流编号
	public String stream_cid;	
	public String stream_name;
	
	public C2S_Publish_Stoppted_Request() {
		this.stream_cid = null;
		this.stream_name = null;
	}
}

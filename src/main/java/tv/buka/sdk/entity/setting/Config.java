/*
 * Bundles the settings for one publishing session: media parameters, a local camera, an IP camera,
 * a tag and a vedioType. The constructor fills every part with defaults, and check decides whether
 * the bundle as a whole is usable.
 */
package tv.buka.sdk.entity.setting;

public class Config {
	
	private MediaConfig mediaConfig;
	
	private LocalCameraConfig localCameraConfig;
	
	private IPCameraConfig ipCameraConfig;
	
	private int tag;
	
	/**
	 * 码流类型；默认：3；
	 */
	private int vedioType;
	
	public Config(){
		mediaConfig = new MediaConfig();
		localCameraConfig = new LocalCameraConfig();
		ipCameraConfig = new IPCameraConfig();
		tag = 0;
		vedioType = 3;
	}

	public MediaConfig getMediaConfig() {
		return mediaConfig;
	}

	public void setMediaConfig(MediaConfig mediaConfig) {
		this.mediaConfig = mediaConfig;
	}

	public LocalCameraConfig getLocalCameraConfig() {
		return localCameraConfig;
	}

	public void setLocalCameraConfig(LocalCameraConfig cameraConfig) {
		this.localCameraConfig = cameraConfig;
	}
	
	/**
	 * Requires a valid media config plus at least one valid camera config. With the defaults,
	 * localCameraConfig.check returns true, so the result comes down to mediaConfig.check.
	 */
	public boolean check(){
		
		return (mediaConfig!=null && mediaConfig.check() &&
				((localCameraConfig!=null && localCameraConfig.check()) ||
						 (ipCameraConfig!=null && ipCameraConfig.check())));
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public IPCameraConfig getIpCameraConfig() {
		return ipCameraConfig;
	}

	public void setIpCameraConfig(IPCameraConfig ipCameraConfig) {
		this.ipCameraConfig = ipCameraConfig;
	}

	public int getVedioType() {
		return vedioType;
	}

	public void setVedioType(int vedioType) {
		this.vedioType = vedioType;
	}
	
	

}

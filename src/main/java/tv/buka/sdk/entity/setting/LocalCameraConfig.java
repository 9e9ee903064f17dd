/*
 * Selects a local camera by device ID, defaulting to 0.
 */
package tv.buka.sdk.entity.setting;

public class LocalCameraConfig{
	
	/** 摄像机Id**/ 
	private int deviceId;
	
	public LocalCameraConfig(){
		//默认摄像机ID为0
		deviceId = 0;
	}
	
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Accepts any device ID.
	 */
	public boolean check(){
		
		return true;
	}

}

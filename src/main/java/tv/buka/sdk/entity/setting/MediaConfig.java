/*
 * Holds the publishing stream's resolution, bitrate bounds, frame rate cap and codec choices. The
 * constructor sets a small default profile. The setters change one field at a time with no checks,
 * so the fields can be invalid while being edited; check validates the whole set afterwards.
 */
package tv.buka.sdk.entity.setting;

import tv.buka.sdk.options.AudioCodecType;
import tv.buka.sdk.options.VideoCodecType;

/**
 * 音视频相关配置信息
 *
 */
public class MediaConfig {
	
	/** 推流分辨路宽 */
	private int width;
	
	/** 推流分辨路高 */
	private int height;
	
	/** 推流初始码率 */
	private int startBitrate;
	
	/** 推流期望码率 */
	private int targetBitrate;
	
	/** 推流最小码率 */
	private int minBitrate;
	
	/** 推流最大码率 */
	private int maxBitrate;
	
	/** 推流最大帧率 */
	private int maxFramerate;
	
	/** 推流音频编码类型 */
	private AudioCodecType audioCodecType;
	
	/** 推流视频编码类型 */
	private VideoCodecType videoCodecType;
	

	/**
	 * The defaults are 320x240 at up to 12 fps, AAC audio and H264 video, with a minimum bitrate
	 * of 50, a start and target of 100, and a maximum of 120. These values pass check.
	 */
	public MediaConfig(){
		width = 320;
		height = 240;
		startBitrate = 100;
		targetBitrate = 100;
		maxBitrate = 120;
		minBitrate = 50;
		maxFramerate = 12;
		audioCodecType = AudioCodecType.AudioCodecTypeAAC;
		videoCodecType = VideoCodecType.CodecTypeH264;
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStartBitrate() {
		return startBitrate;
	}

	public void setStartBitrate(int startBitrate) {
		this.startBitrate = startBitrate;
	}

	public int getTargetBitrate() {
		return targetBitrate;
	}

	public void setTargetBitrate(int targetBitrate) {
		this.targetBitrate = targetBitrate;
	}

	public int getMaxBitrate() {
		return maxBitrate;
	}

	public void setMaxBitrate(int maxBitrate) {
		this.maxBitrate = maxBitrate;
	}

	public int getMaxFramerate() {
		return maxFramerate;
	}

	public void setMaxFramerate(int maxFramerate) {
		this.maxFramerate = maxFramerate;
	}
	
	public int getMinBitrate() {
		return minBitrate;
	}

	public void setMinBitrate(int minBitrate) {
		this.minBitrate = minBitrate;
	}

	public AudioCodecType getAudioCodecType() {
		return audioCodecType;
	}

	public void setAudioCodecType(AudioCodecType audioCodecType) {
		this.audioCodecType = audioCodecType;
	}

	public VideoCodecType getVideoCodecType() {
		return videoCodecType;
	}

	public void setVideoCodecType(VideoCodecType videoCodecType) {
		this.videoCodecType = videoCodecType;
	}

	
	/**
	 * Requires positive sizes and bitrates, non-null codecs, and both startBitrate and
	 * targetBitrate between minBitrate and maxBitrate; start and target are not compared with each
	 * other. For example, with min 50 and max 120, a start of 130 fails because it exceeds max,
	 * while a start of 120 passes. The frame rate is not checked.
	 */
	public boolean check(){
		
		return (width>0 && height>0 && 
				audioCodecType!=null && videoCodecType!=null &&
				maxBitrate>0 && maxBitrate>0 &&
				targetBitrate>0 && startBitrate>0 && minBitrate>0 &&
				minBitrate<=maxBitrate && targetBitrate<=maxBitrate &&
				startBitrate<=maxBitrate && targetBitrate>=minBitrate && startBitrate>=minBitrate);
	}

}

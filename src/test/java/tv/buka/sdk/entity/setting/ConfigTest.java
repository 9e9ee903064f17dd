/*
 * Exercises check() on the settings objects with plain JUnit. A default Config passes, while a
 * media target bitrate of 40, a null codec type or a null local camera config fails. A Codec fails
 * when min and max bitrate are both 100, when start (301) exceeds max (300), or when target (99)
 * is below min (100). An IP camera with url and codec still fails until its flag is 1.
 */
package tv.buka.sdk.entity.setting;

import static org.junit.Assert.*;

import org.junit.Test;

import tv.buka.sdk.options.VideoCodecType;

public class ConfigTest {

	@Test
	public void checksRefuseBadSettings() {
		Config config = new Config();
		assertTrue(config.check());
		MediaConfig mc = config.getMediaConfig();
		mc.setTargetBitrate(40);
		assertFalse(config.check());
		mc.setTargetBitrate(120);
		mc.setVideoCodecType(null);
		assertFalse(mc.check());
		mc.setVideoCodecType(VideoCodecType.CodecTypeH264);
		config.setLocalCameraConfig(null);
		assertFalse(config.check());

		Codec codec = new Codec();
		assertFalse(codec.check());
		codec.setWidth(640);
		codec.setHeight(480);
		codec.setMaxFramerate(25);
		codec.setCodecType(VideoCodecType.CodecTypeH264);
		codec.setMinBitrate(100);
		codec.setMaxBitrate(100);
		codec.setStartBitrate(100);
		codec.setTargetBitrate(100);
		assertFalse(codec.check());
		codec.setMaxBitrate(300);
		assertTrue(codec.check());
		codec.setStartBitrate(301);
		assertFalse(codec.check());
		codec.setStartBitrate(100);

		IPCameraConfig ip = config.getIpCameraConfig();
		ip.setUrl("rtsp://127.0.0.1/live");
		ip.setCodec(codec);
		assertFalse(config.check());
		ip.setFlag(1);
		assertTrue(config.check());
		codec.setTargetBitrate(99);
		assertFalse(config.check());
	}
}

/*
 * Runs the media manager against shadowed native layers after a connect and login in setUp: the
 * listener logs in once ConnectManager reports connected, and setUp waits until UserManager is
 * logged in. ShadowSolvoNo's static publishing, playing, rtsp and muted collections are cleared
 * first, so streams from an earlier test are not seen. The tests cover RPC delivery, IP camera
 * publishing, muting, per-stream play bookkeeping and reading stream and media settings from JSON.
 */
package tv.buka.sdk.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.solvono.StreamStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import host.ShadowSignaClientJni;
import host.ShadowSolvoNo;
import tv.buka.app.Host;
import tv.buka.sdk.entity.setting.Codec;
import tv.buka.sdk.entity.setting.Config;
import tv.buka.sdk.entity.setting.IPCameraConfig;
import tv.buka.sdk.entity.setting.LocalCameraConfig;
import tv.buka.sdk.entity.setting.MediaConfig;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.options.AudioCodecType;
import tv.buka.sdk.options.VideoCodecType;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

	/**
	 * aid and vid become the StreamStatus audio and video ids 90011 and 90012, and the other keys
	 * feed the MediaConfig, as streamJsonReadBack checks field by field.
	 */
	static final String JSON = "{\"aid\":90011,\"vid\":90012,\"width\":640,\"height\":360,\"start_bitrate\":90,\"max_bitrate\":200,"
			+ "\"min_bitrate\":60,\"target_bitrate\":150,\"max_framerate\":15,\"codec_name\":\"H265\",\"mode\":0}";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MediaManager m;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		ShadowSolvoNo.publishing.clear();
		ShadowSolvoNo.playing.clear();
		ShadowSolvoNo.rtsp.clear();
		ShadowSolvoNo.muted.clear();
		// Two cameras, ids 0 and 1, so numberOfCaptureDevices gives 2 and a LocalCameraConfig with
		// device id 2 names no camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		m = MediaManager.getInstance();
		ConnectManager.getInstance().init("key1", "tcp", ctx);
		ConnectManager.getInstance().addListener(new ConnectListener() {
			public void onConnected() {
				// Login runs from the connect callback, so it completes some time after connect()
				// returns, hence the wait below.
				UserManager.getInstance().login("2", "13800000001", "小明", "r1");
			}

			public void onDisconnected() {
			}
		});
		ConnectManager.getInstance().connect();
		assertTrue(Host.waitFor(() -> UserManager.getInstance().isLogin()));
	}

	@After
	public void tearDown() throws Exception {
		ConnectManager.getInstance().disconnect();
		ShadowSignaClientJni.idle();
	}

	/**
	 * The codec has start 500, target 800, max 1000 and the given min; a min of 1000 equals max
	 * and exceeds start and target, so that config fails its check, while 300 passes.
	 */
	private static Config ipCamera(int minBitrate) {
		Codec c = new Codec();
		c.setWidth(1280);
		c.setHeight(720);
		c.setMinBitrate(minBitrate);
		c.setStartBitrate(500);
		c.setTargetBitrate(800);
		c.setMaxBitrate(1000);
		c.setMaxFramerate(25);
		c.setCodecType(VideoCodecType.CodecTypeH264);
		IPCameraConfig ip = new IPCameraConfig();
		ip.setUrl("rtsp://127.0.0.1/live");
		ip.setFlag(1);
		ip.setCodec(c);
		Config config = new Config();
		config.setIpCameraConfig(ip);
		return config;
	}

	@Test
	public void callerRpcMuteIpCameraStopAndCameraCount() throws Exception {
		String[] got = new String[1];
		// Records sender, receiver and text; the expected value shows the message coming from the
		// logged-in user id, addressed to 0.
		RPCManager.getInstance().addListener((from, to, msg) -> got[0] = from + ">" + to + ":" + msg);
		RPCManager.getInstance().sendRPC("举手");
		// Delivery needs both the shadow signalling client's pending work and the main looper to
		// run before the listener has fired.
		ShadowSignaClientJni.idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserManager.getInstance().getUserId() + ">0:举手", got[0]);
		assertEquals(2, m.numberOfCaptureDevices());

		SurfaceView sv = m.createSurfaceView(ctx), other = m.createSurfaceView(ctx);
		// Min bitrate 1000 fails the codec check, so nothing is published and null comes back.
		assertNull(m.startPublishWithIPCamera(sv, new Config(), ipCamera(1000)));
		assertTrue(ShadowSolvoNo.publishing.isEmpty());
		StreamStatus ss = m.startPublishWithIPCamera(sv, new Config(), ipCamera(300));
		// The stream id from the returned status keys the shadow maps, tying it to the RTSP url
		// and to the surface passed in.
		assertEquals("rtsp://127.0.0.1/live", ShadowSolvoNo.rtsp.get(ss.getPublish_stream_id()));
		assertSame(sv, ShadowSolvoNo.surfaces.get(ss.getPublish_stream_id()));
		assertTrue(m.isPublish(ss));

		assertTrue(m.startPlay(other, new Config(), m.getStreamStatusByJson(JSON)));
		m.setInputMuted(true);
		// Muting input marks exactly the streams being played, no more and no fewer.
		assertEquals(ShadowSolvoNo.playing.keySet(), ShadowSolvoNo.muted);
		// Stopping without an argument hands back the publishing surface and clears both the rtsp
		// and publishing entries.
		assertSame(sv, m.stopPublish());
		assertFalse(m.isPublish());
		assertTrue(ShadowSolvoNo.rtsp.isEmpty() && ShadowSolvoNo.publishing.isEmpty());
		// A status parsed afresh from the same JSON stops the play, since streams are matched by
		// their ids, as publishAndPlayBookkeeping also shows with a hand-built status.
		assertSame(other, m.stopPlay(m.getStreamStatusByJson(JSON)));
		assertTrue(ShadowSolvoNo.playing.isEmpty());
	}

	@Test
	public void publishAndPlayBookkeeping() {
		SurfaceView sv = m.createSurfaceView(ctx), sv2 = m.createSurfaceView(ctx);
		LocalCameraConfig camera = new LocalCameraConfig();
		camera.setDeviceId(2);
		// Device id 2 has no registered camera, so nothing is published.
		assertNull(m.startPublishWithLocalCamera(sv, camera));
		Config bad = new Config();
		// A start bitrate of 130 makes this Config fail its check, so it is refused for publishing
		// here and for playing further down.
		bad.getMediaConfig().setStartBitrate(130);
		assertNull(m.startPublishWithLocalCamera(sv, bad));
		assertFalse(m.isPublish());
		Config config = new Config();
		// Tag 7 lets isPublish be asked by tag as well as by status.
		config.setTag(7);
		StreamStatus pub = m.startPublishWithLocalCamera(sv, config);
		assertTrue(m.isPublish(7) && !m.isPublish(8));
		// The running publish moves to sv2, which stopPublish then hands back.
		m.changeLocalCamera(sv2, new LocalCameraConfig());
		assertSame(sv2, m.stopPublish());
		assertNotNull(m.startPublishWithLocalCamera(sv, new Config()));
		assertSame(sv, m.stopPublish());
		// pub's stream has already been stopped, so stopping it again gives null.
		assertNull(m.stopPublish(pub));

		StreamStatus a = m.getStreamStatusByJson(JSON), b = new StreamStatus();
		assertFalse(m.startPlay(sv, bad, a));
		assertTrue(m.startPlay(sv, new Config(), a));
		// The same ids cannot play twice, even on another surface.
		assertFalse(m.startPlay(sv2, new Config(), m.getStreamStatusByJson(JSON)));
		b.setAudio_id(90011);
		// A status matches when it shares an id with the playing one: here b shares just audio id
		// 90011 with a, and further down just video id 90012. Two nulls count as the same, a
		// stream against null does not.
		assertTrue(m.isPlay(b) && m.isSameStreamStatus(a, b) && m.isSameStreamStatus(null, null) && !m.isSameStreamStatus(a, null));
		b.setAudio_id(5);
		b.setVideo_id(6);
		// With ids 5 and 6, b is a different stream and may play on sv2 alongside a.
		assertTrue(m.startPlay(sv2, new Config(), b));
		// With two streams playing, stopPlay() without an argument gives null; once one stream is
		// left it stops that one and returns its surface.
		assertNull(m.stopPlay());
		assertSame(sv2, m.stopPlay(b));
		assertSame(sv, m.stopPlay());
		assertFalse(m.isPlay());
		assertTrue(m.startPlay(sv, new Config(), a));
		b.setVideo_id(90012);
		assertSame(sv, m.stopPlay(b));
		assertTrue(!m.isPlay() && ShadowSolvoNo.playing.isEmpty());
	}

	@Test
	public void streamJsonReadBack() {
		StreamStatus ss = m.getStreamStatusByJson(JSON);
		assertEquals(90011, ss.getAudio_id());
		assertEquals(90012, ss.getVideo_id());
		MediaConfig mc = m.getMediaConfigByJson(JSON);
		assertEquals(640, mc.getWidth());
		assertEquals(360, mc.getHeight());
		assertEquals(90, mc.getStartBitrate());
		assertEquals(200, mc.getMaxBitrate());
		assertEquals(60, mc.getMinBitrate());
		assertEquals(150, mc.getTargetBitrate());
		assertEquals(15, mc.getMaxFramerate());
		assertEquals(VideoCodecType.CodecTypeH265, mc.getVideoCodecType());
		// The audio codec comes out as AAC although the JSON names none.
		assertEquals(AudioCodecType.AudioCodecTypeAAC, mc.getAudioCodecType());
		// Bad or missing fields do not throw: height "x" reads as 240, and start bitrate 1 comes
		// back as 100, while width 800 is kept.
		mc = m.getMediaConfigByJson("{\"width\":800,\"height\":\"x\",\"start_bitrate\":1}");
		assertEquals(800, mc.getWidth());
		assertEquals(240, mc.getHeight());
		assertEquals(100, mc.getStartBitrate());
		// A body that is not JSON still gives a status, with audio id 0.
		assertEquals(0, m.getStreamStatusByJson("u2").getAudio_id());
	}
}

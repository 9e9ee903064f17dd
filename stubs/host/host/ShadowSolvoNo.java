// Stand-in for the native solvono-android media library (camera, encoder, renderer, media server): hands out stream ids,
// publishes from the host's cameras or an IP camera's RTSP url, keeps each channel's surface, mute and loudspeaker flags.
package host;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.solvono.IAveObserver;
import com.solvono.StreamStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solvono.SolvoNo", isInAndroidSdk = false)
public class ShadowSolvoNo {
	private static int nextId = 1;
	/** Capture device of each publishing channel (-1: fed by an RTSP capture), and the stream name of each playing channel. */
	public static final Map<Integer, Integer> publishing = new HashMap<>();
	public static final Map<Integer, String> playing = new HashMap<>();
	/** RTSP url of each IP camera capture, by its id. */
	public static final Map<Integer, String> rtsp = new HashMap<>();
	public static final Map<Integer, SurfaceView> surfaces = new HashMap<>();
	public static final Set<Integer> muted = new HashSet<>();
	public static boolean loudspeaker;

	/**
	 * With this empty body, Robolectric runs it in place of the static initializer of the shadowed
	 * SolvoNo class, so none of that class's own static setup runs under tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int AveNumberOfCaptureDevices() {
		return Camera.getNumberOfCameras();
	}

	@Implementation
	protected synchronized StreamStatus AveStartPublishStream(String rtmpUrl, int view, int hw, int vbitrate, int fps, int abitrate, int width, int height,
			int rotate, String key, String roomname, String name, int viewid, IAveObserver cb) {
		StreamStatus ss = new StreamStatus();
		if (viewid < -1 || viewid >= Camera.getNumberOfCameras()) return ss;
		ss.publish_stream_id = nextId++;
		ss.audio_id = nextId++;
		ss.video_id = nextId++;
		publishing.put(ss.publish_stream_id, viewid);
		return ss;
	}

	@Implementation
	protected synchronized int AveStartRTSPCapture(int guid, int fd, String url, String username, String userpwd, int duration) {
		if (!Integer.valueOf(-1).equals(publishing.get(fd)) || url == null || !url.startsWith("rtsp://") || rtsp.containsKey(guid)) return -1;
		rtsp.put(guid, url);
		return 0;
	}

	@Implementation
	protected synchronized int AveStopRTSPCapture(int guid) {
		return rtsp.remove(guid) == null ? -1 : 0;
	}

	@Implementation
	protected synchronized int AveConnectCaptureDevice(int recordDeviceId, int channel) {
		if (!publishing.containsKey(channel) || recordDeviceId < 0 || recordDeviceId >= Camera.getNumberOfCameras()) return -1;
		publishing.put(channel, recordDeviceId);
		return 0;
	}

	@Implementation
	protected synchronized int AveStopPublishStream(int fd) {
		surfaces.remove(fd);
		return publishing.remove(fd) == null ? -1 : 0;
	}

	@Implementation
	protected synchronized int AveStartPlayStream(String rtmpUrl, int rotate, int slow_mo, int view, int scale_mode, int tunnel_mode, int viewid, int width,
			int height, int fps, String key, String roomname, String name, int back, int hw_decoder, IAveObserver cb) {
		playing.put(nextId, name);
		return nextId++;
	}

	@Implementation
	protected synchronized int AveStopPlayStream(int fd) {
		surfaces.remove(fd);
		muted.remove(fd);
		return playing.remove(fd) == null ? -1 : 0;
	}

	@Implementation
	protected synchronized int AveStartRendererVideo(int channel, SurfaceView view) {
		if (!publishing.containsKey(channel) && !playing.containsKey(channel)) return -1;
		surfaces.put(channel, view);
		return 0;
	}

	@Implementation
	protected synchronized int AveStopRendererVideo(int channel, SurfaceView view) {
		return surfaces.remove(channel, view) ? 0 : -1;
	}

	@Implementation
	protected synchronized int AveSetInputMute(int guid, boolean mute) {
		if (mute) muted.add(guid); else muted.remove(guid);
		return 0;
	}

	@Implementation
	protected int AveSetLoudspeakerStatus(boolean enabled) {
		loudspeaker = enabled;
		return 0;
	}
}

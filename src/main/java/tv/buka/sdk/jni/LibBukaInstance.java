/*
 * Process-wide singleton that runs one room session. connectServer creates the signalling client
 * and gives it one signalling and one RTMP media server. login sends the room request, and only a
 * successful login response sets mLogin and mySid. Publishing and playing call SolvoNo and
 * announce streams over signalling; publish names and play ids are kept per StreamStatus so the
 * stop calls can find them. The package-private on* callbacks repost each event to the main looper
 * before updating the connection, user, media, chat and RPC managers, so this state and those
 * managers change on the UI thread.
 */
package tv.buka.sdk.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.solvono.SolvoNo;
import com.solvono.StreamStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.buka.sdk.entity.setting.Config;
import tv.buka.sdk.entity.setting.IPCameraConfig;
import tv.buka.sdk.entity.setting.LocalCameraConfig;
import tv.buka.sdk.entity.setting.MediaConfig;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.ConnectManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.RPCManager;
import tv.buka.sdk.manager.UserManager;

/**
 * SDK core: signalling through SignaClientJni, media through SolvoNo; every event reaches the managers on the main thread.
 * Servers (host:port) come from the system properties sdk.signalServer and sdk.mediaServer.
 */
public class LibBukaInstance {
	private static LibBukaInstance mInstance;
	private String mPackage;
	/**
	 * Signalling transport: "tcp" unless the three-argument init replaces it with its gslb
	 * argument.
	 */
	private String mProtocol = "tcp";
	/**
	 * mySid is null until a successful login response and is cleared again by logout or
	 * disconnect; publish and stopPublish embed it in every stream cid.
	 */
	private String mRole, mNickname, mRoomId, mySid;
	private boolean mLogin = false;
	/**
	 * JSON description sent when each stream was published, keyed by the StreamStatus publish
	 * returned, so stopPublish sends the same name.
	 */
	private Map<StreamStatus, String> mPublishNames = new HashMap<StreamStatus, String>();
	/**
	 * Play stream ids from startPlay; stopPlay removes the entry, so a second stop on the same
	 * status does nothing.
	 */
	private Map<StreamStatus, Integer> mPlayIds = new HashMap<StreamStatus, Integer>();

	/**
	 * Creates the instance on first use; synchronized so two threads calling first cannot each
	 * create one.
	 */
	public static synchronized LibBukaInstance getInstance() {
		if (mInstance == null) {
			mInstance = new LibBukaInstance();
		}
		return mInstance;
	}

	/**
	 * Every post goes to the one main looper, so posted callbacks run on the UI thread in the
	 * order they were posted.
	 */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Property value is host:port appended after the rtmp scheme; with the property unset the
	 * built-in default host and port 1935 are used.
	 */
	private static String mediaUrl() {
		return "rtmp://" + System.getProperty("sdk.mediaServer", "127.0.0.1:1935");
	}

	/**
	 * The package name becomes the login app_key and the first part of every stream cid.
	 */
	public void init(String PACKAGE, Context context) {
		mPackage = PACKAGE;
	}

	public void init(String PACKAGE, String gslb, Context context) {
		init(PACKAGE, context);
		mProtocol = gslb;
	}

	public void connectServer() {
		// Login is reset before reconnecting, so isLogin stays false until a new login response
		// succeeds.
		mLogin = false;
		String signal = System.getProperty("sdk.signalServer", "127.0.0.1:8100"), media = System.getProperty("sdk.mediaServer", "127.0.0.1:1935");
		Signal_Server ss = new Signal_Server();
		ss.protocol = ss.proto = mProtocol;
		// Host and port are split at the last colon, e.g. "host:8100" gives ip "host" and port
		// "8100"; a value with no colon makes lastIndexOf return -1 and substring throws
		// StringIndexOutOfBoundsException.
		ss.ip = signal.substring(0, signal.lastIndexOf(':'));
		ss.port = signal.substring(signal.lastIndexOf(':') + 1);
		Media_Server ms = new Media_Server();
		ms.protocol = "rtmp";
		ms.ip = media.substring(0, media.lastIndexOf(':'));
		// One port serves as the media server's general, publish and play port.
		ms.port = ms.publish_port = ms.play_port = media.substring(media.lastIndexOf(':') + 1);
		ArrayList<Signal_Server> signals = new ArrayList<Signal_Server>();
		signals.add(ss);
		ArrayList<Media_Server> medias = new ArrayList<Media_Server>();
		medias.add(ms);
		// The client is created first, then given the media list and after that the signalling
		// list.
		SignaClientJni.getInstance().createSignalClient();
		SignaClientJni.getInstance().AveSetMediaServerList(medias);
		SignaClientJni.getInstance().AveSetSignalServerList(signals);
	}

	public void disconnectServer() {
		SignaClientJni.getInstance().destroySignalClient();
	}

	/**
	 * Role and nickname are kept for UserManager.onLogin on a successful response, and the room id
	 * for stream URLs and cids; singleId is sent as user_cid in decimal.
	 */
	public void login(String userRole, String userSid, String userNickname, String roomId, int singleId) {
		mRole = userRole;
		mNickname = userNickname;
		mRoomId = roomId;
		C2S_Login_Request req = new C2S_Login_Request();
		req.app_key = mPackage;
		req.username = userSid;
		req.room_id = roomId;
		req.user_cid = String.valueOf(singleId);
		req.nickname = userNickname;
		SignaClientJni.getInstance().AveRequestLogin(req);
	}

	/**
	 * Local login state is cleared at once, without waiting for the server to answer the logout.
	 */
	public void sendLogout() {
		mLogin = false;
		mySid = null;
		SignaClientJni.getInstance().AveRequestLogout();
	}

	public boolean isLogin() {
		return mLogin;
	}

	public void sendChat(String sid, String msg) {
		C2S_Send_Chat_Request req = new C2S_Send_Chat_Request();
		req.receiver_sid = sid;
		req.content = msg;
		SignaClientJni.getInstance().AveRequestSendChat(req);
	}

	public void sendRPC(String sid, String msg) {
		C2S_Send_RPC_Request req = new C2S_Send_RPC_Request();
		req.receiver_sid = sid;
		req.content = msg;
		SignaClientJni.getInstance().AveRequestSendRPC(req);
	}

	/**
	 * A plain SurfaceView; video reaches it only when AveStartRendererVideo is called with it.
	 */
	public SurfaceView createSurfaceView(Context context) {
		return new SurfaceView(context);
	}

	public int numberOfCaptureDevices() {
		return SolvoNo.getInstance().AveNumberOfCaptureDevices();
	}

	/**
	 * Publishes from the local capture device chosen in the config, with no RTSP source.
	 */
	public StreamStatus startPublishWithLocalCamera(SurfaceView sv, Config config) {
		return publish(sv, config, config.getLocalCameraConfig().getDeviceId(), null);
	}

	/** device -1 with an rtsp url: the stream's pictures come from that IP camera. */
	private StreamStatus publish(SurfaceView sv, Config config, int device, String rtsp) {
		MediaConfig mc = config.getMediaConfig();
		// Starts the native publish stream at the media URL with the configured codec, target
		// bitrate, frame rate and size; package, room id and own sid identify it.
		StreamStatus ss = SolvoNo.getInstance().AveStartPublishStream(mediaUrl(), config.getVedioType(), mc.getVideoCodecType().getVcodec(),
				mc.getTargetBitrate(), mc.getMaxFramerate(), 0, mc.getWidth(), mc.getHeight(), 0, mPackage, mRoomId, mySid, device, null);
		// A null or unsuccessful status stops here, before any rendering, tracking or
		// announcement, and the caller gets null.
		if (ss == null || !ss.isPublishSuccesss())
			return null;
		// For an IP camera the RTSP capture feeds the new stream; a non-zero result stops the
		// stream again and returns null.
		if (rtsp != null && SolvoNo.getInstance().AveStartRTSPCapture(ss.getPublish_stream_id(), ss.getPublish_stream_id(), rtsp, null, null, 0) != 0) {
			SolvoNo.getInstance().AveStopPublishStream(ss.getPublish_stream_id());
			return null;
		}
		// The local preview of the published stream goes to the given surface.
		SolvoNo.getInstance().AveStartRendererVideo(ss.getPublish_stream_id(), sv);
		JSONObject jo = new JSONObject();
		try {
			// Other clients receive the audio and video ids, size, bitrates, frame rate, codec
			// name and audio mode; a JSONException is only printed and the partly filled object is
			// still sent.
			jo.put("aid", ss.getAudio_id()).put("vid", ss.getVideo_id()).put("width", mc.getWidth()).put("height", mc.getHeight())
					.put("start_bitrate", mc.getStartBitrate()).put("max_bitrate", mc.getMaxBitrate()).put("min_bitrate", mc.getMinBitrate())
					.put("target_bitrate", mc.getTargetBitrate()).put("max_framerate", mc.getMaxFramerate())
					.put("codec_name", mc.getVideoCodecType().getPlname()).put("mode", mc.getAudioCodecType().getMode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Kept so stopPublish can send exactly the same stream name.
		mPublishNames.put(ss, jo.toString());
		C2S_Publish_Started_Request req = new C2S_Publish_Started_Request();
		// The cid is package-room-sid-streamId, e.g. package app, room r1, sid s9 and publish id 3
		// give "app-r1-s9-3"; stopPublish rebuilds it from the current fields, so it matches only
		// while room and sid are unchanged.
		req.stream_cid = mPackage + "-" + mRoomId + "-" + mySid + "-" + ss.getPublish_stream_id();
		req.stream_name = jo.toString();
		SignaClientJni.getInstance().AveRequestPublishStarted(req);
		return ss;
	}

	/**
	 * Both configs and the live config's IP camera settings must pass their check() calls,
	 * otherwise null. Publishing then uses the live config's media settings with the preview
	 * surface.
	 */
	public StreamStatus startPublishWithIPCamera(SurfaceView svPreview, Config confPreview, Config confLive) {
		IPCameraConfig ip = confLive.getIpCameraConfig();
		if (!confPreview.check() || !confLive.check() || ip == null || !ip.check())
			return null;
		return publish(svPreview, confLive, -1, ip.getUrl());
	}

	/**
	 * RTSP capture is stopped for every stream, local camera ones included, then the stream
	 * itself; the stop announcement carries the rebuilt cid and the stored name, which is null if
	 * the entry is already gone.
	 */
	public void stopPublish(StreamStatus ss) {
		SolvoNo.getInstance().AveStopRTSPCapture(ss.getPublish_stream_id());
		SolvoNo.getInstance().AveStopPublishStream(ss.getPublish_stream_id());
		C2S_Publish_Stoppted_Request req = new C2S_Publish_Stoppted_Request();
		req.stream_cid = mPackage + "-" + mRoomId + "-" + mySid + "-" + ss.getPublish_stream_id();
		req.stream_name = mPublishNames.remove(ss);
		SignaClientJni.getInstance().AveRequestPublishStoppted(req);
	}

	/**
	 * Switches the stream's capture device and attaches its renderer to the given surface.
	 */
	public void changeLocalCamera(SurfaceView sv, LocalCameraConfig lc, StreamStatus ss) {
		SolvoNo.getInstance().AveConnectCaptureDevice(lc.getDeviceId(), ss.getPublish_stream_id());
		SolvoNo.getInstance().AveStartRendererVideo(ss.getPublish_stream_id(), sv);
	}

	public void changePublishSurfaceView(SurfaceView sv, StreamStatus ss) {
		SolvoNo.getInstance().AveStartRendererVideo(ss.getPublish_stream_id(), sv);
	}

	public boolean startPlay(SurfaceView sv, Config config, StreamStatus ss) {
		MediaConfig mc = config.getMediaConfig();
		// Plays the stream named audioId-videoId, e.g. audio id 5 and video id 6 give "5-6", at
		// the config's size and frame rate.
		int id = SolvoNo.getInstance().AveStartPlayStream(mediaUrl(), 0, 0, 0, 0, 0, 0, mc.getWidth(), mc.getHeight(), mc.getMaxFramerate(),
				mPackage, mRoomId, ss.getAudio_id() + "-" + ss.getVideo_id(), 0, 0, null);
		// A negative id means the play failed; nothing is stored or rendered.
		if (id < 0)
			return false;
		// The id goes onto the status, which renderer switches and muting read, and into mPlayIds,
		// which stopPlay reads.
		ss.setPlay_stream_id(id);
		mPlayIds.put(ss, id);
		SolvoNo.getInstance().AveStartRendererVideo(id, sv);
		return true;
	}

	/**
	 * Only the native play stream is stopped; the play id on the status and the surface are left
	 * as they are.
	 */
	public void stopPlay(SurfaceView sv, StreamStatus ss) {
		Integer id = mPlayIds.remove(ss);
		if (id != null)
			SolvoNo.getInstance().AveStopPlayStream(id);
	}

	/**
	 * Moves the renderer of the play id set by startPlay from the old surface to the new one.
	 */
	public void changePlaySurfaceView(SurfaceView old, SurfaceView sv, StreamStatus ss) {
		SolvoNo.getInstance().AveStopRendererVideo(ss.getPlay_stream_id(), old);
		SolvoNo.getInstance().AveStartRendererVideo(ss.getPlay_stream_id(), sv);
	}

	/**
	 * Acts on the play stream id, so it affects the stream opened by startPlay on this status.
	 */
	public void setInputMuted(boolean bMuted, StreamStatus ss) {
		SolvoNo.getInstance().AveSetInputMute(ss.getPlay_stream_id(), bMuted);
	}

	public void setLoudspeakerStatus(boolean enable, Context context) {
		SolvoNo.getInstance().AveSetLoudspeakerStatus(enable);
	}

	/**
	 * res is read later inside the posted runnable, on the main thread, not on the thread that
	 * delivered the event.
	 */
	void onConnected(SDK2UI_Connect_Transactional res) {
		post(new Runnable() {
			@Override
			public void run() {
				ConnectManager.getInstance().onConnected();
			}
		});
	}

	/**
	 * Login state is cleared before the connection, user, media and chat managers are told;
	 * RPCManager is not notified.
	 */
	void onDisconnected(SDK2UI_Disconnected_Transactional res) {
		post(new Runnable() {
			@Override
			public void run() {
				mLogin = false;
				mySid = null;
				ConnectManager.getInstance().onDisconnected();
				UserManager.getInstance().onDisconnected();
				MediaManager.getInstance().onDisconnected();
				ChatManager.getInstance().onDisconnected();
			}
		});
	}

	void onLoginResponse(S2C_Login_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				// A non-zero ret leaves login state and all managers untouched.
				if (res.ret != 0)
					return;
				mLogin = true;
				mySid = res.my_sid;
				// The own user is registered before the listed users and streams are replayed.
				UserManager.getInstance().onLogin(res.my_sid, mRole, mNickname);
				for (S2C_User_Response user : res.users) {
					// Skips the own sid, already registered by onLogin; others join with an empty
					// role.
					if (!user.sid.equals(res.my_sid))
						UserManager.getInstance().onUserIn(user.sid, "", user.name);
				}
				// Streams already present in the room are reported as created, the same way a
				// later play-started event is.
				for (S2C_Stream_Response stream : res.streams)
					MediaManager.getInstance().onStreamCreated(stream.owner_sid, stream.name);
			}
		});
	}

	/**
	 * A play-started event becomes a created stream in MediaManager, identified by owner sid and
	 * stream name.
	 */
	void onPlayStarted(S2C_Stream_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				MediaManager.getInstance().onStreamCreated(res.owner_sid, res.name);
			}
		});
	}

	/**
	 * A play-stopped event removes the stream matching owner sid and name from MediaManager.
	 */
	void onPlayStopped(S2C_Stream_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				MediaManager.getInstance().onStreamDestroyed(res.owner_sid, res.name);
			}
		});
	}

	void onChat(S2C_Chat_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				ChatManager.getInstance().onChat(res.timestamp, res.sender_sid, res.receiver_sid, res.content);
			}
		});
	}

	void onRPC(S2C_RPC_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				RPCManager.getInstance().onRPC(res.sender_sid, res.receiver_sid, res.content);
			}
		});
	}

	/**
	 * Joining users get an empty role, as users in the login response do.
	 */
	void onUserJoin(S2C_User_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				UserManager.getInstance().onUserIn(res.sid, "", res.name);
			}
		});
	}

	void onUserOut(S2C_User_Response res) {
		post(new Runnable() {
			@Override
			public void run() {
				UserManager.getInstance().onUserOut(res.sid);
			}
		});
	}
}

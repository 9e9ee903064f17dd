// Stand-in for the native signalclient library: a signalling server holding this one client. It answers through SCEvent from its own thread;
// tests announce other participants and streams with userJoins, userLeaves, streamStarts and streamStops.
package host;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tv.buka.sdk.jni.*;

@Implements(className = "tv.buka.sdk.jni.SignaClientJni", isInAndroidSdk = false)
public class ShadowSignaClientJni {
	private static final ExecutorService server = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "signalclient");
		t.setDaemon(true);
		return t;
	});
	private static final ArrayList<S2C_User_Response> users = new ArrayList<>();
	private static final ArrayList<S2C_Stream_Response> streams = new ArrayList<>();
	private static boolean created, connected;
	private static Signal_Server signal;
	private static S2C_User_Response me;
	private static int nextSid = 1;
	public static C2S_Login_Request lastLogin;

	/**
	 * With this empty body, Robolectric runs it in place of the static initializer of the shadowed
	 * SignaClientJni class, so none of that class's own static setup runs under tests.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** Waits until the server has sent everything asked of it so far. */
	public static void idle() throws Exception {
		server.submit(() -> { }).get();
	}

	public static void userJoins(String sid, String name) {
		server.execute(() -> {
			S2C_User_Response u = new S2C_User_Response();
			u.sid = sid;
			u.cid = sid;
			u.name = name;
			users.add(u);
			if (me != null) SCEvent.onOtherUserJoinResponse(u);
		});
	}

	public static void userLeaves(String sid) {
		server.execute(() -> {
			for (S2C_User_Response u : new ArrayList<>(users)) {
				if (!u.sid.equals(sid)) continue;
				users.remove(u);
				if (me != null) SCEvent.onOtherUserOutResponse(u);
			}
		});
	}

	public static void streamStarts(String ownerSid, String streamName) {
		server.execute(() -> {
			S2C_Stream_Response s = new S2C_Stream_Response();
			s.owner_sid = ownerSid;
			s.name = streamName;
			s.cid = ownerSid + "-" + streams.size();
			streams.add(s);
			if (me != null) SCEvent.onPlayStartedResponse(s);
		});
	}

	public static void streamStops(String ownerSid, String streamName) {
		server.execute(() -> {
			for (S2C_Stream_Response s : new ArrayList<>(streams)) {
				if (!s.owner_sid.equals(ownerSid) || !s.name.equals(streamName)) continue;
				streams.remove(s);
				if (me != null) SCEvent.onPlayStoppedResponse(s);
			}
		});
	}

	@Implementation
	protected int createSignalClient() {
		server.execute(() -> {
			created = true;
			connected = false;
			users.remove(me);
			me = null;
		});
		return 0;
	}

	@Implementation
	protected int destroySignalClient() {
		server.execute(() -> {
			created = false;
			users.remove(me);
			me = null;
			if (!connected) return;
			connected = false;
			SDK2UI_Disconnected_Transactional res = new SDK2UI_Disconnected_Transactional();
			res.ip = signal.ip;
			res.port = Integer.parseInt(signal.port);
			res.timestamp = now();
			SCEvent.onDisconnected(res);
		});
		return 0;
	}

	@Implementation
	protected int AveSetMediaServerList(ArrayList<Media_Server> list) {
		return 0;
	}

	@Implementation
	protected int AveSetSignalServerList(ArrayList<Signal_Server> list) {
		if (list == null || list.isEmpty()) return -1;
		server.execute(() -> {
			signal = list.get(0);
			if (!created || connected) return;
			connected = true;
			SDK2UI_Connect_Transactional res = new SDK2UI_Connect_Transactional();
			res.ip = signal.ip;
			res.port = Integer.parseInt(signal.port);
			res.timestamp = now();
			SCEvent.onConnected(res);
		});
		return 0;
	}

	@Implementation
	protected int AveRequestLogin(C2S_Login_Request req) {
		lastLogin = req;
		server.execute(() -> {
			if (!connected) return;
			users.remove(me);
			me = new S2C_User_Response();
			me.sid = "s" + nextSid++;
			me.cid = req.user_cid;
			me.name = req.nickname;
			users.add(me);
			S2C_Login_Response res = new S2C_Login_Response();
			res.my_sid = me.sid;
			res.users = new ArrayList<>(users);
			res.len_users = res.users.size();
			res.streams = new ArrayList<>(streams);
			res.len_streams = res.streams.size();
			SCEvent.onLoginResponse(res);
		});
		return 0;
	}

	@Implementation
	protected int AveRequestLogout() {
		server.execute(() -> {
			users.remove(me);
			me = null;
		});
		return 0;
	}

	@Implementation
	protected int AveRequestPublishStarted(C2S_Publish_Started_Request req) {
		return 0;
	}

	@Implementation
	protected int AveRequestPublishStoppted(C2S_Publish_Stoppted_Request req) {
		return 0;
	}

	@Implementation
	protected int AveRequestSendChat(C2S_Send_Chat_Request req) {
		server.execute(() -> {
			if (me == null) return;
			S2C_Chat_Response res = new S2C_Chat_Response();
			res.sender_sid = me.sid;
			res.receiver_sid = req.receiver_sid;
			res.content = req.content;
			res.timestamp = now();
			SCEvent.onChatResponse(res);
		});
		return 0;
	}

	@Implementation
	protected int AveRequestSendRPC(C2S_Send_RPC_Request req) {
		server.execute(() -> {
			if (me == null) return;
			S2C_RPC_Response res = new S2C_RPC_Response();
			res.sender_sid = me.sid;
			res.receiver_sid = req.receiver_sid;
			res.content = req.content;
			SCEvent.onRPCResponse(res);
		});
		return 0;
	}
}

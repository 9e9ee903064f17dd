/*
 * Answers the app's HTTP calls from in-memory state on a loopback port the system picks. seed adds
 * accounts, applications, rooms, live lists, recharges, costs and versions without clearing
 * earlier ones. pointApp publishes the three root URLs as system properties. The synchronized
 * handle returns stored bytes for a known name under a files folder; otherwise it parses a JSON,
 * form or multipart body and passes it to answer. answer rejects the paths in TOKEN_OPS with Code
 * -1 unless User_token is known, and unknown paths get 404 with an empty object.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * Stand-in for the app's three servers (API, live status, common): one HTTP server on 127.0.0.1, roots /base/, /status/, /common/, state in memory.
 * Seed JSON (file or seed()), all keys optional: {"accounts":[{UserBean fields (Phone_num required), "Pwd", "User_token"?}], "applications":[ApplicationBean],
 * "rooms":[RoomBean + "Alias"? (default Room_id), "Bound":[mobile...]], "live":{App_key:[RoomLiveBean]}, "recharges":[UserRechargeRecordBean],
 * "costs":[UserPayRecordBean], "versions":[VersionBean + "product_id", "apk"? (file text; the download url is made)]}.
 * An account without an application gets one, unless the seed lists applications. Verification codes are printed in place of an SMS.
 */
public class BackendServer {

	private static final Set<String> TOKEN_OPS = Set.of("base/logout", "base/password", "base/feedback", "base/user/update", "base/app/info",
			"base/get/user/rooms/v2", "base/app/room/list", "base/app/room/create", "status/get/live/rooms", "base/order/create",
			"base/recharge/history", "base/app/get/cost/log");
	private final HttpServer server;
	private final String root;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> pwds = new HashMap<String, String>(), tokens = new HashMap<String, String>(), codes = new HashMap<String, String>();
	private final List<JSONObject> apps = new ArrayList<JSONObject>(), rooms = new ArrayList<JSONObject>(), recharges = new ArrayList<JSONObject>(),
			costs = new ArrayList<JSONObject>(), versions = new ArrayList<JSONObject>(), feedback = new ArrayList<JSONObject>();
	private final Map<String, JSONArray> live = new HashMap<String, JSONArray>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int seq = 1000;

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static BackendServer start(File seedOrNull) {
		try {
			BackendServer b = new BackendServer();
			if (seedOrNull != null) {
				b.seed(new String(Files.readAllBytes(seedOrNull.toPath()), UTF_8));
			}
			b.server.start();
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		BackendServer b = start(args.length > 0 ? new File(args[0]) : null);
		System.out.println("base " + b.root + "base/\nstatus " + b.root + "status/\ncommon " + b.root + "common/");
	}

	public String root() {
		return root;
	}

	public void pointApp() {
		System.setProperty("app.baseUrl", root + "base/");
		System.setProperty("app.statusUrl", root + "status/");
		System.setProperty("app.commonUrl", root + "common/");
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String lastCode(String mobile) {
		String c = codes.get(mobile);
		return c == null ? null : c.substring(c.indexOf(':') + 1);
	}

	public synchronized String lastFeedback() {
		return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1).optString("Content");
	}

	public synchronized void seed(String json) {
		try {
			JSONObject s = new JSONObject(json);
			addAll(apps, s.optJSONArray("applications"));
			JSONArray a = s.optJSONArray("accounts");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject u = new JSONObject(a.getJSONObject(i).toString());
				String m = u.getString("Phone_num");
				pwds.put(m, u.optString("Pwd"));
				u.remove("Pwd");
				Object t = u.remove("User_token");
				if (t != null) {
					tokens.put(t.toString(), m);
				}
				if (!u.has("User_id")) {
					u.put("User_id", newId(new ArrayList<JSONObject>(users.values()), "User_id"));
				}
				users.put(m, u);
				if (!s.has("applications")) {
					ensureApp(m);
				}
			}
			JSONArray r = s.optJSONArray("rooms");
			for (int i = 0; r != null && i < r.length(); i++) {
				JSONObject o = r.getJSONObject(i);
				if (!o.has("Room_id")) {
					o.put("Room_id", newId(rooms, "Room_id"));
				}
				if (!o.has("Alias")) {
					o.put("Alias", o.getString("Room_id"));
				}
				rooms.add(o);
			}
			JSONObject l = s.optJSONObject("live");
			for (Iterator<String> k = l == null ? null : l.keys(); k != null && k.hasNext();) {
				String key = k.next();
				live.put(key, l.getJSONArray(key));
			}
			addAll(recharges, s.optJSONArray("recharges"));
			addAll(costs, s.optJSONArray("costs"));
			JSONArray v = s.optJSONArray("versions");
			for (int i = 0; v != null && i < v.length(); i++) {
				JSONObject o = v.getJSONObject(i);
				if (!o.has("product_version_download_url")) {
					String name = "app-" + o.optString("product_id") + "-" + o.optInt("product_version_code") + ".apk";
					files.put(name, o.optString("apk", "apk " + name + " " + o.optString("product_version_name")).getBytes(UTF_8));
					o.put("product_version_download_url", root + "base/files/" + name);
				}
				versions.add(o);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void addAll(List<JSONObject> to, JSONArray a) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			to.add(a.getJSONObject(i));
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		System.out.println("backend " + ex.getRequestMethod() + " " + path);
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String op = path.substring(1);
			String file = op.replaceFirst("^[^/]*/files/", "");
			if (!file.equals(op) && files.containsKey(file)) {
				out = files.get(file);
				type = URLConnection.guessContentTypeFromName(file);
				type = type == null ? "application/octet-stream" : type;
			} else {
				JSONObject r = answer(op, params(ex));
				status = r == null ? 404 : 200;
				out = (r == null ? "{}" : r.toString()).getBytes(UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// JSON, form or multipart body as one object; a file part is kept as byte[] under its name, its file name under name + ".filename"
	private static JSONObject params(HttpExchange ex) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		JSONObject p = new JSONObject();
		if (ct.contains("multipart/form-data")) {
			String boundary = "--" + ct.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!n.find()) {
					continue;
				}
				String val = part.substring(h + 4);
				byte[] v = (val.endsWith("\r\n") ? val.substring(0, val.length() - 2) : val).getBytes(ISO_8859_1);
				Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
				if (f.find()) {
					p.put(n.group(1), v);
					p.put(n.group(1) + ".filename", f.group(1));
				} else {
					p.put(n.group(1), new String(v, UTF_8));
				}
			}
			return p;
		}
		String s = new String(body, UTF_8).trim();
		if (s.startsWith("{")) {
			return new JSONObject(s);
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static JSONObject res(int code, String msg, Object data) throws JSONException {
		return new JSONObject().put("Code", code).put("Msg", msg).put("Data", data);
	}

	private static JSONObject common(int code, String msg, Object data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data);
	}

	private JSONObject answer(String op, JSONObject p) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String m = tokens.get(p.optString("User_token"));
		if (TOKEN_OPS.contains(op) && m == null) {
			return res(-1, "登录已过期，请重新登录", null);
		}
		JSONObject u = m == null ? null : users.get(m);
		switch (op) {
		case "base/login": {
			String mobile = p.optString("mobile");
			if (!users.containsKey(mobile)) {
				return res(1, "该手机号未注册", null);
			}
			return pwds.get(mobile).equals(p.optString("pwd")) ? res(0, "", login(mobile)) : res(1, "密码错误", null);
		}
		case "base/phone/send/code": {
			String mobile = p.optString("Phone_num").trim();
			int t = p.optInt("Type");
			if (mobile.isEmpty()) {
				return res(1, "手机号不能为空", null);
			} else if (t == 0 && users.containsKey(mobile)) {
				return res(1, "该手机号已注册", null);
			} else if (t != 0 && !users.containsKey(mobile)) {
				return res(1, "该手机号未注册", null);
			}
			String c = String.valueOf(100000 + random.nextInt(900000));
			codes.put(mobile, t + ":" + c);
			System.out.println("SMS to " + mobile + ": " + c);
			return res(0, "", null);
		}
		case "base/reg": {
			String mobile = p.optString("Mobile");
			if (users.containsKey(mobile)) {
				return res(1, "该手机号已注册", null);
			} else if (!codeOk(mobile, 0, p)) {
				return res(1, "验证码错误", null);
			} else if (p.optString("Pwd").isEmpty()) {
				return res(1, "密码不能为空", null);
			}
			JSONObject n = new JSONObject().put("User_id", newId(new ArrayList<JSONObject>(users.values()), "User_id"))
					.put("User_nickname", p.optString("Nickname")).put("User_avatar", "").put("User_realname", "").put("User_idcard", "")
					.put("Phone_num", mobile);
			users.put(mobile, n);
			pwds.put(mobile, p.optString("Pwd"));
			ensureApp(mobile);
			return res(0, "", login(mobile));
		}
		case "base/password/forget": {
			String mobile = p.optString("Mobile");
			if (!users.containsKey(mobile)) {
				return res(1, "该手机号未注册", null);
			} else if (!codeOk(mobile, 1, p)) {
				return res(1, "验证码错误", null);
			} else if (p.optString("New").isEmpty()) {
				return res(1, "密码不能为空", null);
			}
			pwds.put(mobile, p.optString("New"));
			return res(0, "", null);
		}
		case "base/get/room/info/by/alias":
			for (JSONObject r : rooms) {
				if (r.optString("Alias").equals(p.optString("Alias"))) {
					return res(0, "", new JSONObject(r, new String[] {"Room_id", "App_key", "Type"}));
				}
			}
			return res(1, "房间不存在", null);
		case "base/logout":
			tokens.remove(p.optString("User_token"));
			return res(0, "", null);
		case "base/password":
			if (!pwds.get(m).equals(p.optString("Old"))) {
				return res(1, "原密码错误", null);
			} else if (p.optString("New").isEmpty()) {
				return res(1, "新密码不能为空", null);
			}
			pwds.put(m, p.optString("New"));
			return res(0, "", null);
		case "base/feedback":
			feedback.add(p);
			return res(0, "", null);
		case "base/user/update":
			for (String k : new String[] {"User_realname", "User_nickname", "User_idcard", "User_avatar"}) {
				if (p.has(k)) {
					u.put(k, p.optString(k));
				}
			}
			return res(0, "", u);
		case "base/app/info":
			return res(0, "", new JSONArray(select(apps, o -> m.equals(o.optString("Mobile")), "App_createtime", null)));
		case "base/get/user/rooms/v2": {
			List<JSONObject> created = select(rooms, o -> p.optString("App_key").equals(o.optString("App_key")) && m.equals(o.optString("Creator")), "Create_time", null);
			List<JSONObject> bound = select(rooms, o -> {
				JSONArray b = o.optJSONArray("Bound");
				return b != null && b.toString().contains(JSONObject.quote(m));
			}, "Create_time", null);
			JSONObject c = new JSONObject().put("Num", created.size()).put("Data", first(created, p));
			return res(0, "", new JSONObject().put("Created", c).put("Binded", new JSONArray(bound)));
		}
		case "base/app/room/list": {
			List<JSONObject> l = select(rooms, o -> p.optString("App_key").equals(o.optString("App_key")) && m.equals(o.optString("Creator")), "Create_time", p);
			return res(0, "", new JSONObject().put("Num", l.size()).put("Data", first(l, p)));
		}
		case "base/app/room/create": {
			if (p.optString("Name").trim().isEmpty()) {
				return res(1, "房间名称不能为空", null);
			}
			String id = newId(rooms, "Room_id");
			JSONObject r = new JSONObject().put("Room_id", id).put("Name", p.optString("Name")).put("App_key", p.optString("App_key")).put("Pwd", "")
					.put("Create_time", now).put("Locked", 0).put("Status", 0).put("Creator", m).put("Type", p.optString("Type", "0")).put("Alias", id);
			rooms.add(r);
			return res(0, "", r);
		}
		case "status/get/live/rooms": {
			JSONArray l = live.get(p.optString("AppKey"));
			return res(0, "", l == null ? new JSONArray() : l);
		}
		case "base/order/create": {
			double money = p.optDouble("Money");
			if (!(money > 0)) {
				return res(1, "充值金额无效", null);
			}
			JSONObject o = new JSONObject().put("Out_trade_no", now + "" + (++seq)).put("Mobile", m).put("Status", 0).put("Time", now)
					.put("Money", money).put("Title", "充值");
			recharges.add(o);
			return res(0, "", new JSONObject(o, new String[] {"Out_trade_no", "Status", "Time", "Money"}));
		}
		case "base/recharge/history":
			return res(0, "", first(select(recharges, o -> m.equals(o.optString("Mobile")), "Time", p), p));
		case "base/app/get/cost/log":
			return res(0, "", new JSONArray(select(costs, o -> p.optString("App_key").equals(o.optString("App_key"))
					&& o.optLong("Begin") >= p.optLong("Begin") && o.optLong("Begin") <= p.optLong("End"), "Begin", null)));
		case "common/file/upload": {
			Object f = p.opt("file");
			if (!(f instanceof byte[])) {
				return common(0, "没有文件", null);
			}
			String fn = p.optString("file.filename");
			String name = "upload" + (++seq) + (fn.lastIndexOf('.') < 0 ? "" : fn.substring(fn.lastIndexOf('.')));
			files.put(name, (byte[]) f);
			return common(1, "", "/files/" + name);
		}
		case "common/update": {
			JSONObject best = null;
			for (JSONObject v : versions) {
				if (v.optString("product_id").equals(p.optString("product_id"))
						&& (best == null || v.optInt("product_version_code") > best.optInt("product_version_code"))) {
					best = v;
				}
			}
			return best == null ? common(0, "暂无版本", null) : common(1, "", new JSONObject(best, new String[] {"product_version_title",
					"product_version_content", "product_version_download_url", "product_version_name", "product_version_min_code", "product_version_code"}));
		}
		default:
			return null;
		}
	}

	private JSONObject login(String mobile) throws JSONException {
		String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(t, mobile);
		return new JSONObject().put("User_token", t).put("User", users.get(mobile));
	}

	private boolean codeOk(String mobile, int type, JSONObject p) {
		return (type + ":" + (long) p.optDouble("Code")).equals(codes.get(mobile));
	}

	private void ensureApp(String mobile) throws JSONException {
		for (JSONObject a : apps) {
			if (mobile.equals(a.optString("Mobile"))) {
				return;
			}
		}
		String nick = users.get(mobile).optString("User_nickname");
		apps.add(new JSONObject().put("App_key", Long.toHexString(random.nextLong())).put("App_name", (nick.isEmpty() ? mobile : nick) + "的应用")
				.put("App_desc", "").put("App_createtime", System.currentTimeMillis() / 1000).put("Mobile", mobile));
	}

	private String newId(List<JSONObject> in, String key) {
		while (true) {
			String id = String.valueOf(++seq);
			if (select(in, o -> id.equals(o.optString(key)), key, null).isEmpty()) {
				return id;
			}
		}
	}

	// matches, newest first by the time key (the later added first on equal times), only those before p's TimeMax when p has one
	private static List<JSONObject> select(List<JSONObject> in, Predicate<JSONObject> f, String time, JSONObject p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = in.size() - 1; i >= 0; i--) {
			JSONObject o = in.get(i);
			if (f.test(o) && (p == null || !p.has("TimeMax") || o.optLong(time) < p.optLong("TimeMax"))) {
				l.add(o);
			}
		}
		l.sort((a, b) -> Long.compare(b.optLong(time), a.optLong(time)));
		return l;
	}

	private static JSONArray first(List<JSONObject> l, JSONObject p) {
		return new JSONArray(l.subList(0, Math.min(l.size(), p.optInt("PageMax", 10))));
	}
}

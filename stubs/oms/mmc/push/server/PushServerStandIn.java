/*
 * Stand-in for the push server behind oms.mmc.push.data.HttpPostData (androidPush.php), which
 * can't be had here. A small HTTP server on 127.0.0.1: it checks the MD5 secretKey of each post,
 * decodes its Base64 data, records registrations (AndroidNotice_addPush) and clicks
 * (AndroidNotice_tjClick), and answers AndroidNotice_getNotice with the newest notice of a JSON
 * file the user gives it (an array of notices: id, title, alert, action, actioncontent, sound,
 * sendtime in seconds, optional packageName/versionCode and pluginId).
 *
 * Start: java -cp target/classes:<android-all jar> oms.mmc.push.server.PushServerStandIn PORT NOTICES.json
 */
package oms.mmc.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushServerStandIn {
	/** The salt HttpPostData signs with. */
	static final String SALT = "YOUR_PUSH_SALT";

	public final List<JSONObject> registrations = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> clicks = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final File notices;
	private HttpServer server;

	public PushServerStandIn(File notices) {
		this.notices = notices;
	}

	/** Listens on 127.0.0.1:port (0 picks a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String action = form.get("action");
		int code = 200;
		String answer;
		try {
			if (action == null || !md5(action + SALT).equals(form.get("secretKey"))) {
				code = 403;
				answer = "{\"status\":0,\"error\":\"bad secretKey\"}";
			} else {
				String data = new String(Base64.getMimeDecoder().decode(form.get("data")), StandardCharsets.UTF_8);
				answer = answer(action, new JSONObject(data));
			}
		} catch (Exception e) {
			code = 400;
			answer = "{\"status\":0,\"error\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		System.out.println(action + " -> " + code + " " + answer);
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(String action, JSONObject data) throws Exception {
		JSONObject r = new JSONObject();
		r.put("status", 0);
		if ("AndroidNotice_addPush".equals(action)) {
			registrations.add(data);
			r.put("status", 1);
		} else if ("AndroidNotice_tjClick".equals(action)) {
			clicks.add(data);
			r.put("status", 1);
		} else if ("AndroidNotice_getNotice".equals(action)) {
			JSONArray list = new JSONArray(new String(Files.readAllBytes(notices.toPath()), StandardCharsets.UTF_8));
			for (int i = list.length() - 1; i >= 0; i--) {
				JSONObject notice = list.getJSONObject(i);
				if (notice.optString("pluginId", data.optString("pluginId")).equals(data.optString("pluginId"))) {
					r.put("status", 1);
					r.put("content", notice.toString());
					break;
				}
			}
		}
		return r.toString();
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: PushServerStandIn PORT NOTICES.json");
			System.exit(2);
		}
		int port = new PushServerStandIn(new File(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("push server stand-in on http://127.0.0.1:" + port + "/androidPush.php"
				+ " (run the app with -Doms.mmc.push.url=that address)");
	}
}

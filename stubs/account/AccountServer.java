// Stand-in for the account web server (the sign-in service behind http.CommonRestClient), which is not rebuilt: the
// JDK's HTTP server with an in-memory user table. It answers /user/userLogin, /user/regiestUser, /user/updatePasswd,
// /sms/requestSmsCode, /user/updatePasswdWithSmsCode and /user/registCameraUser with the {flag, exp} object that
// http.Response reads, and "/" (the shop page the app's web tab opens) with a small page. There is no SMS service:
// a requested code is kept (smsCode(phone)) and printed. Every request is kept in `requests` (its path under
// "path", then its parameters).
// Run: java -cp "target/classes:$(cat target/cp.txt)" account.AccountServer [port [user:password ...]]
package account;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountServer {
	/** userName -> the user's fields: password, mobile, cameraLoginName, cameraPassword */
	public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private final HttpServer server;

	public AccountServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
	}

	public AccountServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public void addUser(String userName, String password) {
		Map<String, String> u = new ConcurrentHashMap<>();
		u.put("password", password);
		u.put("mobile", userName);
		users.put(userName, u);
	}

	/** The last code sent to a phone number by /sms/requestSmsCode, or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The parameters of the last request to a path, or null. */
	public Map<String, String> last(String path) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (path.equals(requests.get(i).get("path"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath();
			p.put("path", path);
			requests.add(p);
			if ("/".equals(path)) {
				reply(ex, 200, "text/html", "<html><body><h1>商城</h1></body></html>");
				return;
			}
			String[] answer = answer(path, p);
			if (answer == null) {
				reply(ex, 404, "application/json", result(false, "没有这个接口"));
			} else {
				reply(ex, 200, "application/json", result(answer[0] == null, answer[0] == null ? answer[1] : answer[0]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** {error, null} or {null, message}; null for an unknown path. */
	private String[] answer(String path, Map<String, String> p) {
		Map<String, String> user = users.get(String.valueOf(p.get("userName")));
		switch (path) {
			case "/user/userLogin":
				return ok(signedIn(user, p.get("password")) ? null : "用户名或密码错误", "登录成功");
			case "/user/regiestUser":
				if (user != null) {
					return ok("用户已存在", null);
				}
				addUser(p.get("userName"), p.get("password"));
				users.get(p.get("userName")).put("mobile", String.valueOf(p.get("mobile")));
				return ok(null, "注册成功");
			case "/user/updatePasswd":
				if (!signedIn(user, p.get("oldPassword"))) {
					return ok("原密码错误", null);
				}
				user.put("password", p.get("newPassword"));
				return ok(null, "修改成功");
			case "/sms/requestSmsCode":
				if (byPhone(p.get("phone")) == null) {
					return ok("该手机号未注册", null);
				}
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(p.get("phone"), code);
				System.out.println("account: SMS code for " + p.get("phone") + " (" + p.get("smsCodeTypeName") + "): " + code);
				return ok(null, "验证码已发送");
			case "/user/updatePasswdWithSmsCode":
				Map<String, String> owner = byPhone(p.get("phone"));
				if (owner == null || p.get("smsCode") == null || !p.get("smsCode").equals(smsCodes.get(p.get("phone")))) {
					return ok("验证码错误", null);
				}
				smsCodes.remove(p.get("phone"));
				owner.put("password", p.get("newPassword"));
				return ok(null, "密码已重置");
			case "/user/registCameraUser":
				if (!signedIn(user, p.get("password"))) {
					return ok("用户名或密码错误", null);
				}
				user.put("cameraLoginName", String.valueOf(p.get("cameraLoginName")));
				user.put("cameraPassword", String.valueOf(p.get("cameraPassword")));
				return ok(null, "设置成功");
			default:
				return null;
		}
	}

	private static String[] ok(String error, String message) {
		return new String[] {error, message};
	}

	private static boolean signedIn(Map<String, String> user, String password) {
		return user != null && password != null && password.equals(user.get("password"));
	}

	private Map<String, String> byPhone(String phone) {
		for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
			if (e.getKey().equals(phone) || e.getValue().get("mobile").equals(phone)) {
				return e.getValue();
			}
		}
		return null;
	}

	private static String result(boolean flag, String exp) {
		JSONObject o = new JSONObject();
		o.put("flag", flag);
		o.put("exp", exp);
		return o.toJSONString();
	}

	private static void parse(String form, Map<String, String> into) throws Exception {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void reply(HttpExchange ex, int status, String type, String body) throws Exception {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		AccountServer s = new AccountServer(port);
		for (int i = 1; i < args.length; i++) {
			String[] up = args[i].split(":", 2);
			s.addUser(up[0], up[1]);
		}
		s.start();
		System.out.println("account server on http port " + port + ", users " + s.users.keySet());
	}
}

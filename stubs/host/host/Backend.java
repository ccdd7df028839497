// Stand-in for the app's backend server (not in the tree): an HTTP server on 127.0.0.1 that answers the
// paths of the app's Retrofit interfaces, computing each answer from the request and from stubs/data.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

	public static final int PORT = 8086;
	public static final String DATA = "stubs/data/";

	private static Backend running;

	/** One request: its method, path parameters, query and body, and the session's user. */
	public static class Call {
		public String method, path, body;
		public final Map<String, String> params = new HashMap<String, String>();
		public JsonObject user;
		String setCookie;
		int status = 200;

		public String param(String name) {
			return params.get(name);
		}
	}

	interface Route {
		Object answer(Call c) throws Exception;
	}

	private final Gson gson = new Gson();
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	JsonArray users;
	private ServerSocket server;

	/** Starts the server once per JVM on 127.0.0.1:PORT and returns it with its data loaded afresh. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			running = new Backend();
			running.server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(running::serve, "backend");
			accept.setDaemon(true);
			accept.start();
		}
		running.reset();
		return running;
	}

	/** Reloads the data and forgets every session. */
	public synchronized void reset() throws IOException {
		users = load("users.json").getAsJsonArray();
		for (JsonElement u : users) {
			JsonObject user = u.getAsJsonObject();
			user.addProperty("password", md5(user.get("password").getAsString()));
		}
		sessions.clear();
		AccountRoutes.outbox.clear();
		GuardRoutes.reset();
		SosRoutes.reset();
		ServiceRoutes.reset();
	}

	Backend() {
		route("POST /customerUser/login", c -> {
			JsonObject u = userByMobile(c.param("mobile"));
			if (u == null || !u.get("password").getAsString().equals(c.param("password"))) {
				return ret("500", "用户名或密码错误");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, u.get("mobile").getAsString());
			c.setCookie = "JSESSIONID=" + session + "; Path=/";
			JsonObject r = ret("200", "登录成功");
			for (String k : new String[] { "userId", "mobile", "userName" }) {
				r.add(k, u.get(k));
			}
			return r;
		});
		route("GET /customerUser/logout", c -> {
			sessions.values().remove(c.user == null ? null : c.user.get("mobile").getAsString());
			return ret("200", "退出成功");
		});
		route("GET /huijia/userLogin", c -> {
			if (c.user == null) {
				c.status = 401;
				return ret("401", "未登录");
			}
			JsonObject car = defaultCar(c.user);
			if (car == null) {
				return ret("1", "未绑定车辆");
			}
			JsonObject r = ret("200", "");
			r.add("customerCarVO", car);
			return r;
		});
		AccountRoutes.install(this);
		CarRoutes.install(this);
		HomeRoutes.install(this);
		CheckRoutes.install(this);
		GuardRoutes.install(this);
		DriveRoutes.install(this);
		ServiceRoutes.install(this);
		SosRoutes.install(this);
		HealthRoutes.install(this);
	}

	void route(String key, Route r) {
		routes.put(key, r);
	}

	public JsonObject userByMobile(String mobile) {
		for (JsonElement u : users) {
			if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
				return u.getAsJsonObject();
			}
		}
		return null;
	}

	/** The car of that id among every user's cars, or null. */
	public JsonObject car(String carId) {
		for (JsonElement u : users) {
			for (JsonElement car : u.getAsJsonObject().getAsJsonArray("cars")) {
				if (car.getAsJsonObject().get("carId").getAsString().equals(carId)) {
					return car.getAsJsonObject();
				}
			}
		}
		return null;
	}

	static JsonObject defaultCar(JsonObject user) {
		JsonArray cars = user.getAsJsonArray("cars");
		for (JsonElement car : cars) {
			if ("y".equals(car.getAsJsonObject().get("defaultCar").getAsString())) {
				return car.getAsJsonObject();
			}
		}
		return cars.size() > 0 ? cars.get(0).getAsJsonObject() : null;
	}

	/** One page (counted from 0) of a list, as the app's Page reads it. */
	static JsonObject page(Iterable<? extends JsonElement> items, int page, int size) {
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : items) {
			all.add(e);
		}
		long from = (long) page * size;
		JsonArray content = new JsonArray();
		for (long i = from; i < all.size() && i < from + size; i++) {
			content.add(all.get((int) i));
		}
		JsonObject r = new JsonObject();
		r.add("content", content);
		r.addProperty("numberOfElements", content.size());
		r.addProperty("totalPages", (int) ((all.size() + (long) size - 1) / size));
		r.addProperty("lastPage", from + size >= all.size());
		return r;
	}

	static JsonObject ret(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("retCode", code);
		r.addProperty("retMsg", msg);
		return r;
	}

	static JsonElement load(String name) throws IOException {
		return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8));
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain HTTP/1.1 server (one request per connection): header names go out exactly as written. */
	private void serve() {
		while (true) {
			try {
				final Socket socket = server.accept();
				new Thread(() -> {
					try (Socket s = socket) {
						handle(new BufferedInputStream(s.getInputStream()), s.getOutputStream());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void handle(InputStream in, OutputStream out) throws IOException {
		String[] request = line(in).split(" ");
		Map<String, String> headers = new HashMap<String, String>();
		for (String h; !(h = line(in)).isEmpty();) {
			headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
		for (int n = 0; n < body.length;) {
			n += in.read(body, n, body.length - n);
		}
		URI uri = URI.create(request[1].replaceFirst("^/+", "/"));
		Call c = new Call();
		c.method = request[0];
		c.path = uri.getRawPath().replaceAll("/+", "/");
		c.body = new String(body, StandardCharsets.UTF_8);
		parse(uri.getRawQuery(), c.params);
		// Passwords are read from the request body only, never from the URL.
		c.params.keySet().removeIf(k -> k.toLowerCase().endsWith("password"));
		if (c.body.contains("=") && !c.body.trim().startsWith("{")) {
			parse(c.body, c.params);
		}
		String cookie = headers.get("cookie");
		Object answer;
		synchronized (this) {
			if (cookie != null && sessions.containsKey(cookie.replace("JSESSIONID=", "").trim())) {
				c.user = userByMobile(sessions.get(cookie.replace("JSESSIONID=", "").trim()));
			}
			Route route = match(c);
			try {
				answer = route == null ? null : route.answer(c);
			} catch (Exception e) {
				c.status = 500;
				answer = ret("500", String.valueOf(e));
			}
			if (route == null) {
				c.status = 404;
				answer = ret("404", "no such path: " + c.method + " " + c.path);
			}
		}
		byte[] data = (answer instanceof byte[]) ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		String head = "HTTP/1.1 " + c.status + " X\r\nContent-Type: "
				+ (answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=UTF-8")
				+ "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n"
				+ (c.setCookie == null ? "" : "Set-Cookie: " + c.setCookie + "\r\n") + "\r\n";
		out.write(head.getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int ch; (ch = in.read()) >= 0 && ch != '\n';) {
			if (ch != '\r') {
				b.write(ch);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Finds the route for the call; "{name}" segments of a route's path fill the call's parameters. */
	private Route match(Call c) {
		String[] parts = c.path.split("/");
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			String[] key = e.getKey().split(" ");
			String[] pattern = key[1].split("/");
			if (!key[0].equals(c.method) || pattern.length != parts.length) {
				continue;
			}
			Map<String, String> found = new HashMap<String, String>();
			boolean ok = true;
			for (int i = 0; i < parts.length && ok; i++) {
				if (pattern[i].startsWith("{")) {
					found.put(pattern[i].substring(1, pattern[i].length() - 1), decode(parts[i]));
				} else {
					ok = pattern[i].equals(parts[i]);
				}
			}
			if (ok) {
				c.params.putAll(found);
				return e.getValue();
			}
		}
		return null;
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}

/*
 * Stand-in for the campus servers (not part of the app). One small HTTP server on one local port
 * answers for every host the app names; the paths keep the services apart (/AppServer/rest/...,
 * /comrestapp/..., /CaacCenter/..., /oarest/..., /xgxtrest/..., /imapp/rest/..., ...). The app is
 * pointed at it with the system property campus.server = baseUrl().
 *
 * Records come from the JSON files in stubs/server/data/ (folder overridable with the system
 * property campus.server.data); each start() reads them afresh, and everything the app posts is
 * kept in memory for the lifetime of that server only.
 */
package campusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class CampusServer {

	/** A route's answer: a Map is sent as JSON, a Raw as bytes, null as 404 with no body. */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** Non-JSON answer (images, web pages, files). */
	static final class Raw {
		final int code;
		final String type;
		final byte[] bytes;

		Raw(int code, String type, byte[] bytes) {
			this.code = code;
			this.type = type;
			this.bytes = bytes;
		}
	}

	private static final class Route {
		final String methods;
		final String[] parts;
		final Handler handler;

		Route(String methods, String pattern, Handler handler) {
			this.methods = methods;
			this.parts = split(pattern);
			this.handler = handler;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final List<Route> routes = new ArrayList<>();
	private final Map<String, Object> files = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final AtomicInteger counter = new AtomicInteger(1000);
	/** Every request seen, as "METHOD /path?query" (for tests and the console). */
	final List<String> log = new ArrayList<>();

	private CampusServer(int port) throws IOException {
		File dir = new File(System.getProperty("campus.server.data", "stubs/server/data"));
		File[] jsons = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (jsons == null || jsons.length == 0) {
			throw new IOException("campus server stand-in: no data files in " + dir.getAbsolutePath());
		}
		for (File f : jsons) {
			String name = f.getName().substring(0, f.getName().length() - 5);
			files.put(name, Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
		}
		ShellRoutes.register(this);
		ImRoutes.register(this);
		DiscoverRoutes.register(this);
		OaRoutes.register(this);
		XgRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "campus-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts on a free port of 127.0.0.1 and returns at once. */
	public static CampusServer start() {
		return start(0);
	}

	/** Starts on the given port of 127.0.0.1 (0 = any free port). */
	public static CampusServer start(int port) {
		try {
			return new CampusServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** For example http://127.0.0.1:41234 — the value for the system property campus.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Issues a valid access token for a user of users.json, as a login would (for tests that skip the login screen). */
	public synchronized String issueToken(String uid) {
		String token = "at-" + uid + "-" + counter.incrementAndGet();
		tokens.put(token, uid);
		return token;
	}

	/** The live in-memory content of data/NAME.json (changes show in later answers). */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> data(String name) {
		return (Map<String, Object>) files.get(name);
	}

	/** Requests served so far, as "METHOD /path?query". */
	public synchronized List<String> requests() {
		return new ArrayList<>(log);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		CampusServer s = start(port);
		System.out.println("campus server stand-in on " + s.baseUrl() + " (run the app with -Dcampus.server=" + s.baseUrl() + ")");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- routing

	void on(String methods, String pattern, Handler h) {
		routes.add(new Route(methods, pattern, h));
	}

	private static String[] split(String path) {
		return Arrays.stream(path.split("/")).filter(p -> !p.isEmpty()).toArray(String[]::new);
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Object answer;
		int code = 200;
		try {
			Req r = new Req(this, ex);
			synchronized (this) {
				log.add(r.method + " " + r.path
						+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
				answer = dispatch(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			answer = map("success", false, "status", "error", "msg", "服务器内部错误: " + e);
		}
		byte[] bytes;
		String type = "application/json;charset=UTF-8";
		if (answer == null) {
			code = 404;
			bytes = new byte[0];
		} else if (answer instanceof Raw) {
			Raw raw = (Raw) answer;
			code = raw.code;
			type = raw.type;
			bytes = raw.bytes;
		} else {
			bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
		ex.close();
	}

	private Object dispatch(Req r) throws Exception {
		boolean pathKnown = false;
		for (Route route : routes) {
			Map<String, String> vars = match(route.parts, r.parts);
			if (vars == null) {
				continue;
			}
			pathKnown = true;
			if (!("|" + route.methods + "|").contains("|" + r.method + "|")) {
				continue;
			}
			r.vars = vars;
			return route.handler.handle(r);
		}
		System.err.println("campus server stand-in: no answer for " + r.method + " " + r.path);
		return new Raw(pathKnown ? 405 : 404, "application/json;charset=UTF-8",
				Json.write(map("success", false, "status", "no", "msg", "接口不存在: " + r.method + " " + r.path))
						.getBytes(StandardCharsets.UTF_8));
	}

	/** Pattern segments: literal, {name} (one segment), {name*} (the rest, joined by '/'). */
	private static Map<String, String> match(String[] pattern, String[] path) {
		Map<String, String> vars = new HashMap<>();
		for (int k = 0; k < pattern.length; k++) {
			String p = pattern[k];
			if (p.endsWith("*}")) {
				if (k >= path.length) {
					return null;
				}
				vars.put(p.substring(1, p.length() - 2), String.join("/", Arrays.copyOfRange(path, k, path.length)));
				return vars;
			}
			if (k >= path.length) {
				return null;
			}
			if (p.startsWith("{")) {
				vars.put(p.substring(1, p.length() - 1), path[k]);
			} else if (!p.equals(path[k])) {
				return null;
			}
		}
		return pattern.length == path.length ? vars : null;
	}

	/** One request: method, decoded path segments, query, body, path variables, the user of ?token=. */
	static final class Req {
		final CampusServer server;
		final String method;
		final String path;
		final String[] parts;
		final Map<String, String> query = new HashMap<>();
		final byte[] body;
		final String contentType;
		Map<String, String> vars;

		Req(CampusServer server, HttpExchange ex) throws IOException {
			this.server = server;
			method = ex.getRequestMethod().toUpperCase();
			path = ex.getRequestURI().getRawPath();
			String[] raw = split(path);
			parts = new String[raw.length];
			for (int k = 0; k < raw.length; k++) {
				parts[k] = decode(raw[k]);
			}
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String pair : q.split("&")) {
					int eq = pair.indexOf('=');
					query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
			contentType = ex.getRequestHeaders().getFirst("Content-Type");
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
		}

		String var(String name) {
			return vars.get(name);
		}

		String q(String name) {
			return query.get(name);
		}

		String text() {
			Charset cs = StandardCharsets.UTF_8;
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				try {
					cs = Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim());
				} catch (Exception ignored) {
					// keep UTF-8
				}
			}
			return new String(body, cs);
		}

		/** The JSON body (object or array); an empty body gives an empty object. */
		Object json() {
			String t = text().trim();
			return t.isEmpty() ? new LinkedHashMap<String, Object>() : Json.parse(t);
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> jsonObject() {
			Object o = json();
			return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
		}

		@SuppressWarnings("unchecked")
		List<Object> jsonArray() {
			Object o = json();
			return o instanceof List ? (List<Object>) o : new ArrayList<>();
		}

		/** The uid the token (?token= or the given value) was issued to, or null. */
		String uid(String token) {
			return token == null ? null : server.tokens.get(token);
		}

		String uid() {
			return uid(q("token"));
		}

		/** Parts of a multipart/form-data body, by field name. */
		Map<String, byte[]> multipart() {
			Map<String, byte[]> out = new HashMap<>();
			if (contentType == null || !contentType.contains("boundary=")) {
				return out;
			}
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
				int headerEnd = part.indexOf("\r\n\r\n");
				int nameAt = part.indexOf("name=\"");
				if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
					continue;
				}
				String field = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				String content = part.substring(headerEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				out.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
			}
			return out;
		}
	}

	// ---------------------------------------------------------------- data helpers

	/** The value at data/FILE.json → key → key ..., or null. */
	@SuppressWarnings("unchecked")
	Object get(String file, String... keys) {
		Object o = files.get(file);
		for (String k : keys) {
			if (!(o instanceof Map)) {
				return null;
			}
			o = ((Map<String, Object>) o).get(k);
		}
		return o;
	}

	/** The map at FILE → keys, created (empty) when absent. */
	@SuppressWarnings("unchecked")
	Map<String, Object> mapAt(String file, String... keys) {
		Map<String, Object> m = (Map<String, Object>) files.computeIfAbsent(file, f -> new LinkedHashMap<String, Object>());
		for (String k : keys) {
			m = (Map<String, Object>) m.computeIfAbsent(k, x -> new LinkedHashMap<String, Object>());
		}
		return m;
	}

	/** The list at FILE → keys..., last, created (empty) when absent. */
	@SuppressWarnings("unchecked")
	List<Object> listAt(String file, String... keys) {
		Map<String, Object> m = mapAt(file, Arrays.copyOf(keys, keys.length - 1));
		return (List<Object>) m.computeIfAbsent(keys[keys.length - 1], x -> new ArrayList<Object>());
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> users() {
		return (List<Map<String, Object>>) (List<?>) listAt("users", "users");
	}

	Map<String, Object> user(String uid) {
		if (uid == null) {
			return null;
		}
		for (Map<String, Object> u : users()) {
			if (uid.equals(u.get("uid"))) {
				return u;
			}
		}
		return null;
	}

	/** A new record key, unique within this server's life. */
	String newId(String prefix) {
		return prefix + counter.incrementAndGet();
	}

	// ---------------------------------------------------------------- answer helpers

	/** A JSON object from alternating keys and values. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	/** Style B answer: {"status":"ok","result":...}. */
	static Map<String, Object> ok(Object result) {
		return map("status", "ok", "result", Json.copy(result));
	}

	/** Style B answer for lists whose readers know "nomore": an empty list answers nomore. */
	static Map<String, Object> okOrNomore(List<?> list) {
		return list == null || list.isEmpty() ? map("status", "nomore", "result", new ArrayList<>()) : ok(list);
	}

	/** Style B refusal with a reason text. */
	static Map<String, Object> no(String msg) {
		return map("status", "no", "result", msg);
	}

	/** Style B refusal sent as HTTP 400, for requests whose callers read any JSON object as success. */
	static Raw refused(String msg) {
		return new Raw(400, "application/json;charset=UTF-8", Json.write(no(msg)).getBytes(StandardCharsets.UTF_8));
	}

	/** Style A answer: {"success":true,"msg":...,"obj":...}. */
	static Map<String, Object> success(Object obj) {
		return map("success", true, "msg", "操作成功", "obj", Json.copy(obj));
	}

	/** Style A done without object. */
	static Map<String, Object> done(String msg) {
		return map("success", true, "msg", msg);
	}

	/** Style A failure. */
	static Map<String, Object> fail(String msg) {
		return map("success", false, "msg", msg);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return (int) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The items of a list (maps) whose field equals the value. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> where(Object list, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (list instanceof List) {
			for (Object o : (List<Object>) list) {
				if (o instanceof Map && str(((Map<String, Object>) o).get(field)).equals(str(value))) {
					out.add((Map<String, Object>) o);
				}
			}
		}
		return out;
	}

	static Map<String, Object> first(Object list, String field, Object value) {
		List<Map<String, Object>> l = where(list, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Page PAGE (1-based) of SIZE items. */
	static List<Object> page(List<?> list, int size, int page) {
		List<Object> out = new ArrayList<>();
		if (list != null) {
			for (int k = Math.max(0, (page - 1) * size); k < list.size() && k < page * size; k++) {
				out.add(list.get(k));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- generated files

	/** A small PNG of one colour with a darker frame, made without java.awt. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					boolean frame = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
					int c = frame ? (rgb >> 1) & 0x7f7f7f : rgb;
					raw.write(c >> 16 & 255);
					raw.write(c >> 8 & 255);
					raw.write(c & 255);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			ihdr.write(int4(w));
			ihdr.write(int4(h));
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] int4(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		out.write(int4(data.length));
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(int4((int) crc.getValue()));
	}
}

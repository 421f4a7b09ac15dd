/*
 * Stand-in for the campus servers (not part of the app): the app-server calls of the start,
 * login, Me/profile and contacts paths (/AppServer/rest/..., /comrestapp/resources/appqdy,
 * /comrestapp/imageservlet, /MobileApp/ portal pages, the APK download), from data/users.json and
 * data/app.json.
 */
package campusserver;

import static campusserver.CampusServer.done;
import static campusserver.CampusServer.fail;
import static campusserver.CampusServer.map;
import static campusserver.CampusServer.num;
import static campusserver.CampusServer.str;
import static campusserver.CampusServer.success;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShellRoutes {

	private static final String IM = "/AppServer/rest/oauth/im/";
	static final String BAD_TOKEN = "登录已失效，请重新登录";

	private ShellRoutes() {
	}

	// ---------------------------------------------------------------- shared user helpers

	/** The card fields the app reads (VCardUtils.getVCard): id key sid (student) or tid (teacher). */
	static Map<String, Object> card(Map<String, Object> u) {
		boolean student = num(u.get("user_type")) == 2;
		Map<String, Object> c = new LinkedHashMap<>();
		for (String k : new String[] { "departmentnumber", "email", "firstname", "gender", "mobile", "phone" }) {
			c.put(k, str(u.get(k)));
		}
		c.put("iconversion", num(u.get("iconversion")));
		if (student) {
			c.put("classname", str(u.get("classname")));
			c.put("classnumber", str(u.get("classnumber")));
			c.put("sid", u.get("uid"));
		} else {
			c.put("tid", u.get("uid"));
		}
		return c;
	}

	/** {"type":1|2,"teacher"|"student":{card}} */
	static Map<String, Object> vcard(Map<String, Object> u) {
		int type = num(u.get("user_type"));
		return map("type", type, type == 2 ? "student" : "teacher", card(u));
	}

	/** The user's icon as Base64 PNG: the uploaded one, else one made from the uid. */
	static String icon(Map<String, Object> u) {
		Object up = u.get("icon");
		if (up != null) {
			return str(up);
		}
		int rgb = 0x4080c0 ^ (str(u.get("uid")).hashCode() & 0x3f3f3f);
		return Base64.getEncoder().encodeToString(CampusServer.png(48, 48, rgb));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> friends(Map<String, Object> u) {
		Object f = u.get("friends");
		if (!(f instanceof List)) {
			f = new ArrayList<Object>();
			u.put("friends", f);
		}
		return (List<Map<String, Object>>) f;
	}

	static Map<String, Object> friend(Map<String, Object> u, String id) {
		return CampusServer.first(friends(u), "id", id);
	}

	/** Makes a and b friends of each other. */
	static void befriend(Map<String, Object> a, Map<String, Object> b) {
		if (friend(a, str(b.get("uid"))) == null) {
			friends(a).add(map("id", b.get("uid"), "remarkname", ""));
		}
		if (friend(b, str(a.get("uid"))) == null) {
			friends(b).add(map("id", a.get("uid"), "remarkname", ""));
		}
	}

	/** Stores an uploaded icon and raises the icon version. */
	static void setIcon(Map<String, Object> u, byte[] bytes) {
		u.put("icon", Base64.getEncoder().encodeToString(bytes));
		u.put("iconversion", num(u.get("iconversion")) + 1);
	}

	// ---------------------------------------------------------------- routes

	static void register(CampusServer s) {

		// Welcome: launch image configuration (app.json launch); hasQdy "0" opens LaunchActivity.
		s.on("GET", "/comrestapp/resources/appqdy/getAppQdy", r -> {
			Map<String, Object> launch = s.mapAt("app", "launch");
			String has = str(launch.getOrDefault("hasQdy", "1"));
			Map<String, Object> result = map("hasQdy", has);
			if ("0".equals(has)) {
				result.put("qdy", map("fjPath", str(launch.get("fjPath"))));
			}
			return map("success", true, "msg", "查询成功", "result", result);
		});

		// LaunchActivity image: a PNG for the configured fjPath, 404 otherwise.
		s.on("GET", "/comrestapp/imageservlet", r -> {
			Map<String, Object> launch = s.mapAt("app", "launch");
			if ("0".equals(str(launch.get("hasQdy"))) && str(launch.get("fjPath")).equals(r.q("fjlj"))) {
				return new CampusServer.Raw(200, "image/png", CampusServer.png(180, 320, 0x2e7dd2));
			}
			return null;
		});

		s.on("POST", "/AppServer/rest/oauth/login2", r -> {
			String id = r.q("userid");
			String pwd = r.q("password");
			if (id == null || id.isEmpty() || pwd == null || pwd.isEmpty()) {
				return fail("用户名或密码不能为空");
			}
			Map<String, Object> u = s.user(id);
			if (u == null) {
				return fail("用户不存在");
			}
			if (!pwd.equals(str(u.get("password")))) {
				return fail("密码错误");
			}
			String token = s.issueToken(id);
			return map("success", true, "msg", "登录成功", "obj", map("token_type", "bearer", "expires_in", 7200L,
					"refresh_token", "rt-" + token, "access_token", token, "uid", id, "user_type", num(u.get("user_type"))));
		});

		s.on("POST|GET", IM + "validate", r -> r.uid() != null ? done("令牌有效") : fail(BAD_TOKEN));

		s.on("GET", IM + "vcard/{uid}", r -> {
			if (r.uid() == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Object> u = s.user(r.var("uid"));
			return u == null ? fail("用户不存在") : success(vcard(u));
		});

		s.on("GET", IM + "query/{q}", r -> {
			String me = r.uid();
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			String q = r.var("q").trim();
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> u : s.users()) {
				if (!me.equals(u.get("uid")) && !q.isEmpty()
						&& (str(u.get("firstname")).contains(q) || q.equals(u.get("uid")))) {
					found.add(vcard(u));
				}
			}
			return success(map("queryData", found));
		});

		s.on("GET", IM + "userIcon/{uid}/{version}", r -> {
			if (r.uid() == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Object> u = s.user(r.var("uid"));
			return u == null ? fail("用户不存在") : map("success", true, "msg", "获取成功", "obj", icon(u));
		});

		// PersonalInfoActivity: multipart part "iconfile".
		s.on("POST", IM + "userIcon", r -> {
			Map<String, Object> u = s.user(r.uid());
			if (u == null) {
				return fail(BAD_TOKEN);
			}
			byte[] file = r.multipart().get("iconfile");
			if (file == null || file.length == 0) {
				return fail("未收到头像文件");
			}
			setIcon(u, file);
			return done("上传成功");
		});

		// {"student":{"email","phone","sid"},"id"} or {"teacher":{"email","phone","tid"},"id"}
		s.on("POST", IM + "vcard/update", r -> {
			Map<String, Object> u = s.user(r.uid());
			if (u == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Object> body = r.jsonObject();
			if (!str(body.get("id")).equals(u.get("uid"))) {
				return fail("只能修改自己的名片");
			}
			Object part = body.containsKey("student") ? body.get("student") : body.get("teacher");
			if (!(part instanceof Map)) {
				return fail("缺少名片信息");
			}
			Map<?, ?> p = (Map<?, ?>) part;
			for (String k : new String[] { "email", "phone", "mobile" }) {
				if (p.containsKey(k)) {
					u.put(k, str(p.get(k)));
				}
			}
			return done("修改成功");
		});

		// Binding a mobile number: the code to type is app.json smsCode.
		s.on("POST", "/AppServer/rest/oauth/im/bindTelphone/{phone}", r -> {
			Map<String, Object> u = s.user(r.uid());
			if (u == null) {
				return fail(BAD_TOKEN);
			}
			if (!r.var("phone").matches("1\\d{10}")) {
				return fail("手机号码格式不正确");
			}
			u.put("pendingMobile", r.var("phone"));
			return done("验证码已发送");
		});

		s.on("POST", "/AppServer/rest/oauth/im/validateMsmcode/{code}", r -> {
			Map<String, Object> u = s.user(r.uid());
			if (u == null) {
				return fail(BAD_TOKEN);
			}
			if (u.get("pendingMobile") == null) {
				return fail("请先获取验证码");
			}
			if (!r.var("code").equals(str(s.get("app", "smsCode")))) {
				return fail("验证码错误");
			}
			u.put("mobile", u.remove("pendingMobile"));
			return done("绑定成功");
		});

		s.on("POST", IM + "ldapPWD2/{old}/{new}", r -> {
			Map<String, Object> u = s.user(r.uid());
			if (u == null) {
				return fail(BAD_TOKEN);
			}
			if (!r.var("old").equals(str(u.get("password")))) {
				return fail("原密码错误");
			}
			if (r.var("new").isEmpty()) {
				return fail("新密码不能为空");
			}
			u.put("password", r.var("new"));
			return done("密码修改成功");
		});

		// Web login by QR code: the scanned code is recorded as signed in for the user.
		s.on("POST", IM + "scanQRCode/{code*}", r -> {
			String me = r.uid();
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			s.mapAt("app", "webLogins").put(r.var("code"), me);
			return done("网页端登录成功");
		});

		s.on("POST", IM + "friend/add/{id}", r -> {
			Map<String, Object> me = s.user(r.uid());
			Map<String, Object> other = s.user(r.var("id"));
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			if (other == null || other == me) {
				return fail("用户不存在");
			}
			befriend(me, other);
			return done("添加好友成功");
		});

		s.on("POST", IM + "friend/delete/{id}", r -> {
			Map<String, Object> me = s.user(r.uid());
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Object> f = friend(me, r.var("id"));
			if (f == null) {
				return fail("对方不是您的好友");
			}
			friends(me).remove(f);
			Map<String, Object> other = s.user(r.var("id"));
			if (other != null) {
				friends(other).remove(friend(other, str(me.get("uid"))));
			}
			return done("删除好友成功");
		});

		s.on("POST", IM + "remarkname/{id}/{remark}", r -> {
			Map<String, Object> me = s.user(r.uid());
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Object> f = friend(me, r.var("id"));
			if (f == null) {
				return fail("对方不是您的好友");
			}
			f.put("remarkname", r.var("remark"));
			return done("备注修改成功");
		});

		// SynchronousData: body [{"id","iconversion"}] = the phone's friends; answer the difference.
		s.on("POST", IM + "friend/synchronized", r -> {
			Map<String, Object> me = s.user(r.uid());
			if (me == null) {
				return fail(BAD_TOKEN);
			}
			Map<String, Integer> local = new LinkedHashMap<>();
			for (Object o : r.jsonArray()) {
				if (o instanceof Map) {
					local.put(str(((Map<?, ?>) o).get("id")), num(((Map<?, ?>) o).get("iconversion")));
				}
			}
			List<Object> newFriends = new ArrayList<>();
			List<Object> newIcons = new ArrayList<>();
			List<Object> delFriends = new ArrayList<>();
			Set<String> server = new HashSet<>();
			for (Map<String, Object> f : friends(me)) {
				Map<String, Object> u = s.user(str(f.get("id")));
				if (u == null) {
					continue;
				}
				String id = str(u.get("uid"));
				server.add(id);
				if (!local.containsKey(id)) {
					Map<String, Object> nf = vcard(u);
					nf.put("photo", icon(u));
					nf.put("remarkname", str(f.get("remarkname")));
					newFriends.add(nf);
				} else if (local.get(id) < num(u.get("iconversion"))) {
					newIcons.add(map("id", id, "iconversion", num(u.get("iconversion")), "photo", icon(u)));
				}
			}
			for (String id : local.keySet()) {
				if (!server.contains(id)) {
					delFriends.add(map("id", id));
				}
			}
			return success(map("synData", map("newFriends", newFriends, "newIcons", newIcons, "delFriends", delFriends)));
		});

		s.on("GET", "/AppServer/rest/appversion/android", r -> {
			Object v = s.get("app", "version");
			return v instanceof Map ? success(v) : fail("暂无版本信息");
		});

		// The APK named by app.json version.url: an empty zip stands for it.
		s.on("GET", "/AppServer/download/{file}", r -> {
			byte[] emptyZip = new byte[22];
			emptyZip[0] = 'P';
			emptyZip[1] = 'K';
			emptyZip[2] = 5;
			emptyZip[3] = 6;
			return new CampusServer.Raw(200, "application/vnd.android.package-archive", emptyZip);
		});

		// DiscoverFragment's portal (WebView, opened by a POST that carries the password): a small page naming the user.
		s.on("GET|POST", "/MobileApp/{page}", r -> {
			Map<String, Object> u = s.user(r.q("uid"));
			String name = u == null ? "访客" : str(u.get("firstname"));
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>校园门户</title></head><body>"
					+ "<h3>校园门户</h3><p>欢迎，" + name + "</p>"
					// The app's JS bridge (window.android), as the portal calls it.
					+ "<p><a href=\"javascript:android.selectfile()\">上传图片</a></p>"
					+ "<p><a href=\"javascript:android.checkAsset()\">资产清查</a></p>"
					+ "<p><a href=\"javascript:android.openExplorer('https://apps.portal.example/MobileApp/index2.jsp')\">在浏览器中打开</a></p>"
					+ "<p><a href=\"javascript:android.openOAFile('通知.pdf','https://apps.portal.example/MobileApp/file/tz.pdf')\">查看公文</a></p>"
					+ "<p><a href=\"javascript:android.htmlGoback('-1')\">返回</a></p>"
					+ "<script>function androidDidSelectfile(name, type, base64) {}"
					+ (r.uid() != null ? "" : "android.checkToken();") + "</script>"
					+ "</body></html>";
			return new CampusServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		});

		// An office document the portal opens through android.openOAFile: a one-page PDF.
		s.on("GET", "/MobileApp/file/{file}", r -> new CampusServer.Raw(200, "application/pdf",
				("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
						+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
						.getBytes(StandardCharsets.US_ASCII)));

		s.on("GET", "/CaacAppServer/rest/oauth/im/portal/news", r -> {
			Object news = s.get("app", "news");
			return news instanceof List ? success(news) : fail("暂无新闻");
		});
	}
}

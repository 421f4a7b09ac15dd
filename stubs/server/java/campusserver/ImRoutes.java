/*
 * Stand-in for the campus servers (not part of the app): the IM organisation service
 * /imapp/rest/oauth/... (vcard, department structure, icons, friend add), answered from
 * data/users.json (department ssdwdm/ssdwmc of each user) with the tokens of the app-server login.
 */
package campusserver;

import static campusserver.CampusServer.done;
import static campusserver.CampusServer.fail;
import static campusserver.CampusServer.map;
import static campusserver.CampusServer.num;
import static campusserver.CampusServer.str;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImRoutes {

	private static final String IMAPP = "/imapp/rest/oauth/";

	private ImRoutes() {
	}

	/** VcardBean: tid, firstname, email, gender, iconversion, phone, mobile. */
	private static Map<String, Object> bean(Map<String, Object> u) {
		return map("tid", u.get("uid"), "firstname", str(u.get("firstname")), "email", str(u.get("email")),
				"gender", str(u.get("gender")), "iconversion", num(u.get("iconversion")), "phone", str(u.get("phone")),
				"mobile", str(u.get("mobile")));
	}

	static void register(CampusServer s) {

		s.on("GET", IMAPP + "vcard/{token}/{uid}", r -> {
			if (r.uid(r.var("token")) == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			Map<String, Object> u = s.user(r.var("uid"));
			return u == null ? fail("用户不存在") : map("success", true, "msg", "获取成功", "result", bean(u));
		});

		s.on("GET", IMAPP + "departStruct", r -> {
			Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
			for (Map<String, Object> u : s.users()) {
				String dm = str(u.get("ssdwdm"));
				Map<String, Object> g = groups.computeIfAbsent(dm,
						k -> map("ssdwdm", dm, "ssdwmc", str(u.get("ssdwmc")), "userList", new ArrayList<Object>()));
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) g.get("userList");
				list.add(map("tid", u.get("uid"), "firstname", str(u.get("firstname")), "gender", str(u.get("gender")),
						"ssdwdm", dm, "ssdwmc", str(u.get("ssdwmc")), "iconversion", num(u.get("iconversion"))));
			}
			return map("success", true, "msg", "获取成功", "result", new ArrayList<Object>(groups.values()));
		});

		s.on("GET", IMAPP + "userIcon/{token}/{uid}/{version}", r -> {
			if (r.uid(r.var("token")) == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			Map<String, Object> u = s.user(r.var("uid"));
			return u == null ? fail("用户不存在") : map("success", true, "msg", "获取成功", "result", ShellRoutes.icon(u));
		});

		// {"tid","email","phone","mobile","access_token"}
		s.on("POST", IMAPP + "vcard/update", r -> {
			Map<String, Object> body = r.jsonObject();
			Map<String, Object> u = s.user(r.uid(str(body.get("access_token"))));
			if (u == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			if (!str(body.get("tid")).equals(u.get("uid"))) {
				return fail("只能修改自己的名片");
			}
			for (String k : new String[] { "email", "phone", "mobile" }) {
				if (body.containsKey(k)) {
					u.put(k, str(body.get(k)));
				}
			}
			return done("修改成功");
		});

		// {"access_token","fj":{"fjmc","fjlx","binaryContent","wjdx"}}
		s.on("POST", IMAPP + "saveIcon", r -> {
			Map<String, Object> body = r.jsonObject();
			Map<String, Object> u = s.user(r.uid(str(body.get("access_token"))));
			if (u == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			Object fj = body.get("fj");
			String content = fj instanceof Map ? str(((Map<?, ?>) fj).get("binaryContent")) : "";
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(content);
			} catch (IllegalArgumentException e) {
				bytes = new byte[0];
			}
			if (bytes.length == 0) {
				return fail("未收到头像文件");
			}
			ShellRoutes.setIcon(u, bytes);
			return done("上传成功");
		});

		// {"friendid","access_token"}
		s.on("POST", IMAPP + "friend/add", r -> {
			Map<String, Object> body = r.jsonObject();
			Map<String, Object> me = s.user(r.uid(str(body.get("access_token"))));
			Map<String, Object> other = s.user(str(body.get("friendid")));
			if (me == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			if (other == null || other == me) {
				return fail("用户不存在");
			}
			if (ShellRoutes.friend(me, str(other.get("uid"))) != null) {
				return fail("对方已是您的好友");
			}
			ShellRoutes.befriend(me, other);
			return done("添加好友成功");
		});
	}
}

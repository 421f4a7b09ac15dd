/*
 * Stand-in for the campus servers (not part of the app): the discover area's services — library
 * and one-card (/CaacCenter), campus network (/CaacAppServer/rest/portalLocal), academic affairs
 * (/jwxtrest), logistics repairs (/hqglRest), assets (/comrestapp/resources/zc*), fees (/sfxtrest),
 * funding (/JfxtRest), research (/KyjfRest) and personnel (/hrrest) — from data/discover.json.
 */
package campusserver;

import static campusserver.CampusServer.fail;
import static campusserver.CampusServer.map;
import static campusserver.CampusServer.no;
import static campusserver.CampusServer.num;
import static campusserver.CampusServer.ok;
import static campusserver.CampusServer.page;
import static campusserver.CampusServer.str;
import static campusserver.CampusServer.where;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DiscoverRoutes {

	private static final String F = "discover";
	private static final String LIB = "/CaacCenter/resources/oauth/center/library/";
	private static final String CARD = "/CaacCenter/resources/oauth/center/card/";

	private DiscoverRoutes() {
	}

	/** Style A answer where "msg" is read on success too. */
	private static Map<String, Object> found(Object obj) {
		return map("success", true, "msg", "查询成功", "obj", Json.copy(obj));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> card(CampusServer s, String cardNum) {
		Object cards = s.get(F, "card");
		if (cards instanceof Map) {
			for (Object c : ((Map<String, Object>) cards).values()) {
				Object info = ((Map<String, Object>) c).get("cardInfo");
				if (info instanceof Map && cardNum.equals(str(((Map<String, Object>) info).get("account")))) {
					return (Map<String, Object>) c;
				}
			}
		}
		return null;
	}

	/** Whether the week is among the weeks "a-b,c,..." of a lesson. */
	private static boolean inWeeks(String weeks, int week) {
		for (String span : weeks.split(",")) {
			String[] ab = span.trim().split("-");
			if (week >= num(ab[0]) && week <= num(ab[ab.length - 1])) {
				return true;
			}
		}
		return false;
	}

	static void register(CampusServer s) {

		// ---- library: the token is the path segment; obj per user in discover.library
		s.on("GET", LIB + "base/{token}", r -> {
			String uid = r.uid(r.var("token"));
			Object rec = s.get(F, "library", str(uid), "base");
			return uid == null ? fail(ShellRoutes.BAD_TOKEN) : rec == null ? fail("未找到读者信息") : found(rec);
		});
		s.on("GET", LIB + "booknow/{token}", r -> {
			String uid = r.uid(r.var("token"));
			return uid == null ? fail(ShellRoutes.BAD_TOKEN) : found(list(s.get(F, "library", uid, "current")));
		});
		s.on("GET", LIB + "bookhistoryCount/{token}", r -> {
			String uid = r.uid(r.var("token"));
			return uid == null ? fail(ShellRoutes.BAD_TOKEN) : found(list(s.get(F, "library", uid, "history")).size());
		});
		s.on("GET", LIB + "bookhistory/{token}/{size}/{page}", r -> {
			String uid = r.uid(r.var("token"));
			return uid == null ? fail(ShellRoutes.BAD_TOKEN)
					: found(page(list(s.get(F, "library", uid, "history")), num(r.var("size")), num(r.var("page"))));
		});

		// ---- one-card: discover.card per user {cardInfo, today, history}
		s.on("GET", CARD + "todayTrans", r -> {
			String uid = r.uid();
			Object c = s.get(F, "card", str(uid));
			if (uid == null) {
				return fail(ShellRoutes.BAD_TOKEN);
			}
			if (!(c instanceof Map)) {
				return fail("未找到一卡通信息");
			}
			return found(map("cardInfo", ((Map<?, ?>) c).get("cardInfo"), "transaction", list(((Map<?, ?>) c).get("today"))));
		});
		s.on("GET", CARD + "hisTransCount/{card}", r -> {
			Map<String, Object> c = card(s, r.var("card"));
			return r.uid() == null ? fail(ShellRoutes.BAD_TOKEN) : c == null ? fail("卡号不存在") : found(list(c.get("history")).size());
		});
		s.on("GET", CARD + "hisTrans/{card}/{size}/{page}", r -> {
			Map<String, Object> c = card(s, r.var("card"));
			return r.uid() == null ? fail(ShellRoutes.BAD_TOKEN)
					: c == null ? fail("卡号不存在")
							: found(map("transaction", page(list(c.get("history")), num(r.var("size")), num(r.var("page")))));
		});

		// ---- campus network
		s.on("GET", "/CaacAppServer/rest/portalLocal/network", r -> {
			String uid = r.uid();
			Object n = s.get(F, "network", str(uid));
			return uid == null ? fail(ShellRoutes.BAD_TOKEN) : n == null ? fail("未开通校园网") : found(n);
		});

		// ---- academic affairs (jwxtrest)
		String jw = "/jwxtrest/resources/";
		s.on("GET", jw + "xjyd/queryYdlbyy", r -> ok(list(s.get(F, "jw", "ydlbyy"))));
		s.on("GET", jw + "xjyd/queryXsYdByXh/{xh}", r -> ok(s.listAt(F, "jw", "changes", r.var("xh"))));
		s.on("PUT|POST", jw + "xjyd/saveXjydsq", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.containsKey("xsid") ? b.get("xsid") : b.get("xh"));
			if (xh.isEmpty()) {
				return no("缺少学号");
			}
			// a new application is of the current term and waits for approval (or, saved only, for submitting)
			Map<String, Object> term = s.mapAt(F, "jw", "term");
			b.put("xn", str(term.get("xn")));
			b.put("xq", str(term.get("xq")));
			b.putIfAbsent("sqsj", CampusServer.today());
			b.put("spzt", "0");
			b.put("dqspzt", "1".equals(str(b.get("tjzt"))) ? "待审批" : "未提交");
			if (str(b.get("sqzj")).isEmpty()) {
				b.put("sqzj", s.newId("YD"));
			}
			s.listAt(F, "jw", "changes", xh).add(0, b);
			return ok("提交成功");
		});
		// the week's days "1".."7" {date MM-dd, kbList}: the term's lessons (jw.schedule[xh][xn/xq])
		// given on that weekday (xqj) in that week (zc "1-16,18"), dated from the term's first Monday
		s.on("GET", jw + "xkgl/getXsZkb/{xn}/{xq}/{xh}/{week}", r -> {
			String term = r.var("xn") + "/" + r.var("xq");
			Object lessons = s.get(F, "jw", "schedule", r.var("xh"), term);
			String start = str(s.get(F, "jw", "termStart", term));
			int week = num(r.var("week"));
			if (lessons == null || start.isEmpty() || week < 1) {
				return no("暂无课表");
			}
			LocalDate monday = LocalDate.parse(start).plusWeeks(week - 1);
			Map<String, Object> days = new LinkedHashMap<>();
			for (int d = 1; d <= 7; d++) {
				List<Object> kb = new ArrayList<>();
				for (Map<String, Object> l : where(lessons, "xqj", d)) {
					if (inWeeks(str(l.get("zc")), week)) {
						kb.add(map("kcmc", l.get("kcmc"), "jsmc", l.get("jsmc"), "jsxm", l.get("jsxm"), "skrq", l.get("skrq"),
								"xqmc", l.get("xqmc")));
					}
				}
				days.put(String.valueOf(d), map("date", monday.plusDays(d - 1).format(DateTimeFormatter.ofPattern("MM-dd")),
						"kbList", kb));
			}
			return ok(days);
		});
		s.on("GET", jw + "xkgl/getXqzDefault", r -> ok(s.get(F, "jw", "term")));
		s.on("GET", jw + "cjgl/getXsZkcj/{xn}/{xq}/{xh}", r -> {
			List<Object> out = new ArrayList<>();
			for (Object o : list(s.get(F, "jw", "scores", r.var("xh")))) {
				Map<?, ?> m = (Map<?, ?>) o;
				if (str(m.get("xn")).equals(r.var("xn")) && str(m.get("xq")).equals(r.var("xq"))) {
					out.add(o);
				}
			}
			return ok(out);
		});
		s.on("GET", jw + "cjgl/getXsDjkscj/{xh}", r -> ok(list(s.get(F, "jw", "levelScores", r.var("xh")))));

		// ---- logistics repairs: RepairApplyForBean in, RepairApplyBean list out (status exact "ok")
		s.on("POST", "/hqglRest/resources/Bxsq/insertXybxBxsq", r -> {
			Map<String, Object> b = r.jsonObject();
			String who = str(b.get("bxrbh"));
			if (who.isEmpty() || str(b.get("gzdd")).isEmpty() || str(b.get("gzms")).isEmpty()) {
				return no("报修信息不完整");
			}
			Map<String, Object> rec = map("sqdh", s.newId("BX"), "bxrbh", who, "bxr", str(b.get("bxr")), "bxrdh",
					str(b.get("bxrdh")), "flbh", "", "gzdd", str(b.get("gzdd")), "gzms", str(b.get("gzms")), "sqdzt", "0",
					"rybh", "", "shrbh", "", "xqbh", str(b.get("xqbh")), "sjwt", "", "wxzpr", "", "ksrq", CampusServer.now(),
					"jsrq", "", "sfzdxm", "0", "shr", "", "spyj", "", "clfs", "");
			rec.put("fj", XgRoutes.attachments(s, b.get("fj"), null));
			s.listAt(F, "repairs", who).add(0, rec);
			return ok("报修成功");
		});
		s.on("GET", "/hqglRest/resources/Bxsq/getXybxBxsq/{xh}", r -> ok(s.listAt(F, "repairs", r.var("xh"))));

		// ---- assets: discover.assets[account] (the logged-in account)
		s.on("GET", "/comrestapp/resources/zcglrest/getZcxxList/{account}/{page}",
				r -> r.uid() == null ? no(ShellRoutes.BAD_TOKEN) : ok(page(s.listAt(F, "assets", r.var("account")), 10, num(r.var("page")))));
		// Inventory by scan: path "{qcfs}/{Code|QRCode}-{scanned text}"; the asset whose number the text holds.
		s.on("GET", "/comrestapp/resources/zcqcrest/qcSbzc/{qcfs}/{code*}", r -> {
			if (r.uid() == null) {
				return no(ShellRoutes.BAD_TOKEN);
			}
			String code = r.var("code");
			String text = code.contains("-") ? code.substring(code.indexOf('-') + 1) : code;
			Object all = s.get(F, "assets");
			if (all instanceof Map) {
				for (Object l : ((Map<?, ?>) all).values()) {
					for (Object o : list(l)) {
						@SuppressWarnings("unchecked")
						Map<String, Object> a = (Map<String, Object>) o;
						String zcbh = str(a.get("zcbh"));
						if (!zcbh.isEmpty() && text.contains(zcbh)) {
							boolean done = "1".equals(a.get("flag"));
							a.put("flag", "1");
							return ok(map("zcxx", a, "flag", done ? "该资产已盘点" : "盘点成功"));
						}
					}
				}
			}
			return no("未找到资产: " + text);
		});

		// ---- fees, funding, research, personnel
		s.on("GET", "/sfxtrest/resources/jgcx/queryJgcx/{xh}", r -> {
			Object rec = s.get(F, "fees", r.var("xh"));
			return rec == null ? no("暂无收费信息") : ok(rec);
		});
		s.on("GET", "/JfxtRest/resources/jfsbcx/queryjfsbxx/{account}", r -> ok(list(s.get(F, "funding", r.var("account")))));
		s.on("GET", "/KyjfRest/resources/ky/querykygg", r -> ok(list(s.get(F, "research", "notices"))));
		s.on("GET", "/KyjfRest/resources/ky/querykyxm/{name}",
				r -> ok(where(s.get(F, "research", "projects"), "xmfzr", r.var("name"))));
		s.on("GET", "/hrrest/resources/grxx/findGrxx/{zgh}", r -> {
			Object rec = s.get(F, "personnel", r.var("zgh"));
			return rec == null ? no("未找到人员信息") : ok(rec);
		});
	}
}

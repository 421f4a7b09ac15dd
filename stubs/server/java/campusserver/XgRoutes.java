/*
 * Stand-in for the campus servers (not part of the app): the student affairs service
 * /xgxtrest/resources/... — medical insurance (ybgl), work-study (qgzx), poor students (kns),
 * grants (jzxj), menu flags (cdqx), household (hjgl), democratic rating (kns/mzcp), sanctions
 * (wjcf), comprehensive evaluation (zhcp), exemptions, leave and draft forms (Jxgl), school
 * leaving (lxgl) and counsellor rating (xsgzkp) — from data/xg.json. Applications the app sends
 * are stored and show in the lists and details that read them back.
 */
package campusserver;

import static campusserver.CampusServer.first;
import static campusserver.CampusServer.map;
import static campusserver.CampusServer.no;
import static campusserver.CampusServer.num;
import static campusserver.CampusServer.ok;
import static campusserver.CampusServer.okOrNomore;
import static campusserver.CampusServer.str;
import static campusserver.CampusServer.where;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class XgRoutes {

	private static final String F = "xg";
	private static final String XG = "/xgxtrest/resources/";
	private static final Map<String, Object> NOTREPEAT = map("status", "notrepeat", "result", "不能重复申请");

	private XgRoutes() {
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** ok(record) or a refusal when the record is missing. */
	private static Map<String, Object> okOr(Object rec, String missing) {
		return rec == null ? no(missing) : ok(rec);
	}

	/** A numeric key, unique within this server's life (some beans read keys as int). */
	private static long key(CampusServer s) {
		return Long.parseLong(s.newId(""));
	}

	/** The student record of xg.students (xh, xm, bjmc, dwmc, zymc, ...), built from users.json when absent. */
	private static Map<String, Object> student(CampusServer s, String xh) {
		Map<String, Object> st = asMap(s.get(F, "students", xh));
		Map<String, Object> u = s.user(xh);
		if (st == null && u == null) {
			return null;
		}
		Map<String, Object> out = new LinkedHashMap<>();
		if (u != null) {
			out.putAll(map("xh", xh, "xm", str(u.get("firstname")), "bjmc", str(u.get("classname")), "dwmc",
					str(u.get("departmentnumber")), "xbmc", str(u.get("gender")), "yddh", str(u.get("mobile"))));
		}
		if (st != null) {
			out.putAll(Json.copy(st));
		}
		return out;
	}

	static String year() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * Turns posted attachments {fjmc,fjlx,binaryContent,fjzj} into stored ones
	 * {fjzj,fjmc,fjlx,binaryContent,wjdx,fjpath,bz,ywzj,ywlb}; an entry without content keeps the
	 * earlier stored attachment with the same fjzj.
	 */
	static List<Object> attachments(CampusServer s, Object posted, Object earlier) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : maps(posted)) {
			String content = str(a.get("binaryContent"));
			if (!content.isEmpty()) {
				int size;
				try {
					size = Base64.getMimeDecoder().decode(content).length;
				} catch (IllegalArgumentException e) {
					size = content.length();
				}
				out.add(map("fjzj", s.newId("FJ"), "fjmc", str(a.get("fjmc")), "fjlx", str(a.get("fjlx")), "binaryContent",
						content, "wjdx", size, "fjpath", "", "bz", "", "ywzj", "", "ywlb", ""));
			} else {
				Map<String, Object> old = first(earlier, "fjzj", a.get("fjzj"));
				if (old != null) {
					out.add(old);
				}
			}
		}
		return out;
	}

	/** The first map anywhere inside the tree whose field equals the value. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> find(Object tree, String field, Object value) {
		if (tree instanceof Map) {
			Map<String, Object> m = (Map<String, Object>) tree;
			if (m.containsKey(field) && str(m.get(field)).equals(str(value)) && !str(value).isEmpty()) {
				return m;
			}
			tree = new ArrayList<>(m.values());
		}
		if (tree instanceof List) {
			for (Object o : (List<Object>) tree) {
				Map<String, Object> hit = find(o, field, value);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** The menu's flags kept for the account (xg.menus), or a refusal when it has none. */
	private static Map<String, Object> menu(CampusServer s, String who, String menu) {
		Object flags = s.get(F, "menus", who, menu);
		return flags == null ? no("没有该菜单的权限") : ok(str(flags));
	}

	static void register(CampusServer s) {
		insurance(s);
		workStudy(s);
		poorStudents(s);
		grantsMenusHousehold(s);
		sanctions(s);
		evaluation(s);
		teachingAndOthers(s);
	}

	// ---------------------------------------------------------------- ybgl (medical insurance)

	private static void insurance(CampusServer s) {
		String y = XG + "ybgl/";
		s.on("GET", y + "getAllXsqr/{xh}", r -> okOrNomore(s.listAt(F, "ybgl", "xsqr", r.var("xh"))));
		// qd = the student confirms the bill, bh = rejects it with a reason
		s.on("PUT|POST", y + "saveQdBh/{how}", r -> {
			Map<String, Object> b = r.jsonObject();
			Map<String, Object> rec = find(s.get(F, "ybgl", "xsqr"), "zj", b.get("zj"));
			if (rec == null) {
				return no("记录不存在");
			}
			if ("bh".equals(r.var("how"))) {
				rec.put("sfbh", 1);
				rec.put("bhyy", str(b.get("bhyy")));
			} else {
				rec.put("sfqr", 1);
			}
			return ok("提交成功");
		});
		// sqlx: 1 free of charge, 2 stop, 3 continue, 4 join
		s.on("GET", y + "getAllsq/{xh}/{sqlx}", r -> {
			Map<String, Object> st = student(s, r.var("xh"));
			if (st == null) {
				return no("未找到学生信息");
			}
			Map<String, Object> state = s.mapAt(F, "ybgl", "state", r.var("xh"));
			state.putIfAbsent("cbzz", "0");
			state.putIfAbsent("cbzt", "1");
			st.putAll(state);
			List<Object> mine = s.listAt(F, "ybgl", "sq", r.var("xh"));
			// An exemption's photos are sent apart from its form, to the form's key: a student with
			// no exemption application is issued an open one (sftj 0) whose key the app sends them to.
			if ("1".equals(r.var("sqlx")) && where(mine, "sqlx", "1").isEmpty()) {
				mine.add(map("sqzj", s.newId("YB"), "sqlx", "1", "xh", r.var("xh"), "sfbh", "0", "sftj", "0", "fj",
						new ArrayList<>()));
			}
			return ok(map("sqbxx", where(mine, "sqlx", r.var("sqlx")), "xsxx", List.of(st)));
		});
		s.on("PUT|POST", y + "saveAllSq", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.get("xh"));
			String sqlx = str(b.get("sqlx"));
			if (xh.isEmpty() || sqlx.isEmpty()) {
				return no("申请信息不完整");
			}
			// the year applied for: cbnd, or the exemption's mjnd; stop and continue name none
			String cbnd = str(b.containsKey("cbnd") ? b.get("cbnd") : b.containsKey("mjnd") ? b.get("mjnd") : year());
			if (!cbnd.matches("\\d{4}")) {
				return CampusServer.refused("参保年度不正确");
			}
			// the student's open form of this kind (see getAllsq) is filled in, else a new one is kept
			List<Object> mine = s.listAt(F, "ybgl", "sq", xh);
			Map<String, Object> rec = first(where(mine, "sqlx", sqlx), "sftj", "0");
			if (rec == null) {
				rec = map("sqzj", s.newId("YB"));
				mine.add(rec);
			}
			b.remove("sqzj");
			rec.putAll(b);
			rec.put("sqlx", sqlx);
			rec.put("cbnd", cbnd);
			rec.put("sfbh", "0");
			rec.put("sftj", "1");
			rec.put("bhyy", "");
			rec.put("sqsj", CampusServer.now());
			Map<String, Object> state = s.mapAt(F, "ybgl", "state", xh);
			if ("4".equals(sqlx)) {
				state.put("cbzz", "1");
			} else if ("2".equals(sqlx)) {
				state.put("cbzt", "2");
			} else if ("3".equals(sqlx)) {
				state.put("cbzt", "1");
			}
			return ok("提交成功");
		});
		// the exemption's photos {"fj":[...]}, kept with the application of that key
		s.on("PUT|POST", y + "getMjSqfj/{x}/{sqbzj}", r -> {
			Map<String, Object> rec = find(s.get(F, "ybgl", "sq"), "sqzj", r.var("sqbzj"));
			if (rec == null) {
				return no("申请不存在");
			}
			rec.put("fj", attachments(s, r.jsonObject().get("fj"), null));
			return ok(rec.get("fj"));
		});
	}

	// ---------------------------------------------------------------- qgzx (work-study)

	private static void workStudy(CampusServer s) {
		String q = XG + "qgzx/";
		s.on("GET", q + "querygwxx/{xh}", r -> okOrNomore(s.listAt(F, "qgzx", "posts")));
		s.on("GET", q + "querysqcount/{xh}/{gwsqzj}",
				r -> ok(where(s.listAt(F, "qgzx", "applications", r.var("xh")), "gwsqzj", r.var("gwsqzj")).size()));
		s.on("POST", q + "insertxssq", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.get("xh"));
			if (first(s.get(F, "qgzx", "posts"), "gwsqzj", b.get("gwsqzj")) == null) {
				return no("岗位不存在");
			}
			List<Object> mine = s.listAt(F, "qgzx", "applications", xh);
			if (!where(mine, "gwsqzj", b.get("gwsqzj")).isEmpty()) {
				return no("您已申请过该岗位");
			}
			Map<String, Object> rec = new LinkedHashMap<>(b);
			rec.put("sqsj", CampusServer.now());
			mine.add(rec);
			return ok("申请成功");
		});
		// appeal against the blacklist: qgzx.blacklist[xh]
		s.on("GET", q + "querysssq/{xh}", r -> okOr(s.get(F, "qgzx", "blacklist", r.var("xh")), "您不在黑名单中"));
		s.on("POST", q + "insertsssq", r -> {
			Map<String, Object> b = r.jsonObject();
			Map<String, Object> rec = find(s.get(F, "qgzx", "blacklist"), "hmdzj", b.get("hmdzj"));
			if (rec == null) {
				return no("黑名单记录不存在");
			}
			if (rec.get("ssly") != null) {
				return no("您已提交过申诉");
			}
			rec.put("ssly", str(b.get("ssly")));
			rec.put("sssj", CampusServer.now());
			return ok("申诉成功");
		});
		// resigning: qgzx.resign[xh] = the post held, qgzx.resignResults[xh] = the applications
		s.on("GET", q + "queryczsq/{xh}", r -> okOr(s.get(F, "qgzx", "resign", r.var("xh")), "您当前没有在岗岗位"));
		s.on("POST", q + "insertczsq", r -> {
			Map<String, Object> b = r.jsonObject();
			Object all = s.get(F, "qgzx", "resign");
			Map<String, Object> post = find(all, "xssqzj", b.get("xssqzj"));
			if (post == null) {
				return no("在岗记录不存在");
			}
			String xh = "";
			for (Map.Entry<String, Object> e : asMap(all).entrySet()) {
				if (e.getValue() == post) {
					xh = e.getKey();
				}
			}
			List<Object> results = s.listAt(F, "qgzx", "resignResults", xh);
			if (!where(results, "xssqzj", b.get("xssqzj")).isEmpty()) {
				return no("您已提交过辞职申请");
			}
			Map<String, Object> rec = Json.copy(post);
			rec.putAll(map("czsqzj", s.newId("CZ"), "xssqzj", b.get("xssqzj"), "czyy", str(b.get("czyy")), "czsj",
					str(b.get("czsj")), "yrdwshzt", "0", "sfspqbtg", 0, "xh", xh));
			results.add(0, rec);
			return ok("提交成功");
		});
		s.on("GET", q + "queryczjg/{xh}", r -> okOrNomore(s.listAt(F, "qgzx", "resignResults", r.var("xh"))));
		s.on("GET", q + "querycdcx/{xh}", r -> menu(s, r.var("xh"), "qgzx"));
	}

	// ---------------------------------------------------------------- kns (poor students)

	private static void poorStudents(CampusServer s) {
		String k = XG + "kns";
		s.on("GET", k + "/knslx", r -> ok(s.listAt(F, "kns", "levels")));
		s.on("GET", k + "/booleanCanSq/{xh}", r -> {
			for (Map<String, Object> rec : maps(s.listAt(F, "kns", "records", r.var("xh")))) {
				if (year().equals(str(rec.get("sqnd"))) && !"1".equals(str(rec.get("sbsfbh")))) {
					return map("status", "no", "result", "您本年度已提交过申请");
				}
			}
			return ok("可以申请");
		});
		s.on("GET", k + "/getJgcx/{xh}", r -> ok(map("jgcx", s.listAt(F, "kns", "records", r.var("xh")))));
		s.on("GET", k + "/getKnscksq/{sqbzj}", r -> {
			Map<String, Object> rec = find(s.get(F, "kns", "records"), "sqbzj", r.var("sqbzj"));
			return rec == null ? no("申请不存在") : ok(map("sqxx", rec));
		});
		// apply {sqyy,knslx,fl,xh,jtrjnsr,fj} or modify {sqyy,knslx,sqbzj,fj}
		CampusServer.Handler save = r -> {
			Map<String, Object> b = r.jsonObject();
			if (b.get("sqbzj") != null) {
				Map<String, Object> rec = find(s.get(F, "kns", "records"), "sqbzj", b.get("sqbzj"));
				if (rec == null) {
					return map("status", "no", "result", "申请不存在");
				}
				rec.put("sqyy", str(b.get("sqyy")));
				rec.put("knslx", str(b.get("knslx")));
				rec.put("fj", attachments(s, b.get("fj"), rec.get("fj")));
				rec.put("sbsfbh", "0");
				rec.put("shzt", "待审核");
				return ok("修改成功");
			}
			String xh = str(b.get("xh"));
			Map<String, Object> st = student(s, xh);
			if (st == null) {
				return map("status", "no", "result", "学生不存在");
			}
			Map<String, Object> rec = map("sqbzj", s.newId("KNS"), "xh", xh, "xm", st.get("xm"), "bjmc", st.get("bjmc"),
					"dwmc", st.get("dwmc"), "zymc", st.get("zymc"), "xnzj", str(s.get(F, "kns", "xnzj")), "sqnd", year(),
					"knslx", str(b.get("knslx")), "zzpdknslx", str(b.get("knslx")), "sqyy", str(b.get("sqyy")), "jtrjnsr",
					str(b.get("jtrjnsr")), "fl", num(b.get("fl")), "jtdf", 0.0, "xzdf", 0, "zcj", 0.0, "jxjcs", 0, "knscs", 0,
					"wjcfcs", 0, "sfcx", 0, "sfsb", 0, "shzt", "待审核", "sbbhyy", "", "sbsfbh", "0", "sftj", "1");
			rec.put("fj", attachments(s, b.get("fj"), null));
			s.listAt(F, "kns", "records", xh).add(0, rec);
			return ok("申请成功");
		};
		s.on("PUT|POST", k, save);
		s.on("PUT|POST", k + "/sqxg", save);
	}

	// ---------------------------------------------------------------- jzxj, cdqx, hjgl

	private static void grantsMenusHousehold(CampusServer s) {
		s.on("GET", XG + "jzxj/gjzxj/{xh}", r -> okOr(s.get(F, "jzxj", r.var("xh")), "暂无助学金信息"));
		s.on("PUT|POST", XG + "jzxj/saveSq", r -> {
			Map<String, Object> b = r.jsonObject();
			Map<String, Object> x = asMap(b.get("xsxx"));
			String xh = x == null ? "" : str(x.get("xh"));
			Map<String, Object> rec = asMap(s.get(F, "jzxj", xh));
			if (rec == null) {
				return no("暂无助学金信息");
			}
			Map<String, Object> bean = s.mapAt(F, "jzxj", xh, "zxjBean");
			for (String f : new String[] { "sqbid", "sqly", "pkdj", "jzxjdj" }) {
				if (b.containsKey(f)) {
					bean.put(f, b.get(f));
				}
			}
			s.mapAt(F, "jzxj", xh, "zxjBean", "xsxx").putAll(x);
			if (b.get("jtcyList") instanceof List) {
				bean.put("jtcyList", b.get("jtcyList"));
			}
			return ok("提交成功");
		});
		// one digit per menu entry ("0" hides it), kept per account in xg.menus; counsellor rating's
		// request names no account (nor does anything else it carries), so its flags are the school's
		s.on("GET", XG + "cdqx/{menu}/{xh}", r -> menu(s, r.var("xh"), r.var("menu").replace("query", "")));
		s.on("GET", XG + "cdqx/queryxsgzkp", r -> menu(s, "school", "xsgzkp"));
		s.on("GET", XG + "hjgl/getAlltbxt/{xh}", r -> okOr(s.get(F, "hjgl", r.var("xh")), "暂无户籍信息"));
		s.on("PUT|POST", XG + "hjgl/saveBystb", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.get("xhhjzgh"));
			if (xh.isEmpty()) {
				return no("缺少学号");
			}
			Map<String, Object> rec = s.mapAt(F, "hjgl", xh);
			b.remove("xhhjzgh");
			rec.putAll(b);
			rec.put("xh", xh);
			rec.put("sftj", "1");
			return ok("提交成功");
		});
	}

	// ---------------------------------------------------------------- wjcf (sanctions)

	private static void sanctions(CampusServer s) {
		String w = XG + "wjcf/";
		s.on("GET", w + "getWjcf/sq/{xh}", r -> {
			Map<String, Object> rec = asMap(s.get(F, "wjcf", r.var("xh")));
			return rec == null ? no("暂无违纪处分") : ok(map("xsxx", rec.get("xsxx"), "wjcfsssqxx", rec.get("wjcfsssqxx")));
		});
		s.on("GET", w + "getWjcf/jc/{xh}", r -> {
			Map<String, Object> rec = asMap(s.get(F, "wjcf", r.var("xh")));
			return rec == null ? no("暂无违纪处分") : ok(map("jccfsqxx", rec.get("jccfsqxx"), "xsxx", rec.get("xsxx")));
		});
		s.on("GET", w + "getWjcfLy/sq/{cfzj}", r -> ok(map("wjcfSssqly", where(s.listAt(F, "wjcfAppeals"), "cfzj", r.var("cfzj")),
				"wjcfJcsqly", where(s.listAt(F, "wjcfLifts"), "cfzj", r.var("cfzj")))));
		s.on("GET", w + "getWjcfLy/jc/{cfzj}", r -> ok(map("wjcfJcsqly", where(s.listAt(F, "wjcfLifts"), "cfzj", r.var("cfzj")))));
		// appeal {cfzj,ssrq,ssly,fj} / lifting {cfzj,ssrq,sqly,fj}
		for (String[] kind : new String[][] { { "insertWjcfss", "wjcfAppeals", "ssly" }, { "insertWjcfjc", "wjcfLifts", "sqly" } }) {
			s.on("POST", w + kind[0], r -> {
				Map<String, Object> b = r.jsonObject();
				if (find(s.get(F, "wjcf"), "cfzj", b.get("cfzj")) == null) {
					return no("处分不存在");
				}
				List<Object> list = s.listAt(F, kind[1]);
				if (!where(list, "cfzj", b.get("cfzj")).isEmpty()) {
					return NOTREPEAT;
				}
				list.add(map("cfzj", str(b.get("cfzj")), "sszj", s.newId("SS"), kind[2], str(b.get(kind[2])), "ssrq",
						str(b.get("ssrq")), "fj", attachments(s, b.get("fj"), null)));
				return ok("提交成功");
			});
		}
	}

	// ---------------------------------------------------------------- zhcp (comprehensive evaluation)

	private static void evaluation(CampusServer s) {
		String z = XG + "zhcp/";
		// team scoring: xg.zhcp.classmates[xh], xg.zhcp.items (pfqk template), scores kept by rater
		s.on("GET", z + "findCpxs/{xh}/{type}", r -> {
			List<Object> out = new ArrayList<>();
			Map<String, Object> scored = s.mapAt(F, "zhcp", "scored", r.var("xh"));
			for (Map<String, Object> c : maps(s.get(F, "zhcp", "classmates", r.var("xh")))) {
				Map<String, Object> row = Json.copy(c);
				row.put("sfpf", scored.containsKey(str(c.get("xh"))));
				out.add(row);
			}
			return ok(out);
		});
		s.on("GET", z + "findPfqk/{classmate}/{xh}/{type}", r -> {
			Map<String, Object> scores = asMap(s.mapAt(F, "zhcp", "scored", r.var("xh")).get(r.var("classmate")));
			List<Object> items = new ArrayList<>();
			for (Map<String, Object> it : maps(s.get(F, "zhcp", "items"))) {
				Map<String, Object> row = Json.copy(it);
				row.put("dpxsxh", r.var("classmate"));
				row.put("zghhxh", r.var("xh"));
				if (scores != null && scores.containsKey(str(it.get("xmzj")))) {
					row.put("fz", num(scores.get(str(it.get("xmzj")))));
				}
				items.add(row);
			}
			return ok(map("sfsb", scores == null ? 0 : 1, "pfqk", items));
		});
		// [{"dpxsxh","xmzj","zghhxh","fz"}]
		s.on("PUT|POST", z + "savePfb", r -> {
			List<Object> rows = r.jsonArray();
			if (rows.isEmpty()) {
				return no("没有评分");
			}
			for (Map<String, Object> row : maps(rows)) {
				s.mapAt(F, "zhcp", "scored", str(row.get("zghhxh")), str(row.get("dpxsxh"))).put(str(row.get("xmzj")), row.get("fz"));
			}
			return ok("提交成功");
		});
		s.on("GET", z + "queryCj/{xh}", r -> ok(s.listAt(F, "zhcp", "results", r.var("xh"))));

		// development-quality tabs: {find, save, bean key, options key id (for fz/fl), record key for "notrepeat" (multi)}
		String[][] tabs = {
				{ "findKjjs", "saveKjjs", "kjjsBean", "fzdjzj", null },
				{ "findKycg", "saveKycg", "kycgBean", null, null },
				{ "findYydjks", "saveYydjks", "yyzydjBean", "djzj", null },
				{ "findJsjdjks", "saveJsjdjks", "yyzydjBean", "djzj", null },
				{ "findTytc", "saveTytc", "tyjbBean", "fzdjzj", null },
				{ "findZsjs", "saveZsjs", "zsjsBean", "fzdjzj", "xmzj" },
				{ "findTsjf", "saveTsjf", "tsjfBean", "tsjfxmzj", "tsjfxmzj" } };
		for (String[] t : tabs) {
			String kind = t[0].substring(4).toLowerCase();
			boolean multi = t[4] != null;
			s.on("GET", z + t[0] + "/{xh}", r -> {
				Map<String, Object> out = Json.copy(s.mapAt(F, "zhcp", kind, "common"));
				Object bean = s.get(F, "zhcp", kind, "beans", r.var("xh"));
				out.put(t[2], bean != null ? bean : multi ? new ArrayList<>() : null);
				out.putIfAbsent("sfsh", 0);
				return ok(out);
			});
			s.on("PUT|POST", z + t[1], r -> {
				Map<String, Object> b = r.jsonObject();
				String xh = str(b.get("dpxsxh"));
				if (xh.isEmpty()) {
					return no("缺少学号");
				}
				Map<String, Object> beans = s.mapAt(F, "zhcp", kind, "beans");
				Map<String, Object> old = multi ? find(beans.get(xh), "zj", b.get("zj")) : asMap(beans.get(xh));
				if (multi && old == null && !where(beans.get(xh), t[4], b.get(t[4])).isEmpty()) {
					return NOTREPEAT;
				}
				Map<String, Object> bean = new LinkedHashMap<>(b);
				bean.put("zj", old != null ? old.get("zj") : key(s));
				bean.put("fj", attachments(s, b.get("fj"), old == null ? null : old.get("fj")));
				bean.putAll(map("shzt", 0, "sfbh", 0, "xnzj", str(s.get(F, "kns", "xnzj")), "bhyy", "", "btgyy", ""));
				Map<String, Object> option = t[3] == null ? null : find(s.get(F, "zhcp", kind, "common"), t[3], b.get(t[3]));
				if (option != null) {
					bean.put("fz", option.containsKey("fz") ? option.get("fz") : 0);
					bean.put("fl", num(option.get("fl")));
					if (option.containsKey("jbzj")) {
						bean.put("jbzj", option.get("jbzj"));
					}
				}
				for (String intField : new String[] { "zylx", "bz", "ksqk" }) {
					if (bean.containsKey(intField)) {
						bean.put(intField, num(bean.get(intField)));
					}
				}
				if (bean.containsKey("df")) {
					try {
						bean.put("df", Double.parseDouble(str(bean.get("df"))));
					} catch (NumberFormatException e) {
						return no("分数格式不正确");
					}
				}
				if (!multi) {
					beans.put(xh, bean);
				} else if (old != null) {
					old.clear();
					old.putAll(bean);
				} else {
					s.listAt(F, "zhcp", kind, "beans", xh).add(bean);
				}
				return ok("提交成功");
			});
		}
	}

	// ---------------------------------------------------------------- mzcp, Jxgl, lxgl, xsgzkp

	private static void teachingAndOthers(CampusServer s) {
		// democratic rating: xg.mzcp[rater] = rows {fz,sqbzj,sqyy,url,xh,xm}
		s.on("GET", XG + "kns/mzcp/{xh}", r -> ok(s.listAt(F, "mzcp", r.var("xh"))));
		s.on("POST|PUT", XG + "kns/mzcp/df", r -> {
			int n = 0;
			for (Map<String, Object> row : maps(r.jsonArray())) {
				for (Map<String, Object> m : maps(s.get(F, "mzcp", str(row.get("dlrxh"))))) {
					if (str(m.get("xh")).equals(str(row.get("xh"))) && str(m.get("sqbzj")).equals(str(row.get("sqbzj")))) {
						m.put("fz", num(row.get("fz")));
						n++;
					}
				}
			}
			return n == 0 ? no("没有可评分的记录") : ok("评分成功");
		});

		String j = XG + "Jxgl/";
		// exemption from military training: xg.mxsq[xh]
		s.on("GET", j + "getJxglmxsq/{xh}", r -> ok(s.listAt(F, "mxsq", r.var("xh"))));
		s.on("GET", j + "getJxglmxsqfj/{xh}", r -> {
			List<Map<String, Object>> l = maps(s.listAt(F, "mxsq", r.var("xh")));
			return ok(List.of(map("fj", l.isEmpty() ? new ArrayList<>() : l.get(0).get("fj"))));
		});
		s.on("POST", j + "insertJxglMxsq", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.get("xh"));
			List<Object> l = s.listAt(F, "mxsq", xh);
			if (!where(l, "xn", b.get("xn")).isEmpty()) {
				return NOTREPEAT;
			}
			l.add(0, map("sqzj", s.newId("MX"), "xh", xh, "xn", str(b.get("xn")), "mxsqyy", str(b.get("mxsqyy")), "sfspqbtg", 0,
					"sfjrsplc", 0, "shzt", "待审核", "fj", attachments(s, b.get("fj"), null)));
			return ok("提交成功");
		});
		// leave: xg.qjsq[xh]
		s.on("GET", j + "getJxglqjsq/{xh}", r -> ok(s.listAt(F, "qjsq", r.var("xh"))));
		s.on("GET", j + "getJxglqjsqfj/{qjsqzj}", r -> {
			Map<String, Object> rec = find(s.get(F, "qjsq"), "qjsqzj", r.var("qjsqzj"));
			return rec == null ? no("请假申请不存在") : ok(List.of(map("fj", rec.get("fj"))));
		});
		s.on("POST", j + "insertJxglQjsq", r -> {
			Map<String, Object> b = r.jsonObject();
			String xh = str(b.get("xh"));
			if (xh.isEmpty() || str(b.get("qjkssj")).isEmpty() || str(b.get("qjjssj")).isEmpty()) {
				return no("请假信息不完整");
			}
			double days;
			try {
				days = Double.parseDouble(str(b.get("qjts")));
			} catch (NumberFormatException e) {
				days = 0;
			}
			s.listAt(F, "qjsq", xh).add(0, map("qjsqzj", s.newId("QJ"), "xh", xh, "xn", str(b.get("xn")), "qjsqyy",
					str(b.get("qjsqyy")), "qjkssj", str(b.get("qjkssj")), "qjjssj", str(b.get("qjjssj")), "qjts", days,
					"sfspqbtg", 0, "sfjrsplc", 0, "shzt", "待审核", "fdyshyy", "", "ejxyshyy", "", "fj",
					attachments(s, b.get("fj"), null)));
			return ok("提交成功");
		});
		// draft form (zbbd): xg.zbbd[xh] = {zbbdxx:[...], zbgzsm:[...]}
		s.on("GET", j + "getJxgl/{xh}", r -> okOr(s.get(F, "zbbd", r.var("xh")), "暂无转出报到信息"));
		s.on("POST", j + "insertJxglZbbd", r -> {
			Map<String, Object> b = r.jsonObject();
			List<Map<String, Object>> l = maps(s.get(F, "zbbd", str(b.get("xh")), "zbbdxx"));
			if (l.isEmpty()) {
				return no("暂无转出报到信息");
			}
			Map<String, Object> rec = l.get(0);
			if (num(rec.get("zblx")) != 0) {
				return NOTREPEAT;
			}
			for (String f : new String[] { "hklx", "hksfqzxx", "zblx" }) {
				rec.put(f, num(b.get(f)));
			}
			return ok("提交成功");
		});

		s.on("GET", XG + "lxgl/sxblcx/{xh}", r -> ok(s.listAt(F, "lxgl", r.var("xh"))));

		// counsellor rating: xg.fdykp[xh] = {fdy, kpxm, kpqy, xn}
		s.on("GET", XG + "xsgzkp/fdykp/{xh}", r -> okOr(s.get(F, "fdykp", r.var("xh")), "暂无辅导员考评"));
		s.on("PUT|POST", XG + "xsgzkp/insertXskpFdy", r -> {
			List<Map<String, Object>> rows = maps(r.jsonArray());
			if (rows.isEmpty()) {
				return no("没有评分");
			}
			Map<String, Object> rec = asMap(s.get(F, "fdykp", str(rows.get(0).get("kpr"))));
			if (rec == null) {
				return no("暂无辅导员考评");
			}
			List<Object> kpqy = new ArrayList<>();
			Map<String, Object> any = rows.get(0);
			for (Map<String, Object> item : maps(rec.get("kpxm"))) {
				Map<String, Object> row = first(rows, "xmzj", item.get("xmzj"));
				kpqy.add(map("fz", row == null ? 0 : num(row.get("fz")), "kpr", str(any.get("kpr")), "sfcx", 0, "kplx",
						str(any.get("kplx")), "xn", str(any.get("xn")), "kpsj", CampusServer.now(), "pfzj",
						row != null && row.get("pfzj") != null ? str(row.get("pfzj")) : s.newId("KP"), "gh", str(any.get("gh")),
						"createDate", CampusServer.now(), "xmzj", str(item.get("xmzj"))));
			}
			rec.put("kpqy", kpqy);
			return ok("提交成功");
		});
	}
}

/*
 * Stand-in for the campus servers (not part of the app): the office automation service
 * /oarest/resources/... (duty rota, meetings, notices, to-do documents and their handling) from
 * data/oa.json. Handling a document (saveDbsxSp) adds a record to its process history.
 */
package campusserver;

import static campusserver.CampusServer.first;
import static campusserver.CampusServer.map;
import static campusserver.CampusServer.no;
import static campusserver.CampusServer.num;
import static campusserver.CampusServer.ok;
import static campusserver.CampusServer.okOrNomore;
import static campusserver.CampusServer.page;
import static campusserver.CampusServer.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OaRoutes {

	private static final String F = "oa";
	private static final String OA = "/oarest/resources/";

	private OaRoutes() {
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
	}

	/** Items whose fields equal the given values (alternating field, value). */
	private static List<Object> filter(Object list, Object... fv) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : maps(list)) {
			boolean all = true;
			for (int k = 0; k + 1 < fv.length; k += 2) {
				all &= str(m.get((String) fv[k])).equals(str(fv[k + 1]));
			}
			if (all) {
				out.add(m);
			}
		}
		return out;
	}

	/** One entry per distinct combination of the given fields, in list order. */
	private static List<Object> distinct(Object list, String... fields) {
		Map<String, Object> seen = new LinkedHashMap<>();
		for (Map<String, Object> m : maps(list)) {
			StringBuilder key = new StringBuilder();
			Map<String, Object> row = new LinkedHashMap<>();
			for (String f : fields) {
				key.append(str(m.get(f))).append('/');
				row.put(f, m.get(f));
			}
			seen.putIfAbsent(key.toString(), row);
		}
		return new ArrayList<>(seen.values());
	}

	private static Map<String, Object> todo(CampusServer s, String docunid) {
		return first(s.get(F, "todos"), "docunid", docunid);
	}

	static void register(CampusServer s) {

		// ---- duty rota: oa.duty entries; oa.current names this week
		s.on("GET", OA + "zbap/findBzzb", r -> {
			Object cur = s.get(F, "current");
			Map<?, ?> c = cur instanceof Map ? (Map<?, ?>) cur : map();
			return ok(filter(s.get(F, "duty"), "schoolYear", c.get("schoolYear"), "semester", c.get("semester"), "week", c.get("week")));
		});
		s.on("GET", OA + "zbap/findZbap/{page}",
				r -> ok(page(distinct(s.get(F, "duty"), "schoolYear", "semester", "week"), 10, num(r.var("page")))));
		s.on("GET", OA + "zbap/findJtzbap/{sy}/{sem}/{week}",
				r -> ok(filter(s.get(F, "duty"), "schoolYear", r.var("sy"), "semester", r.var("sem"), "week", r.var("week"))));

		// ---- meetings: oa.meetings; recent = the current week's
		s.on("GET", OA + "hyap/findJqap", r -> {
			Object cur = s.get(F, "current");
			Map<?, ?> c = cur instanceof Map ? (Map<?, ?>) cur : map();
			return ok(filter(s.get(F, "meetings"), "xndm", c.get("schoolYear"), "xqdm", c.get("semester"), "xqz", c.get("week")));
		});
		s.on("GET", OA + "hyap/findQbap", r -> ok(distinct(s.get(F, "meetings"), "xndm", "xqdm", "xqz")));
		s.on("GET", OA + "hyap/findJthyap/{xndm}/{xqdm}/{xqz}",
				r -> ok(filter(s.get(F, "meetings"), "xndm", r.var("xndm"), "xqdm", r.var("xqdm"), "xqz", r.var("xqz"))));

		// ---- notices (status exact "ok"; "nomore" past the end)
		s.on("GET", OA + "tzgg/findTzgg/{page}", r -> {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> o : maps(page(maps(s.get(F, "notices")), 10, num(r.var("page"))))) {
				Map<String, Object> n = Json.copy(o);
				n.remove("xxnr");
				rows.add(n);
			}
			return okOrNomore(rows);
		});
		s.on("GET", OA + "tzgg/findTzggByZj/{ggzj}", r -> {
			Map<String, Object> n = first(s.get(F, "notices"), "ggzj", r.var("ggzj"));
			return n == null ? no("通知不存在") : ok(map("xxbt", n.get("xxbt"), "xxnr", str(n.get("xxnr"))));
		});

		// ---- to-do documents: oa.todos, each with its "detail" (form keys + processRecordBeanList)
		// pending for an account: wfStatus 待办 and the account among the next handlers (nextUserList)
		// of the last process record; done by an account: not pending for it, with a record of it
		s.on("GET", OA + "dbsx/findDbsx/{account}/{page}", r -> todoPage(s, r.var("account"), true, num(r.var("page"))));
		s.on("GET", OA + "dbsx/findHasDoneDbsx/{account}/{page}", r -> todoPage(s, r.var("account"), false, num(r.var("page"))));
		CampusServer.Handler detail = r -> {
			Map<String, Object> t = todo(s, r.var("docunid"));
			if (t == null || !str(t.get("lcbz")).equals(r.var("lcbz")) || !(t.get("detail") instanceof Map)) {
				return no("文档不存在");
			}
			return ok(t.get("detail"));
		};
		s.on("GET", OA + "dbsx/findDbsxDetail/{lcbz}/{account}/{docunid}", detail);
		s.on("GET", OA + "dbsx/findHasDoneDetail/{lcbz}/{account}/{docunid}", detail);

		// Handling form: oa.process, filled in with the document's keys.
		s.on("GET", OA + "dbsx/getOpenProcess/{account}/{processunid}/{docunid}", r -> {
			Map<String, Object> t = todo(s, r.var("docunid"));
			if (t == null) {
				return no("文档不存在");
			}
			Map<String, Object> p = Json.copy(s.mapAt(F, "process"));
			p.put("docunid", t.get("docunid"));
			p.put("processunid", t.get("processunid"));
			p.put("processName", t.get("wfProcessname"));
			p.put("author", r.var("account"));
			return ok(p);
		});
		s.on("GET", OA + "dbsx/getUserList", r -> ok(s.listAt(F, "userGroups")));

		// {"gh","processunid","docunid","shyj","action","nextNodeId","nextUserList"}
		s.on("PUT|POST", OA + "dbsx/saveDbsxSp", r -> {
			Map<String, Object> b = r.jsonObject();
			Map<String, Object> t = todo(s, str(b.get("docunid")));
			if (t == null || !(t.get("detail") instanceof Map)) {
				return no("文档不存在");
			}
			if (str(b.get("nextNodeId")).isEmpty()) {
				return no("请选择下一环节");
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> d = (Map<String, Object>) t.get("detail");
			List<Object> records = recordList(d);
			Map<String, Object> u = s.user(str(b.get("gh")));
			Object cur = s.get(F, "process", "currentNodeName");
			String now = CampusServer.now();
			records.add(map("currentNodeId", s.get(F, "process", "currentNodeId"), "currentNodeName", str(cur), "deptName",
					u == null ? "" : str(u.get("departmentnumber")), "difTime", "0", "docunid", t.get("docunid"), "endTime", now,
					"firstReadTime", now, "indexNum", String.valueOf(records.size() + 1), "nextNodeName", str(b.get("nextNodeId")),
					"nextUserList", str(b.get("nextUserList")), "orunid", s.newId("OR"), "overTime", "", "processName",
					str(t.get("wfProcessname")), "processduration", "0", "processunid", t.get("processunid"), "readFlag", "1",
					"remark", str(b.get("shyj")), "remarkType", "", "routerActionId", str(b.get("action")), "routerActionName",
					"提交", "showBlankFlag", "", "startTime", now, "userid", str(b.get("gh")), "username",
					u == null ? str(b.get("gh")) : str(u.get("firstname"))));
			// the document waits for the next handlers; with none it is finished
			t.put("wfStatus", str(b.get("nextUserList")).isEmpty() ? "已办理" : "待办");
			t.put("wfLastmodified", now);
			return ok(map("returnMsg", "办理成功"));
		});
	}

	private static Map<String, Object> todoPage(CampusServer s, String account, boolean pending, int page) {
		if (s.user(account) == null) {
			return no("用户不存在");
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> o : maps(s.get(F, "todos"))) {
			Object detail = o.get("detail");
			List<Map<String, Object>> records = maps(
					detail instanceof Map ? ((Map<?, ?>) detail).get("processRecordBeanList") : null);
			boolean waiting = "待办".equals(str(o.get("wfStatus"))) && !records.isEmpty()
					&& Arrays.asList(str(records.get(records.size() - 1).get("nextUserList")).split(",")).contains(account);
			boolean mine = !CampusServer.where(records, "userid", account).isEmpty();
			if (pending ? waiting : mine && !waiting) {
				Map<String, Object> t = Json.copy(o);
				t.remove("detail");
				rows.add(t);
			}
		}
		return okOrNomore(page(rows, 10, page));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> recordList(Map<String, Object> detail) {
		return (List<Object>) detail.computeIfAbsent("processRecordBeanList", k -> new ArrayList<Object>());
	}
}

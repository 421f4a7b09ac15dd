/*
 * Turns server response strings into lists or single beans. Each method parses the text with
 * org.json and reads the top-level "status". Only when it is "ok" does the method take "result",
 * either directly or from a nested "sqbxx" or "xsxx" array, turn that part back into text and hand
 * it to Gson. The TypeToken keeps the generic element type. Any other status, and any
 * JSONException, ends in a null return, so callers must treat null as "no data or unreadable". The
 * methods share no state and can be called in any order.
 */
package com.jalrobex.util.http;

import android.util.Log;

import com.jalrobex.entity.DemocracyTestBean;
import com.jalrobex.entity.FreeInsuredSQBBean;
import com.jalrobex.entity.FreeInsuredXsxxBean;
import com.jalrobex.entity.InsurdStudentBean;
import com.jalrobex.entity.InsuredBean;
import com.jalrobex.entity.InsuredStudentInformationBean;
import com.jalrobex.entity.InsuredSureBean;
import com.jalrobex.entity.oa.tzgg.SchoolInformBean;
import com.jalrobex.entity.oa.tzgg.SchoolInformNewsBean;
import com.jalrobex.view.discover.logistics.entity.RepairApplyBean;
import com.jalrobex.view.ky.entity.KyXmBean;
import com.jalrobex.view.rs.PersonnelBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>传回JSON数据解析类</p>
 */
public class JSONUtils {
	/**
	 * 民主测评状态返回
	 */
	public static List<DemocracyTestBean> getDemocracyByJSON(String str){
		List<DemocracyTestBean> datas = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			// getString throws JSONException when "status" is absent, and the catch then turns
			// that into a null return.
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// The anonymous subclass keeps List<DemocracyTestBean> at runtime, so Gson builds
				// beans rather than generic maps for each element.
				TypeToken<List<DemocracyTestBean>> tt = new TypeToken<List<DemocracyTestBean>>() {
				};
				// Gson's JsonSyntaxException is unchecked and is not a JSONException, so an
				// element that does not fit the bean leaves this method as an exception instead of
				// a null.
				datas = new Gson().fromJson(jsonArray.toString(),tt.getType());
				// Logs the whole list through its toString on every successful parse.
				Log.d("print", datas+":");
				return datas;
			}else{
				return null;
			}
		} catch (JSONException e) {
			Log.d("print", "json数据不对");
			e.printStackTrace();
		}
		return datas;
	}

/**
 * 学生保险 申请人信息 解析
 * */
	public static List<InsuredBean> getInsureByJSON(String str){
	List<InsuredBean> datas = null;
	try {
		JSONObject jsonObject = new JSONObject(str);
		String succ = jsonObject.getString("status");
		if ("ok".equals(succ)) {
			// Here "result" is an object and the list sits under its "sqbxx" key, as in
			// {"status":"ok","result":{"sqbxx":[...]}}. If either level is missing, the catch
			// yields null.
			JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("sqbxx");
			TypeToken<List<InsuredBean>> tt = new TypeToken<List<InsuredBean>>() {
			};
			datas = new Gson().fromJson(jsonArray.toString(),tt.getType());
			return datas;
		}else{
			return null;
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return datas;
}
	/**
	 * 保险参保 学生信息 解析
	 * */
	public static List<InsurdStudentBean> getInsureStudentByJSON(String str){
		List<InsurdStudentBean> datas = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Same nesting as above, but the array is read from "xsxx".
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("xsxx");
				TypeToken<List<InsurdStudentBean>> tt = new TypeToken<List<InsurdStudentBean>>() {};
				datas = new Gson().fromJson(jsonArray.toString(),tt.getType());
				return datas;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	/**
	 * 学生 信息 解析
	 * */
	public static List<InsuredStudentInformationBean> getInsureStudentInformationByJSON(String str){
		List<InsuredStudentInformationBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("xsxx");
				TypeToken<List<InsuredStudentInformationBean>> tt = new TypeToken<List<InsuredStudentInformationBean>>() {};
				// There is no early return here: a status other than "ok" leaves data null and
				// falls through to the final return.
				data = new Gson().fromJson(jsonArray.toString(),tt.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("print", "json错误");
		}

		return data;
	}
	/**
	 * 保险参保 学生信息 解析
	 * */
	public static List<InsuredSureBean> getInsureStudentSuredByJSON(String str){
		List<InsuredSureBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				TypeToken<List<InsuredSureBean>> tt = new TypeToken<List<InsuredSureBean>>() {};
				data = new Gson().fromJson(jsonArray.toString(),tt.getType());
			}else if("nomore".equals(succ)){
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("print", "json错误");
		}

		return data;
	}
	/**
	 * 解析 学生信息
	 * */
	public static List<FreeInsuredXsxxBean> getFreeInsuredXsxxByJson(String str){
		List<FreeInsuredXsxxBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Reads the nested "xsxx" array, the same shape as the insured-student methods
				// above.
				JSONArray array = jsonObject.getJSONObject("result").getJSONArray("xsxx");
				TypeToken<List<FreeInsuredXsxxBean>> tt = new TypeToken<List<FreeInsuredXsxxBean>>() {};
				data = new Gson().fromJson(array.toString(), tt.getType());
				return data;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("print", "json错误");
		}
		return data;
	}
	/**
	 * 解析 申请表信息
	 * */
	public static List<FreeInsuredSQBBean> getFreeInsuredSQBBeanByJson(String str){
		List<FreeInsuredSQBBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Reads the nested "sqbxx" array, the same shape as getInsureByJSON.
				JSONArray array = jsonObject.getJSONObject("result").getJSONArray("sqbxx");
				TypeToken<List<FreeInsuredSQBBean>> tt = new TypeToken<List<FreeInsuredSQBBean>>() {};
				data = new Gson().fromJson(array.toString(), tt.getType());
				return data;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("print", "json错误");

		}
		return data;
	}
	/**
	 * 解析 报修记录
	 * */
	public static List<RepairApplyBean> getRepairRecordBeanByJson(String str){
		List<RepairApplyBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Here "result" is itself the array, with no nested key.
				JSONArray array = jsonObject.getJSONArray("result");
				TypeToken<List<RepairApplyBean>> tt = new TypeToken<List<RepairApplyBean>>() {};
				data = new Gson().fromJson(array.toString(), tt.getType());
				return data;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TAG", "json错误");
		}


		return data;
	}
	/**
	 * 解析 经费管理数据
	 * */
	public static List<KyXmBean> getJFGLBeanByJson(String str){
		List<KyXmBean> data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Same flat shape: {"status":"ok","result":[...]} maps straight to the list.
				JSONArray array = jsonObject.getJSONArray("result");
				TypeToken<List<KyXmBean>> tt = new TypeToken<List<KyXmBean>>() {};
				data = new Gson().fromJson(array.toString(), tt.getType());
				return data;
			}else{
				Log.d("print", "没有数据");
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TAG", "json错误");
		}
		return data;
	}
	/**
	 * 解析 学校通知新闻 标题
	 * */
	public static List<SchoolInformBean> getSchoolInformBeanByJson(String str){
		List<SchoolInformBean> datas = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				JSONArray resultArray = jsonObject.getJSONArray("result");
				TypeToken<List<SchoolInformBean>> tt = new TypeToken<List<SchoolInformBean>>() {};
				datas = new Gson().fromJson(resultArray.toString(),
						tt.getType());
			}
			// This is checked after the "ok" branch. Since status holds a single value, at most
			// one of the two branches runs.
			if ("nomore".equals(succ)) {
				datas = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An "ok" response with an empty array, such as {"status":"ok","result":[]}, also becomes
		// null. Callers therefore see null for an empty page, for "nomore" and for bad input
		// alike.
		if(datas != null && datas.size()==0){
			datas=null;
		}
		return datas;
	}
	/**
	 * 解析 学校通知新闻 内容
	 * */
	public static SchoolInformNewsBean getSchoolNewsBeanByJson(String str) {
		SchoolInformNewsBean data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				// Here "result" is a single object, not an array, and maps to one bean.
				JSONObject obj = jsonObject.getJSONObject("result");
				TypeToken<SchoolInformNewsBean> tt = new TypeToken<SchoolInformNewsBean>() {};
				data = new Gson().fromJson(obj.toString(), tt.getType());
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 解析 找人
	 * */
	public static PersonnelBean getPersonnelBeanByJson(String str){
		PersonnelBean data = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			String succ = jsonObject.getString("status");
			if ("ok".equals(succ)) {
				JSONObject obj = jsonObject.getJSONObject("result");
				TypeToken<PersonnelBean> tt = new TypeToken<PersonnelBean>() {};
				data = new Gson().fromJson(obj.toString(), tt.getType());
				return data;
			}else if("nomore".equals(succ)){
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}

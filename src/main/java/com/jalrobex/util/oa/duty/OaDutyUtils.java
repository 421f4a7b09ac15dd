/*
 * Fetches duty rosters with asynchronous GETs: a paged list of OaDuty entries, this week's duty
 * details, and the details for a given school year, term and week. The paged request shares the
 * currentPage counter, which is advanced before each request and stepped back on a network
 * failure, so overlapping getDutyList calls each move to a new page. Both detail requests use Gson
 * to turn the result array into OaDutyDetails objects, then regroup them through
 * getOaDutyDetailsHashMap into campus, then weekday, then list, before handing the map to
 * WeekDutyRequestListener.
 */
package com.jalrobex.util.oa.duty;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.oa.duty.OaDuty;
import com.jalrobex.entity.oa.duty.OaDutyDetails;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public class OaDutyUtils {
	
	private String LOG_TAG = OaDutyUtils.class.getName();
	
	// The number of the last page requested. A value of 0 means no page has been requested yet, so
	// the next getDutyList asks for page 1.
	int currentPage = 0;
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	// Resets paging so that the next getDutyList starts again at page 1.
	public void RestoreDefaultCurrentPage(){
		this.currentPage = 0;
	}

	/** 分页获取值班表信息 */
	public void getDutyList(final DutyListRequestListener dutyListRequestListener) {

		// 获取url地址
		currentPage++;
		// currentPage has just been advanced, so starting from 0 the first request is for page 1
		// and the next for page 2.
		String url = "https://10.17.1.214:7001/oarest/resources/zbap/findZbap/" + this.currentPage;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					// The status is compared with OK without regard to case. An empty status, or
					// any exception such as a missing result key, reports
					// getDutyListSuccessFailed, and in those cases currentPage keeps its new
					// value.
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						
						JSONArray jsonArray = response.getJSONArray("result");
						TypeToken<List<OaDuty>> typeToken = new TypeToken<List<OaDuty>>(){};
						List<OaDuty> dutyListData = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						dutyListRequestListener.getDutyListSuccess(dutyListData);
						
					}else{
						
						dutyListRequestListener.getDutyListSuccessFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getDutyList error", e);
					dutyListRequestListener.getDutyListSuccessFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				// Steps the page back so that the next getDutyList asks for the same page again.
				// For example, a failure on page 3 leaves currentPage at 2.
				currentPage --;
				dutyListRequestListener.getDutyListSuccessFailed();
				Log.e(LOG_TAG, "getDutyList failed", throwable);
			}
		}));

	}
	
	/**
	 * 获取值班数据请求的监听器
	 *
	 */
	public interface DutyListRequestListener{
		/**
		 * Receives one page of OaDuty entries for each successful getDutyList call.
		 */
		public void getDutyListSuccess(List<OaDuty> listOaDutysData);
		/**
		 * Called on a non-OK status, a parsing exception or a network failure.
		 */
		public void getDutyListSuccessFailed();
	}
	
	/**
	 * 获取本周值班数据
	 * @param weekDutyRequestListener
	 */
	public void getThisWeekDuty(final WeekDutyRequestListener weekDutyRequestListener){
		String url = "https://10.17.1.214:7001/oarest/resources/zbap/findBzzb";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						JSONArray jsonArray = response.getJSONArray("result");
						TypeToken<List<OaDutyDetails>> typeToken = new TypeToken<List<OaDutyDetails>>(){};
						List<OaDutyDetails> dutyDetailsData = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						// Regroups the flat list by campus and weekday. The map is null when no
						// entry has a campus, so listeners can receive null on success.
						HashMap<String, HashMap<Integer, List<OaDutyDetails>>> dutyDetailsHashMap = getOaDutyDetailsHashMap(dutyDetailsData);
						weekDutyRequestListener.getWeekDutySuccess(dutyDetailsHashMap);
						
					}else{
						weekDutyRequestListener.getWeekDutyFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getThisWeekDuty error", e);
					weekDutyRequestListener.getWeekDutyFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				weekDutyRequestListener.getWeekDutyFailed();
				Log.e(LOG_TAG, "getThisWeekDuty failed", throwable);
			}
		}));
		
	}
	
	public interface WeekDutyRequestListener{
		/**
		 * Outer keys are campus names and inner keys are getWeekDay values. Each inner list holds
		 * that campus's entries for that day, and the whole map may be null.
		 */
		public void getWeekDutySuccess(HashMap<String, HashMap<Integer, List<OaDutyDetails>>> dutyDetailsHashMap);
		public void getWeekDutyFailed();
	}
	
	/**
	 * 根据学年，学期，周获取具体的值班表信息
	 * @param schoolYear 学年
	 * @param semester 学期
	 * @param week 周
	 * @param weekDutyRequestListener
	 */
	public void getJtDutyList(String schoolYear, int semester, int week, final WeekDutyRequestListener weekDutyRequestListener){
		// Path segments follow school year, term, week. For example, schoolYear "A", semester 2
		// and week 7 give the suffix /A/2/7, and schoolYear is appended without encoding.
		String url = "https://10.17.1.214:7001/oarest/resources/zbap/findJtzbap/" + schoolYear + "/" + semester + "/" + week;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
				
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					String msg = response.getString("status");
					if(!TextUtils.isEmpty(msg) && msg.toUpperCase().equals("OK")){
						
						JSONArray jsonArray = response.getJSONArray("result");
						TypeToken<List<OaDutyDetails>> typeToken = new TypeToken<List<OaDutyDetails>>(){};
						List<OaDutyDetails> dutyDetailsData = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						// Shares the regrouping step and the callbacks with getThisWeekDuty, so
						// both deliver a map of the same shape.
						HashMap<String, HashMap<Integer, List<OaDutyDetails>>> dutyDetailsHashMap = getOaDutyDetailsHashMap(dutyDetailsData);
						weekDutyRequestListener.getWeekDutySuccess(dutyDetailsHashMap);
						
					}else{
						weekDutyRequestListener.getWeekDutyFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getJtDutyList error", e);
					weekDutyRequestListener.getWeekDutyFailed();
				}
				
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				weekDutyRequestListener.getWeekDutyFailed();
				Log.e(LOG_TAG, "getJtDutyList failed", throwable);
			}
		}));
	}
	
	
	/**
	 * 将dutyDetailsData装换为分区、以及星期几的结构
	 * @param dutyDetailsData 已经获取的数据列表
	 * @return
	 */
	private HashMap<String, HashMap<Integer, List<OaDutyDetails>>> getOaDutyDetailsHashMap(List<OaDutyDetails> dutyDetailsData){
		// First pass: bucket the entries by campus, dropping any entry whose campus is null or
		// empty.
		HashMap<String, List<OaDutyDetails>> initDutyDetailsHashMap = new HashMap<String, List<OaDutyDetails>>();
		if(dutyDetailsData != null && dutyDetailsData.size() > 0){
			for(OaDutyDetails temp : dutyDetailsData){
				String fq = temp.getCampus();
				if(!TextUtils.isEmpty(fq)){
					if(initDutyDetailsHashMap.containsKey(fq)){
						List<OaDutyDetails> tempData = initDutyDetailsHashMap.get(fq);
						tempData.add(temp);
						initDutyDetailsHashMap.put(fq, tempData);
					}else{
						List<OaDutyDetails> tempData = new ArrayList<OaDutyDetails>();
						tempData.add(temp);
						initDutyDetailsHashMap.put(fq, tempData);
					}
				}
			}
			
			if(initDutyDetailsHashMap.size() > 0){
				Set<String> keys = initDutyDetailsHashMap.keySet();
				Iterator it = keys.iterator();
				
				HashMap<String, HashMap<Integer, List<OaDutyDetails>>> dutyDetailsHashMap
				= new HashMap<String, HashMap<Integer,List<OaDutyDetails>>>();
				
				while(it.hasNext()){
					String tempKey = (String) it.next();
					List<OaDutyDetails> listOaDutyDetailsByFq = initDutyDetailsHashMap.get(tempKey);
					if(listOaDutyDetailsByFq != null && listOaDutyDetailsByFq.size() > 0){
						// Orders each campus's entries by weekday, lowest first. Collections.sort
						// is stable, so entries for the same day keep the order in which they were
						// received.
						Collections.sort(listOaDutyDetailsByFq, new Comparator<OaDutyDetails>() {
		
							@Override
							public int compare(OaDutyDetails object1,
									OaDutyDetails object2) {
								int object1WeekDay = object1.getWeekDay();
								int object2WeekDay = object2.getWeekDay();
								
								// A three-way comparison of the weekday ints, equivalent to
								// Integer.compare and free of overflow from subtraction.
								return object1WeekDay < object2WeekDay ? -1 : (object1WeekDay == object2WeekDay ? 0 : 1);
							}
						});
						
						// Second pass: bucket this campus's sorted entries by weekday. For
						// example, entries (East,3), (East,1) and (West,1) give East mapped to {1:
						// [..], 3: [..]} and West mapped to {1: [..]}.
						HashMap<Integer, List<OaDutyDetails>> dataDutyList = new HashMap<Integer, List<OaDutyDetails>>();
						
						for(OaDutyDetails temp : listOaDutyDetailsByFq){
							int weekDay = temp.getWeekDay();
							if(dataDutyList.containsKey(weekDay)){
								List<OaDutyDetails> dataDutyListItem = dataDutyList.get(weekDay);
								dataDutyListItem.add(temp);
								dataDutyList.put(weekDay, dataDutyListItem);
							}else {
								List<OaDutyDetails> dataDutyListItem = new ArrayList<OaDutyDetails>();
								dataDutyListItem.add(temp);
								dataDutyList.put(weekDay, dataDutyListItem);
							}
						}
						
						dutyDetailsHashMap.put(tempKey, dataDutyList);
					}
				}
				return dutyDetailsHashMap;
			}
		}
		
		// Reached when the input is null or empty, or when no entry had a campus, so callers
		// receive null rather than an empty map.
		return null;
	}

}

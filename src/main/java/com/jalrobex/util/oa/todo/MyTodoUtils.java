/*
 * Sends GET requests for to-do lists, details, an open process and a user list, plus one PUT that
 * saves a JSON body, and hands results back only through the listener interfaces declared in this
 * class. Most request paths include the account string read from SharedPreferencesUtils under
 * "account" at call time. A JSON object reply is accepted only when its "status" equals OK
 * ignoring case, and its payload under "result" is parsed with Gson. Nested lists are parsed in a
 * second pass and attached through setters. Non-OK statuses, JSON errors and HTTP failures go to
 * the listener's failure method, except that the to-do list calls report a non-OK status through
 * nomore.
 */
package com.jalrobex.util.oa.todo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.oa.todo.HandleProcessBean;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.entity.oa.todo.NextNodeListBean;
import com.jalrobex.entity.oa.todo.ProcessRecordBeanList;
import com.jalrobex.entity.oa.todo.SchoolUserBean;
import com.jalrobex.entity.oa.todo.TodoDetailsBean;
import com.jalrobex.entity.oa.todo.UserListBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MyTodoUtils {
	/**
	 * Tag for every Log.e call below; it is the fully qualified class name.
	 */
	private String						LOG_TAG				= MyTodoUtils.class.getName();
	/**
	 * Used to read the stored account before each request and passed to the PUT call.
	 */
	private Context						mContext;
	
	/**
	 * Callbacks for getMyTodo and getMyHaveTodo: a parsed list on OK status, nomore for any other
	 * status, and getMyTodoFailed for HTTP errors or unparsable replies.
	 */
	public interface MyTodoRequestListener{
		public void getMyTodo(List<MyTodoBean> myTodoList);
		public void getMyTodoFailed();
		public void nomore();
	}
	
	public interface GetTodoDetailsListener{
		public void getTodoDetailsSuccess(TodoDetailsBean todoDetails);
		public void getTodoDetailsFailed();
	}

	public interface GetOpenProcessListener{
		public void getOpenProcessSuccess(HandleProcessBean handleProcess);
		public void getOpenProcessFailed();
	}

	public interface GetUserListListener{
		public void getUserListSuccess(List<SchoolUserBean> schoolUserList);
		public void getUserListFailed();
	}

	public interface SaveDbsxSpListener{
		public void saveDbsxSpSuccess(String returnMsg);
		public void saveDbsxSpFailed();
	}
	
	public MyTodoUtils(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * Differs from getMyHaveTodo only in the base path; both share getTodoData's path building,
	 * parsing and callbacks.
	 */
	public void getMyTodo(int type, final MyTodoRequestListener myTodoRequestListener){
		String url = "https://10.17.1.214:7001/oarest/resources/dbsx/findDbsx/";
		getTodoData(url, type, myTodoRequestListener);
	}
	
	public void getMyHaveTodo(int type, final MyTodoRequestListener myTodoRequestListener){
		String url = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDbsx/";
		getTodoData(url, type, myTodoRequestListener);
	}
	
	/**
	 * The request URL is the base plus the stored account, "/" and the type. For example, account
	 * 10000055 and type 2 give ".../findDbsx/10000055/2".
	 */
	private void getTodoData(String url, int type, final MyTodoRequestListener myTodoRequestListener){
		String account = SharedPreferencesUtils.getInstances(mContext).getString("account");
		url = new StringBuilder(url).append(account).append("/").append(type).toString();
		// The JSONArray overload is empty, so only a reply that is a JSON object reaches the
		// listener.
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("get", new HttpRequestCallBack() {
			@Override
			public void onHttpSuccess(String TAG, JSONArray response) {
			}
			
			@Override
			public void onHttpSuccess(String TAG, JSONObject response) {
				try {
					String status = response.getString("status");
					// The check ignores case, so "ok" and "Ok" both pass. A reply with no status
					// key throws JSONException and goes to the catch, which reports failure rather
					// than nomore.
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						JSONArray jsonArray = response.getJSONArray("result");
						TypeToken<List<MyTodoBean>> typeToken = new TypeToken<List<MyTodoBean>>() {};
						// The TypeToken keeps the element type, so Gson builds MyTodoBean objects
						// instead of generic maps.
						List<MyTodoBean> list = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						myTodoRequestListener.getMyTodo(list);
					}else{
						// Any non-OK status, including an empty one, is treated as no more data,
						// not as a failure.
						myTodoRequestListener.nomore();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getMyTodo error", e);
					myTodoRequestListener.getMyTodoFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String TAG, Throwable e) {
				myTodoRequestListener.getMyTodoFailed();
				Log.e(LOG_TAG, "getMyTodo failed", e);
			}
		}));
	}

	public void getMyHaveTodoDetails(String processName, String docunid, final GetTodoDetailsListener getTodoDetailsListener){
		String account = SharedPreferencesUtils.getInstances(mContext).getString("account");
		// Path segments are appended as given, in the order process name, stored account, docunid.
		String url = new StringBuilder("https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/").append(processName).append("/").append(account).append("/").append(docunid).toString();
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("tododetails", new HttpRequestCallBack() {
			@Override
			public void onHttpSuccess(String TAG, JSONArray response) {
			}
			
			@Override
			public void onHttpSuccess(String TAG, JSONObject response) {
				try {
					String status = response.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						TodoDetailsBean todoDetails = new TodoDetailsBean();
						JSONObject jsonObject = response.getJSONObject("result");
						// Gson fills the bean from the whole result object. The record list is
						// then parsed on its own and set through the setter, so on success the
						// bean carries the list built here.
						todoDetails = new Gson().fromJson(jsonObject.toString(), TodoDetailsBean.class);
						// If processRecordBeanList is missing, this throws and the whole details
						// call reports failure.
						JSONArray jsonArray = jsonObject.getJSONArray("processRecordBeanList");
						TypeToken<List<ProcessRecordBeanList>> typeToken = new TypeToken<List<ProcessRecordBeanList>>() {};
						List<ProcessRecordBeanList> list = new Gson().fromJson(jsonArray.toString(), typeToken.getType());
						todoDetails.setProcessRecordBeanList(list);
						getTodoDetailsListener.getTodoDetailsSuccess(todoDetails);
					}else{
						getTodoDetailsListener.getTodoDetailsFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getMyTododetails error", e);
					getTodoDetailsListener.getTodoDetailsFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String TAG, Throwable e) {
				Log.e(LOG_TAG, "getMyTododetails failed", e);
				getTodoDetailsListener.getTodoDetailsFailed();
			}
		}));
	}

	public void getOpenProcess(String processId, String docunid, final GetOpenProcessListener getOpenProcessListener){
		String account = SharedPreferencesUtils.getInstances(mContext).getString("account");
		// Unlike the details path, the account comes first here, then the process id, then
		// docunid.
		String url = new StringBuilder("https://10.17.1.214:7001/oarest/resources/dbsx/getOpenProcess/").append(account).append("/").append(processId).append("/").append(docunid).toString();
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getUserList", new HttpRequestCallBack() {
			@Override
			public void onHttpSuccess(String TAG, JSONArray response) {
			}
			
			@Override
			public void onHttpSuccess(String TAG, JSONObject response) {
				try {
					String status = response.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						HandleProcessBean handleProcess = new HandleProcessBean();
						JSONObject jsonObject = response.getJSONObject("result");
						handleProcess = new Gson().fromJson(jsonObject.toString(), HandleProcessBean.class);
						// Each next node is parsed in two passes: first as a NextNodeListBean,
						// then its userList value is read back as JSON text and parsed into
						// UserListBean objects.
						JSONArray jsonArray = jsonObject.getJSONArray("nextNodeList");
						List<NextNodeListBean> allDataList = new ArrayList<NextNodeListBean>();
						// An empty nextNodeList gives the bean an empty list, not null.
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							NextNodeListBean nextNodeListBean = new NextNodeListBean();
							nextNodeListBean = new Gson().fromJson(jsonObject1.toString(), NextNodeListBean.class);
							// getString turns the userList array into its JSON text. A node
							// without userList throws, which fails the whole call.
							String userList = jsonObject1.getString("userList");
							TypeToken<List<UserListBean>> typeToken = new TypeToken<List<UserListBean>>() {};
							List<UserListBean> list = new Gson().fromJson(userList, typeToken.getType());
							nextNodeListBean.setList(list);
							allDataList.add(nextNodeListBean);
						}
						handleProcess.setList(allDataList);
						getOpenProcessListener.getOpenProcessSuccess(handleProcess);
					}else{
						getOpenProcessListener.getOpenProcessFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getUserList error", e);
					getOpenProcessListener.getOpenProcessFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String TAG, Throwable e) {
				Log.e(LOG_TAG, "getUserList failed", e);
				getOpenProcessListener.getOpenProcessFailed();
			}
		}));
	}

	public void getUserList(final GetUserListListener getUserListListener){
		// This is the only GET path here that does not include the stored account.
		String url = "https://10.17.1.214:7001/oarest/resources/dbsx/getUserList";
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getUserList", new HttpRequestCallBack() {
			@Override
			public void onHttpSuccess(String TAG, JSONArray response) {
			}
			
			@Override
			public void onHttpSuccess(String TAG, JSONObject response) {
				try {
					String status = response.getString("status");
					if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
						// result must be an array of groups, each holding its own userList array.
						// The groups are parsed in the same two passes as the next nodes in
						// getOpenProcess.
						JSONArray jsonArray = response.getJSONArray("result");
						List<SchoolUserBean> alllist = new ArrayList<SchoolUserBean>();
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							SchoolUserBean schoolUsers = new SchoolUserBean();
							schoolUsers = new Gson().fromJson(jsonObject.toString(), SchoolUserBean.class);
							String userList = jsonObject.getString("userList");
							TypeToken<List<UserListBean>> typeToken = new TypeToken<List<UserListBean>>() {};
							List<UserListBean> list = new Gson().fromJson(userList, typeToken.getType());
							schoolUsers.setList(list);
							alllist.add(schoolUsers);
						}
						getUserListListener.getUserListSuccess(alllist);
					}else{
						getUserListListener.getUserListFailed();
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "getUserList error", e);
					getUserListListener.getUserListFailed();
				}
			}
			
			@Override
			public void onHttpFailure(String TAG, Throwable e) {
				Log.e(LOG_TAG, "getUserList failed", e);
				getUserListListener.getUserListFailed();
			}
		}));
	}

	/**
	 * Sends the caller's JSON as a PUT body. The listener may be null, in which case the outcome
	 * is only logged or printed.
	 */
	public void saveDbsxSp(JSONObject jsonObject, final SaveDbsxSpListener saveDbsxSpListener){
		try {
			// The body is encoded in UTF-8 to match the charset in the content type passed below.
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			String url = "https://10.17.1.214:7001/oarest/resources/dbsx/saveDbsxSp";
			AsyncHttp.ClientPut(mContext, url, stringEntity, "application/json;charset=UTF-8", new NetForJsonDataCallBack("saveDbsxSp", new HttpRequestCallBack() {
				@Override
				public void onHttpSuccess(String TAG, JSONArray response) {
				}
				
				@Override
				public void onHttpSuccess(String TAG, JSONObject response) {
					try {
						String status = response.getString("status");
						// Only an OK status with a returnMsg inside result returns early with
						// success. Every other path falls through to saveDbsxSpFailed below.
						if(!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")){
							JSONObject jsonObject = response.getJSONObject("result");
							String returnMsg = jsonObject.getString("returnMsg");
							if(saveDbsxSpListener != null){
								saveDbsxSpListener.saveDbsxSpSuccess(returnMsg);
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached for a non-OK status or a JSONException while reading the reply.
					if(saveDbsxSpListener != null){
						saveDbsxSpListener.saveDbsxSpFailed();
					}
				}
				
				@Override
				public void onHttpFailure(String TAG, Throwable e) {
					if(saveDbsxSpListener != null){
						saveDbsxSpListener.saveDbsxSpFailed();
					}
					Log.e(LOG_TAG, "submit saveDbsxSp failed", e);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

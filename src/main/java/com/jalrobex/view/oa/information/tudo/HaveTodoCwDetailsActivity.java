/*
 * Shows the details of one handled workflow item. The MyTodoBean passed under the intent key
 * "data" fills the title and the first header at once. A GET request built from its lcbz, its
 * docunid and the stored account fetches the rest. The HTTP callback stores the result object and
 * the parsed process records in fields, then posts message codes to the handler. The handler shows
 * or dismisses the progress dialog and calls initValue to fill the second header and the list.
 * onCreate must run initView before initHeaderView and loadData, because both read bean, listView
 * and adapter.
 */
package com.jalrobex.view.oa.information.tudo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.todo.ProcessAdapter;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.entity.oa.todo.ProcessRecordBeanList;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.todo.ProcessInfoDetailsDialog;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已办详情
 */
@SuppressLint("HandlerLeak")
public class HaveTodoCwDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The first seven views sit in the first header and are set once from bean; the following six
	 * sit in the second header and are set by initValue from the server result.
	 */
	private TextView tvDh;
	private TextView tvBt;
	private TextView tvDqzt;
	private TextView tvDqclr;
	private TextView tvSqsj;
	private TextView tvSqr;
	private TextView tvYhs;
	private TextView tvLwbt;
	private TextView tvJjcd;
	private TextView tvLxdh;
	private TextView tvLwdw;
	private TextView tvSwbh;
	private TextView tvLxr;
	private TextView tvTitle;
	private ImageView ivBack;// 返回
	private ListView listView;
	/**
	 * Supplies every request parameter and every first-header value.
	 */
	private MyTodoBean bean;
	private ProcessAdapter adapter;
	/**
	 * Starts as an empty list in initView; the success callback replaces it with the parsed
	 * records before initValue passes it to the adapter.
	 */
	private List<ProcessRecordBeanList> list;
	private ECProgressDialog ecProgressDialog;
	/**
	 * The "result" object of a successful response, assigned before QUERY_SUCCESS is posted so
	 * initValue can read it.
	 */
	private JSONObject object;
	private ProcessInfoDetailsDialog processInfoDetailsDialog;

	/**
	 * Message codes for handler: START_QUERY shows the progress dialog, END_QUERY dismisses it,
	 * and QUERY_FAILED and QUERY_SUCCESS each queue END_QUERY before a toast or initValue.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);
		// Must come first: it reads bean and creates listView and adapter, which the header setup
		// and the request both use.
		initView();
		initHeaderView();
		loadData();
        initListener();
	}

	/**
	 * 初始化头部
	 */
	private void initHeaderView() {
		//第一个头部
		View headerView=LayoutInflater.from(this).inflate(R.layout.layout_have_todo_header, null);
		tvDh = (TextView) headerView.findViewById(R.id.tv_dh);
		tvBt = (TextView) headerView.findViewById(R.id.tv_bt);
		tvDqzt = (TextView) headerView.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView) headerView.findViewById(R.id.tv_dqclr);
		tvSqsj = (TextView) headerView.findViewById(R.id.tv_sqsj);
		tvSqr = (TextView) headerView.findViewById(R.id.tv_sqr);
		tvYhs = (TextView) headerView.findViewById(R.id.tv_yhs);
		//赋值
		tvDh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvSqsj.setText(bean.getWfDoccreated());
		tvSqr.setText(bean.getWfAddnameCn());
		tvYhs.setText(bean.getDdtime());
		// The two headers take list positions 0 and 1, which is why onItemClick subtracts two.
		listView.addHeaderView(headerView);
		
		//第二个头部
		View headerView2=LayoutInflater.from(this).inflate(R.layout.activity_not_todo_cw_details, null);
		tvLwbt = (TextView) headerView2.findViewById(R.id.tv_lwbt);
		tvLxdh = (TextView) headerView2.findViewById(R.id.tv_lxdh);
		tvJjcd = (TextView) headerView2.findViewById(R.id.tv_jjcd);
		tvLxr = (TextView) headerView2.findViewById(R.id.tv_lxr);
		tvLwdw = (TextView) headerView2.findViewById(R.id.tv_lwdw);
		tvSwbh = (TextView) headerView2.findViewById(R.id.tv_swbh);
		listView.addHeaderView(headerView2);
		// Both headers are added before the adapter is set, since ListView on older Android
		// versions rejects addHeaderView once an adapter is attached.
		listView.setAdapter(adapter);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still showing, for example when the screen is closed while the
		// request is pending, so it does not stay attached to the finished activity's window.
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		if (processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * 赋值
	 */
	protected void initValue() {
		// A missing key reads as an empty string, so the later fields and the adapter update
		// still run.
		try {
			tvLwbt.setText(object.optString("subject"));
			// getType turns the code into a label; a missing "jjcd" reads as "" and so shows "一般".
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvLxdh.setText(object.optString("lxdh"));
			tvLwdw.setText(object.optString("lwdw"));
			tvSwbh.setText(object.optString("swbh"));
			tvLxr.setText(object.optString("lxr"));
			
			// Replaces the adapter data with the parsed records and redraws the rows below the two
			// headers.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据紧急程度--转换其代码
	 */
	private String getType(String string) {
		String str ;
		// Exact string matches on "1" to "5" only; for example "3" returns "加急", while "", "0" or
		// " 1" fall through to "一般".
		if (string.equals("1")) {
			str= "特提";
		} else if (string.equals("2")) {
			str= "特急";
		} else if (string.equals("3")) {
			str= "加急";
		} else if (string.equals("4")) {
			str= "平急";
		} else if (string.equals("5")) {
			str= "急件";
		}else {
			 str="一般";
		}
		return str;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The starting intent must carry a MyTodoBean under "data"; without extras getExtras()
		// returns null and this line throws.
		bean = (MyTodoBean) getIntent().getExtras().get("data");

		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());
		adapter = new ProcessAdapter(this);
		list = new ArrayList<ProcessRecordBeanList>();
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		String lcbz=bean.getLcbz();
		String docunid=bean.getDocunid();
    	// The account saved under "account" becomes the middle path segment of the request.
    	String xh=SharedPreferencesUtils.getInstances(HaveTodoCwDetailsActivity.this).getString("account");
		// The path is lcbz/account/docunid, joined as the values stand with no encoding of the
		// segments.
		String url="https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/" + lcbz + "/" + xh + "/" + docunid;
		// Posted before the request starts; the handler processes messages in posting order, so
		// the dialog is shown before any result message is handled.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url,new NetForJsonDataCallBack("", new HttpRequestCallBack() {
					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}
					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						try {
							// getString throws when "status" is absent, and the catch below turns
							// that into QUERY_FAILED.
							String status=response.getString("status");
							// The comparison ignores case, so "ok" and "Ok" both count as success;
							// any other text fails.
							if(!TextUtils.isEmpty(status)&&status.toUpperCase().equals("OK")){
								JSONObject jsonObject = response.getJSONObject("result");
								object=jsonObject;
								// object is assigned before this call, so if the array is missing
								// or Gson throws, object is set, list keeps its old value, and
								// QUERY_FAILED is posted.
								JSONArray jsonArray = object.getJSONArray("processRecordBeanList");
								TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {
								};
								// The TypeToken keeps the element type ProcessRecordBeanList; with
								// a raw List type Gson would build plain maps instead.
								list = new Gson().fromJson(jsonArray.toString(),token.getType());
								
								handler.sendEmptyMessage(QUERY_SUCCESS);
							}else{
								handler.sendEmptyMessage(QUERY_FAILED);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(QUERY_FAILED);
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable throwable) {
						Log.e("TAG", "getMyTodo failed", throwable);
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				}));
	}

	/**
	 * 事件Handle
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				ecProgressDialog.show();
				break;
			case END_QUERY:
				ecProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// Dismissal is queued, not done at once, so it runs after this message finishes:
				// after the toast here, and after initValue in the success case.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				//赋值
				initValue();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 初始化
	 */
	private void initListener() {
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Same exit path as onBackPressed: the activity finishes, then AnimTools.exitToRight
			// runs.
			AnimTools.exitToRight(HaveTodoCwDetailsActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(HaveTodoCwDetailsActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions 0 and 1 are the two headers; for example, a tap at position 4 shows adapter
		// item 2, and header taps do nothing.
		if (position >= 2) {
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}
}

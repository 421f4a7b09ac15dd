/*
 * Shows the details of one pending submission and lets the user go on to handle it. The MyTodoBean
 * from the intent fills the title and the first header at once. A GET request then returns the
 * remaining fields and the process records, which the callback stores in object and list before
 * posting a message to the handler. The handler drives the progress dialog and calls initValue to
 * fill the second header and the adapter. The handle button opens HandleProcessActivity with the
 * bean's process id, document id and status, and tapping a record below the two headers opens its
 * details dialog.
 */
package com.jalrobex.view.oa.information.tudo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 呈文的待办详细信息页面
 *
 */
@SuppressLint("HandlerLeak")
public class NotTodoCwDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageView ivBack;
	private TextView tvTitle;
	private ECProgressDialog ecProgressDialog;
	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	/**
	 * Supplied by the starting intent under "data"; initView must read it before the headers, the
	 * URL or goToHandle use it.
	 */
	private MyTodoBean bean;
	/**
	 * Looked up in initView and relabelled there; onClick matches its id to start handling.
	 */
	private Button btnHandle;
	private ProcessAdapter adapter;
	/** 开始查询 **/
	private final int START_QUERY = 1;
	/** 结束查询 **/
	private final int END_QUERY = 2;
	/** 查询出错 **/
	private final int QUERY_FAILED = 3;
	/** 查询成功 **/
	private final int QUERY_SUCCESS = 4;
	/**
	 * Empty until the HTTP callback replaces it with the parsed records, which initValue passes to
	 * the adapter.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The response's "result" object, written by the callback just before QUERY_SUCCESS is posted
	 * and read by initValue when that message is handled.
	 */
	private JSONObject object;

	private TextView tvBh;
	private TextView tvBt;
	private TextView tvLz;
	private TextView tvDqzt;
	private TextView tvDqclr;
	private TextView tvDdsj;
	private TextView tvSqr;
	private TextView tvFqsj;
	private TextView tvYdd;
	private TextView tvLwbt;
	private TextView tvJjcd;
	private TextView tvLxdh;
	private TextView tvLxr;
	private TextView tvLwdw;
	private TextView tvSwbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain btn_do_something, because initView calls setText on it without a
		// null check.
		setContentView(R.layout.public_common_list);
		// initView must come first: it sets bean, listView, adapter and btnHandle, which the later
		// calls use.
		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	/**
	 * Fields shown before the request finishes come from the bean. The second header's six views
	 * are filled later by initValue.
	 */
	private void initHeaderView() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.layout_not_todo_header, null);

		tvBh = (TextView) header.findViewById(R.id.tv_bh);
		tvBt = (TextView) header.findViewById(R.id.tv_bt);
		tvLz = (TextView) header.findViewById(R.id.tv_lz);
		tvDqzt = (TextView) header.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView) header.findViewById(R.id.tv_dqclr);
		tvDdsj = (TextView) header.findViewById(R.id.tv_ddsj);
		tvSqr = (TextView) header.findViewById(R.id.tv_sqr);
		tvFqsj = (TextView) header.findViewById(R.id.tv_fqsj);
		tvYdd = (TextView) header.findViewById(R.id.tv_ydd);
		tvBh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvLz.setText(bean.getWfAddnameCnLY());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvDdsj.setText(bean.getWfLastmodified());
		tvSqr.setText(bean.getWfAddnameCn());
		tvFqsj.setText(bean.getWfDoccreated());
		tvYdd.setText(bean.getDdtime());

		listView.addHeaderView(header);

		View header1 = LayoutInflater.from(this).inflate(
				R.layout.activity_not_todo_cw_details, null);
		tvLwbt = (TextView) header1.findViewById(R.id.tv_lwbt);
		tvLxdh = (TextView) header1.findViewById(R.id.tv_lxdh);
		tvJjcd = (TextView) header1.findViewById(R.id.tv_jjcd);
		tvLxr = (TextView) header1.findViewById(R.id.tv_lxr);
		tvLwdw = (TextView) header1.findViewById(R.id.tv_lwdw);
		tvSwbh = (TextView) header1.findViewById(R.id.tv_swbh);
		listView.addHeaderView(header1);
		// Both headers are added before the adapter is set, which older Android versions require,
		// and they take list positions 0 and 1.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still showing, so none stays attached to the window of the destroyed
		// activity.
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		if (processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * Runs on the handler's thread after QUERY_SUCCESS. A missing key reads as an empty string,
	 * so the remaining fields and the adapter update still run.
	 */
	protected void initValue() {
		try {
			tvLwbt.setText(object.optString("subject"));
			// optString returns "" for a missing key, and getType maps that to its default label.
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvLxdh.setText(object.optString("lxdh"));
			tvLwdw.setText(object.optString("lwdw"));
			tvSwbh.setText(object.optString("swbh"));
			tvLxr.setText(object.optString("lxr"));
			// Gives the adapter the records parsed in loadData; notifyDataSetChanged redraws the
			// rows under the headers.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the urgency code to a label. "1" through "5" each have one, and anything else,
	 * including "" for a missing key, gets the default label. For example, "3" fails the first two
	 * tests and returns the third label.
	 */
	private String getType(String string) {
		String str = "";
		if (string.equals("1")) {
			str = "特提";
		} else if (string.equals("2")) {
			str = "特急";
		} else if (string.equals("3")) {
			str = "加急";
		} else if (string.equals("4")) {
			str = "平急";
		} else if (string.equals("5")) {
			str = "急件";
		} else {
			str = "一般";
		}
		return str;
	}

	private void initView() {
		// Throws if the intent has no extras or if "data" is not a MyTodoBean, so the starting
		// screen must always supply it.
		bean = (MyTodoBean) getIntent().getExtras().get("data");
		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());

		btnHandle = (Button) findViewById(R.id.btn_do_something);
		btnHandle.setText("处理");
		adapter = new ProcessAdapter(this);
		list = new ArrayList<ProcessRecordBeanList>();
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case START_QUERY:
				ecProgressDialog.show();
				break;

			case END_QUERY:
				ecProgressDialog.dismiss();
				break;

			case QUERY_FAILED:
				// END_QUERY is queued rather than handled inline, so the progress dialog closes on
				// the next message after the toast is shown.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;

			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				initValue();
				break;

			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	private void loadData() {
		String lcbz = bean.getLcbz();
		String docunid = bean.getDocunid();
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		// The URL ends with lcbz, the stored account and docunid, in that order; a null value
		// becomes the literal text "null" in the path.
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findDbsxDetail/"
				+ lcbz + "/" + xh + "/" + docunid;
		// Queued before the request starts, so the progress dialog is shown by the looper after
		// onCreate returns.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						Log.i("oa", response.toString());
						try {
							// A missing "status", "result" or "processRecordBeanList" throws here
							// or below and ends in QUERY_FAILED. The status test ignores case, so
							// "ok" counts as success.
							String status = response.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								JSONObject jsonObject = response
										.getJSONObject("result");
								object = jsonObject;
								JSONArray processRecordBeanList = object
										.getJSONArray("processRecordBeanList");

								Type type = new TypeToken<List<ProcessRecordBeanList>>() {
								}.getType();
								Gson gson = new Gson();
								// Gson turns the array's JSON text into the record list through
								// the generic type taken from the anonymous TypeToken; an empty
								// array yields an empty list.
								list = gson.fromJson(
										processRecordBeanList.toString(), type);

								// Posted only after both object and list are assigned, so
								// initValue reads the data from this response.
								handler.sendEmptyMessage(QUERY_SUCCESS);
							}

							else {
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
						// Network failures end the query the same way as a non-OK status: the
						// dialog is dismissed and a toast is shown.
						handler.sendEmptyMessage(QUERY_FAILED);
					}

				}));
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		btnHandle.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);

			break;
		case R.id.btn_do_something:
			goToHandle();

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	/**
	 * Passes the bean's processunid, docunid and status as extras. This screen is not finished, so
	 * it stays on the back stack under the new one.
	 */
	private void goToHandle() {
		Intent intent = new Intent();
		intent.setClass(this, HandleProcessActivity.class);
		intent.putExtra("processunid", bean.getProcessunid());
		intent.putExtra("docunid", bean.getDocunid());
		intent.putExtra("wfstatus", bean.getWfStatus());
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The two header views take positions 0 and 1, so position 2 maps to adapter item 0, and
		// taps on the headers do nothing.
		if (position >= 2) {
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter
					.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}

}

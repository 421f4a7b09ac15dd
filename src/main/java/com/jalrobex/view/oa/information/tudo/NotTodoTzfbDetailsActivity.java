/*
 * Shows the details of one workflow item: the MyTodoBean from the launching intent fills a summary
 * header, and a GET request returns the item's six notice fields plus its process records.
 * onCreate runs initView, initHeaderView, loadData and initListener in order, since each uses
 * fields set by the ones before it. The network callback parses the response into object and list
 * and posts message codes, and the handler shows or hides the loading dialog and calls initValue
 * to fill the second header and the adapter. Row taps open a record dialog, and the handle button
 * opens HandleProcessActivity.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知发布的代办事项
 */
@SuppressLint("HandlerLeak")
public class NotTodoTzfbDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnHandle;

	/**
	 * Item read from the intent extra "data"; it supplies the title, the first header, the request
	 * path and the ids passed on by goToHandle.
	 */
	private MyTodoBean bean;

	private TextView tvBh;

	private TextView tvBt;

	private TextView tvLz;

	private TextView tvDqzt;

	private TextView tvDqclr;

	private TextView tvDdsj;

	private TextView tvSqr;

	private TextView tvFqsj;

	private TextView tvYdd;

	/**
	 * Single dialog created in initView; each row tap passes the tapped record to setData and then
	 * shows it.
	 */
	private ProcessInfoDetailsDialog processInfoDetailsDialog;

	private ProcessAdapter adapter;

	/**
	 * Shown on START_QUERY, hidden on END_QUERY, and dismissed again in onDestroy.
	 */
	private ECProgressDialog ecProgressDialog;

	/**
	 * Codes handled by handler. Both result codes post END_QUERY, so loading ends on success and
	 * on failure alike.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	/**
	 * Rows below the two headers. It starts as an empty list and is replaced by the parsed records
	 * on success.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The response's "result" object. It is set before the records array is read, so it may hold
	 * data even when failure is then reported.
	 */
	private JSONObject object;

	/**
	 * Views in the second header, filled by initValue. tvBt1 and tvSqr1 are distinct from the
	 * first header's tvBt and tvSqr.
	 */
	private TextView tvBt1;

	private TextView tvBtlx;

	private TextView tvBmfb;

	private TextView tvFbnr;

	private TextView tvFbsj;

	private TextView tvSqr1;

	/**
	 * initView has to come first, because the later steps read bean, listView and adapter, which
	 * it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	/**
	 * Two headers occupy list positions 0 and 1, hence the offset of 2 in onItemClick. The first
	 * is filled from bean right away; the second waits for initValue.
	 */
	private void initHeaderView() {

		// Null parent because addHeaderView attaches the view to the list.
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
				R.layout.activity_not_todo_tzfb_details, null);

		tvBt1 = (TextView) header1.findViewById(R.id.tv_bt1);
		tvBmfb = (TextView) header1.findViewById(R.id.tv_bmfb);
		tvBtlx = (TextView) header1.findViewById(R.id.tv_btlx);
		tvFbnr = (TextView) header1.findViewById(R.id.tv_fbnr);
		tvFbsj = (TextView) header1.findViewById(R.id.tv_fbsj);
		tvSqr1 = (TextView) header1.findViewById(R.id.tv_sqr1);

		listView.addHeaderView(header1);
		// Set after the headers, since older ListView versions refuse addHeaderView once an
		// adapter is present.
		listView.setAdapter(adapter);
	}

	/**
	 * Closes both dialogs so no dialog window outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		if (processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * Called from QUERY_SUCCESS on the main thread. A missing key reads as an empty string, so
	 * later fields and the process list are still filled.
	 */
	protected void initValue() {
		try {
			tvBt1.setText(object.optString("bt"));
			String btlx = getType(object.optString("btlx"));
			tvBtlx.setText(btlx);
			tvBmfb.setText(object.optString("bmfb"));
			tvFbnr.setText(object.optString("fbnr"));
			tvFbsj.setText(object.optString("fbsj"));
			tvSqr1.setText(object.optString("sqr"));

			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "1" shows "一般" and "2" shows "紧急". Every other value, including an empty string, shows "重要".
	 * optString never hands it null.
	 */
	private String getType(String value) {
		String type = "";
		if (value.equals("1")) {
			type = "一般";
		} else if (value.equals("2")) {
			type = "紧急";
		} else {
			type = "重要";
		}
		return type;
	}

	/**
	 * Casts the "data" extra to MyTodoBean and creates the adapter, the empty list and both
	 * dialogs.
	 */
	private void initView() {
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

	/**
	 * Sends an asynchronous GET for the item's details; the callback reports back only by posting
	 * handler messages.
	 */
	private void loadData() {
		String lcbz = bean.getLcbz();// 流程标志
		String docunid = bean.getDocunid();// 对应的doc文档
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");// 当前用户登录号
		// Segments are joined with "/" as lcbz, account, docunid; for lcbz "A", account "u1" and
		// docunid "D" the path ends /findDbsxDetail/A/u1/D.
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findDbsxDetail/"
				+ lcbz + "/" + xh + "/" + docunid;

		// Queues the loading dialog before the request starts.
		handler.sendEmptyMessage(START_QUERY);

		AsyncHttp.ClientGet(url,
				new com.jalrobex.util.http.NetForJsonDataCallBack("",
						new HttpRequestCallBack() {

							// Array-shaped responses are ignored; only the JSONObject overload
							// posts a result.
							@Override
							public void onHttpSuccess(String tag,
									JSONArray response) {
							}

							@Override
							public void onHttpSuccess(String tag,
									JSONObject response) {

								try {
									// A missing "status" throws and is caught as a failure.
									String status = response
											.getString("status");
									// The status is upper-cased first, so any letter case of "ok"
									// succeeds; an empty or other value fails.
									if (!TextUtils.isEmpty(status)
											&& status.toUpperCase().equals(
													"OK")) {
										JSONObject jsonObject = response
												.getJSONObject("result");
										object = jsonObject;
										// getJSONObject and getJSONArray throw when "result" or
										// the records array is missing, which the catch turns into
										// QUERY_FAILED.
										JSONArray processRecordBeanList = object
												.getJSONArray("processRecordBeanList");
										// The TypeToken subclass keeps the List element type so
										// Gson builds ProcessRecordBeanList objects.
										TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {
										};
										list = new Gson().fromJson(
												processRecordBeanList
														.toString(),
												token.getType());
										// Views are filled from the handler, not from this
										// callback.
										handler.sendEmptyMessage(QUERY_SUCCESS);
									} else {
										handler.sendEmptyMessage(QUERY_FAILED);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(QUERY_FAILED);
								}
							}

							@Override
							public void onHttpFailure(String tag,
									Throwable error) {

								// Transport errors are logged and then handled like a rejected
								// status.
								Log.e("TAG", "getMyTodo failed", error);
								handler.sendEmptyMessage(QUERY_FAILED);
							}
						}));
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		btnHandle.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The back icon finishes and then animates out, just as onBackPressed does; the handle button
	 * calls goToHandle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			goToHandle();
			break;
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
	 * 跳转处理界面
	 */
	private void goToHandle() {

		// Forwards processunid, docunid and wfstatus from bean, and leaves this activity open
		// underneath.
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

		// Positions 0 and 1 are headers and do nothing. Position 2 opens record 0, position 5
		// opens record 3.
		if (position >= 2) {
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter
					.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}

	/**
	 * Bound to the main thread's looper because the field is initialized while the activity is
	 * constructed, so handleMessage can touch views.
	 */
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
				// Posts END_QUERY rather than dismissing here, so the dialog closes when that
				// message is handled.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				// initValue fills the views now, while the dialog closes once the queued END_QUERY
				// is handled.
				handler.sendEmptyMessage(END_QUERY);
				initValue();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
}

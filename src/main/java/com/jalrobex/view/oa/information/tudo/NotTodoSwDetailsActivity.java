/*
 * Shows the details of one workflow item: the MyTodoBean passed in the launching intent fills a
 * fixed summary header, and a GET request fetches the document's detail fields and its process
 * records. onCreate reads the bean and builds the views, attaches two header views, then starts
 * the request and wires the listeners, in that order because each step uses fields the one before
 * it set. The HTTP callback does no view work. It stores the parsed result in object and list and
 * posts message codes, and the handler then shows or dismisses the progress dialog and fills the
 * second header and the adapter. Tapping a record row opens a dialog for that record, and the
 * handle button opens HandleProcessActivity with the item's ids.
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
 * 收文流程的待办事项
 */
@SuppressLint("HandlerLeak")
public class NotTodoSwDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnHandle;

	/**
	 * Item passed in the launching intent under "data". It is read once in initView and used for
	 * the title, the first header, the request path and the extras that goToHandle passes on.
	 */
	private MyTodoBean bean;

	/**
	 * Built once in initView and reused for every tapped record; setData is called with the tapped
	 * record before each show.
	 */
	private ProcessInfoDetailsDialog processInfoDetailsDialog;

	private TextView tvBh;

	private TextView tvBt;

	private TextView tvLz;

	private TextView tvDqzt;

	private TextView tvDqclr;

	private TextView tvDdsj;

	private TextView tvSqr;

	private TextView tvFqsj;

	private TextView tvYdd;

	private TextView tvWjbt;

	private TextView tvGkfs;

	private TextView tvJjcd;

	private TextView tvLwbh;

	private TextView tvLwdw;

	private TextView tvSwbh;

	private TextView tvSwsj;

	private TextView tvCwsj;

	private ProcessAdapter adapter;

	/**
	 * Loading dialog shown on START_QUERY and dismissed on END_QUERY; onDestroy also dismisses it.
	 */
	private ECProgressDialog ecProgressDialog;

	/**
	 * Message codes for handler. QUERY_FAILED and QUERY_SUCCESS each post END_QUERY, so the dialog
	 * closes after either outcome.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	/**
	 * Process records shown as rows under the two headers. It starts empty and is replaced by the
	 * Gson result when a response succeeds.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The "result" object of the last response, read by initValue. It is assigned before the
	 * records array is parsed, so it can already be set when that parse fails and failure is
	 * reported.
	 */
	private JSONObject object;

	/**
	 * initHeaderView and loadData both read bean, and initHeaderView also needs listView and
	 * adapter, so initView must run first.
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
	 * Attaches two header views, so list positions 0 and 1 are headers and onItemClick subtracts
	 * 2. The first header is filled at once from bean; the second keeps its text views for
	 * initValue to fill after the request.
	 */
	private void initHeaderView() {

		// Inflated with a null parent because addHeaderView attaches it to the list.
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
				R.layout.activity_not_todo_sw_details, null);
		tvWjbt = (TextView) header1.findViewById(R.id.tv_wjbt);
		tvGkfs = (TextView) header1.findViewById(R.id.tv_gkfs);
		tvJjcd = (TextView) header1.findViewById(R.id.tv_jjcd);
		tvLwbh = (TextView) header1.findViewById(R.id.tv_lwbh);
		tvLwdw = (TextView) header1.findViewById(R.id.tv_lwdw);
		tvSwbh = (TextView) header1.findViewById(R.id.tv_swbh);
		tvSwsj = (TextView) header1.findViewById(R.id.tv_swsj);
		tvCwsj = (TextView) header1.findViewById(R.id.tv_cwsj);
		listView.addHeaderView(header1);
		// The adapter is set after both headers are added, because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView.setAdapter(adapter);
	}

	/**
	 * Dismisses both dialogs so neither window outlives the activity.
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
	 * Runs on the main thread from QUERY_SUCCESS. optString returns an empty string when a key is
	 * absent, so only that field stays blank.
	 */
	protected void initValue() {
		try {
			tvWjbt.setText(object.optString("subject"));
			tvCwsj.setText(object.optString("cwsj"));
			tvGkfs.setText(object.optString("gkfs"));
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvLwbh.setText(object.optString("lwbh"));
			tvLwdw.setText(object.optString("lwdw"));
			tvSwbh.setText(object.optString("swbh"));
			tvSwsj.setText(object.optString("swsj"));

			// The process list is set only after every text field. A missing key leaves only its
			// own field blank.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps codes "1" to "5" to their labels. Any other value, including an empty string, shows
	 * "一般". It never gets null here, because optString returns an empty string instead of null.
	 */
	private String getType(String value) {
		String type = "";
		if (value.equals("1")) {
			type = "特提";
		} else if (value.equals("2")) {
			type = "特急";
		} else if (value.equals("3")) {
			type = "加急";
		} else if (value.equals("4")) {
			type = "平急";
		} else if (value.equals("5")) {
			type = "急件";
		} else {
			type = "一般";
		}
		return type;
	}

	/**
	 * Reads the MyTodoBean stored under "data" in the intent extras and creates the adapter, the
	 * empty list and both dialogs that later steps use.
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
	 * Builds the detail request from the item's lcbz and docunid and the stored account, then
	 * sends it asynchronously. Results come back only as handler messages.
	 */
	private void loadData() {
		String lcbz = bean.getLcbz();// 流程标志
		String docunid = bean.getDocunid();// 对应的doc文档
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");// 当前用户登录号
		// Path segments are lcbz, account and docunid in that order. For example, lcbz "A",
		// account "u1" and docunid "D" end the path with /findDbsxDetail/A/u1/D.
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findDbsxDetail/"
				+ lcbz + "/" + xh + "/" + docunid;

		// Posted before the request so the loading dialog is queued to show.
		handler.sendEmptyMessage(START_QUERY);

		AsyncHttp.ClientGet(url,
				new com.jalrobex.util.http.NetForJsonDataCallBack("",
						new HttpRequestCallBack() {

							// Array responses are not handled; only the object overload below
							// posts a result message.
							@Override
							public void onHttpSuccess(String tag,
									JSONArray response) {
							}

							@Override
							public void onHttpSuccess(String tag,
									JSONObject response) {

								try {
									// getString throws when "status" is absent, which lands in the
									// catch and reports failure.
									String status = response
											.getString("status");
									// The status is upper-cased before the compare, so "ok" and
									// "OK" both count as success; an empty or different status
									// reports failure.
									if (!TextUtils.isEmpty(status)
											&& status.toUpperCase().equals(
													"OK")) {
										JSONObject jsonObject = response
												.getJSONObject("result");
										object = jsonObject;
										// A missing "processRecordBeanList" array throws here and
										// is reported as failure.
										JSONArray processRecordBeanList = object
												.getJSONArray("processRecordBeanList");
										// Gson needs the anonymous TypeToken subclass to keep the
										// List element type at runtime, so each entry becomes a
										// ProcessRecordBeanList.
										TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {
										};
										list = new Gson().fromJson(
												processRecordBeanList
														.toString(),
												token.getType());
										// initValue runs from the handler rather than here, so
										// views are touched only on the handler's thread.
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

								// A network failure takes the same path as a bad status: the
								// dialog is dismissed and a toast is shown.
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
	 * Back finishes first and then plays the exit animation; the handle button opens the
	 * processing screen.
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

		// Passes processunid, docunid and wfstatus from bean. This activity is not finished, so it
		// stays underneath.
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

		// Skips the two header rows: position 2 maps to record 0 and position 3 to record 1, while
		// taps on positions 0 and 1 do nothing.
		if (position >= 2) {
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter
					.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update views for messages posted from the HTTP callback.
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
				// The dismissal is posted as a separate END_QUERY message, which is handled after
				// this message returns.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				// The values are filled at once, while the dialog closes when the posted END_QUERY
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

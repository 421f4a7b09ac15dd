/*
 * Shows the detail page of one already-handled notice-type workflow item as a list with two header
 * rows, a summary of the item and the notice's own fields, above its process records. onCreate
 * takes the MyTodoBean from the intent, builds both headers, then issues a GET for the item's
 * detail. The HTTP callback keeps the "result" object and the parsed record list in fields and
 * posts a message code. The handler drives the progress dialog, toasts on failure and calls
 * initValue on success to fill the second header and the adapter. A tap on a record row opens a
 * dialog for that record.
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

@SuppressLint("HandlerLeak")
public class HaveTodoTzfbDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;

	private TextView tvTitle;

	private TextView tvDh;

	private TextView tvBt;

	private TextView tvDqzt;

	private TextView tvDqclr;

	private TextView tvSqsj;

	private TextView tvSqr;

	private TextView tvYhs;

	private ImageView ivBack;

	private TextView tvBt1;
	private TextView tvBtlx;
	private TextView tvFbnr;

	private TextView tvBmfb;

	private TextView tvSqr1;

	private TextView tvFbsj;

	private ProcessAdapter adapter;

	/**
	 * Item from the intent extra "data"; it feeds the title, the first header and the request
	 * path, so initView sets it before the others run.
	 */
	private MyTodoBean bean;

	private ECProgressDialog ecProgressDialog;

	/**
	 * Message codes for the handler: the first two show and hide the progress dialog, the last two
	 * post END_QUERY and then toast or call initValue.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	/**
	 * An empty list until a successful response replaces it with the parsed records.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * Holds the response's "result" object after a successful status; initValue reads the notice
	 * fields from it.
	 */
	private JSONObject object;

	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);
		// initView comes first because initHeaderView and loadData use the bean, list view and
		// adapter it creates.
		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	private void initHeaderView() {
		// Summary header, filled once from bean; the response does not change it.
		View header = LayoutInflater.from(this).inflate(R.layout.layout_have_todo_header, null);
		tvDh = (TextView) header.findViewById(R.id.tv_dh);
		tvBt = (TextView) header.findViewById(R.id.tv_bt);
		tvDqzt = (TextView) header.findViewById(R.id.tv_dqzt);
		tvDqclr = (TextView) header.findViewById(R.id.tv_dqclr);
		tvSqsj = (TextView) header.findViewById(R.id.tv_sqsj);
		tvSqr = (TextView) header.findViewById(R.id.tv_sqr);
		tvYhs = (TextView) header.findViewById(R.id.tv_yhs);
		
		tvDh.setText(bean.getWfDocnumber());
		tvBt.setText(bean.getSubject());
		tvDqzt.setText(bean.getWfStatus());
		tvDqclr.setText(bean.getWfAuthorCn());
		tvSqsj.setText(bean.getWfDoccreated());
		tvSqr.setText(bean.getWfAddnameCn());
		tvYhs.setText(bean.getDdtime());
		listView.addHeaderView(header);
		// Notice header, whose TextViews stay blank until initValue runs.
		View header1 = LayoutInflater.from(this).inflate(R.layout.activity_not_todo_tzfb_details, null);
		tvBt1 = (TextView) header1.findViewById(R.id.tv_bt1);
		tvBmfb = (TextView) header1.findViewById(R.id.tv_bmfb);
		
		tvBtlx = (TextView) header1.findViewById(R.id.tv_btlx);
		tvFbnr = (TextView) header1.findViewById(R.id.tv_fbnr);
		tvFbsj = (TextView) header1.findViewById(R.id.tv_fbsj);
		tvSqr1 = (TextView) header1.findViewById(R.id.tv_sqr1);
		listView.addHeaderView(header1);
		// Headers go in before setAdapter, as older ListView versions require, and occupy
		// positions 0 and 1.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are closed here in case one is still showing when the activity is
		// destroyed.
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		if (processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initValue() {
		// A missing key reads as an empty string, so later fields and the record list update
		// still run.
		try {
			// 替换数据
			tvBt1.setText(object.optString("bt"));
			// getType turns the code into a label; a missing "btlx" reads as "" and so gets the
			// last label.
			String btxl = getType(object.optString("btlx"));
			tvBtlx.setText(btxl);
			tvBmfb.setText(object.optString("bmfb"));
			tvFbnr.setText(object.optString("fbnr"));
			tvFbsj.setText(object.optString("fbsj"));
			tvSqr1.setText(object.optString("sqr"));
			
			// 流程记录
			adapter.setData(list);
			// Redraws the record rows from the list just handed to the adapter.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps "1" and "2" each to its own label and every other string, including "", to a third
	 * label; for example "7" returns the third.
	 */
	private String getType(String string) {
		String str = "";
		if (string.equals("1")) {
			str = "一般";
		} else if (string.equals("2")) {
			str = "紧急";
		} else {
			str = "重要";
		}
		return str;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The starting intent must hold extras with a MyTodoBean under "data", or this line throws
		// before any view is set up.
		bean = (MyTodoBean) getIntent().getExtras().get("data");
		
		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());
		
		adapter = new ProcessAdapter(this);
		
		list = new ArrayList<ProcessRecordBeanList>();
		
		// One dialog, shown on START_QUERY and dismissed on END_QUERY and in onDestroy.
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}

	private void loadData() {
		String lcbz = bean.getLcbz(); // 流程标识
		String docunid = bean.getDocunid(); // 唯一标识
		String xh = SharedPreferencesUtils.getInstances(this).getString("account"); // 账号
		// The path ends with lcbz, the stored account and docunid, separated by slashes in that
		// order.
		String url = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/" + lcbz + "/" + xh + "/" + docunid;
		// Posted first so the progress dialog appears while the request is in flight.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("", new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					// An absent "status" makes getString throw, which the catch reports as
					// QUERY_FAILED.
					String status = response.getString("status");
					// Success needs a non-empty status equal to "OK" in any letter case.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						JSONObject jsonObject = response.getJSONObject("result");
						object = jsonObject;
						// If "result" or its "processRecordBeanList" is missing the call throws
						// into the failure path; an empty array gives an empty list.
						JSONArray processRecordBeanList = object.getJSONArray("processRecordBeanList");
						// The TypeToken subclass carries the generic element type so Gson creates
						// ProcessRecordBeanList items.
						TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {

						};
						list = new Gson().fromJson(processRecordBeanList.toString(), token.getType());
						// Views are filled later by the handler, not in this callback.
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
			public void onHttpSuccess(String tag, JSONArray response) {

			}

			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				// Network failure is logged and then handled like a bad status.
				Log.e("TAG", "getMyTodo failed", throwable);
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		}));
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// After finish the exit animation slides the page out to the right, matching
			// onBackPressed.
			this.finish();
			AnimTools.exitToRight(this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	/**
	 * Built on the main thread with the activity, so its messages run there and may update views.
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
				// END_QUERY is queued rather than handled inline, so the dialog is dismissed after
				// the toast or initValue in this case.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				initValue();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// the first two rows are the header views
		if (position>=2) {
			// Positions include the two headers, so position 3 maps to adapter item 1; the same
			// dialog is refilled with each tapped record.
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}
}

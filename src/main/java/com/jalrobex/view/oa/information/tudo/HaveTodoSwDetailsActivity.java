/*
 * Shows the detail page of one already-handled workflow item: a title bar over a list whose two
 * header rows hold the item summary and the document's own fields, and whose rows are its process
 * records. onCreate reads the MyTodoBean passed in the intent, builds both headers from it, then
 * starts a GET for the detail record. The HTTP callback stores the parsed response in the object
 * and list fields and posts a message code to the handler. The handler shows or hides the progress
 * dialog, toasts on failure, and on success fills the second header and the adapter through
 * initValue. Tapping a record row opens a dialog showing that record.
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
public class HaveTodoSwDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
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
	 * Item passed in the intent extra "data"; the title, the first header and the request path all
	 * read it, so initView must set it first.
	 */
	private MyTodoBean bean;

	private ECProgressDialog ecProgressDialog;

	/**
	 * Handler message codes: START_QUERY and END_QUERY show and hide the progress dialog, while
	 * QUERY_FAILED and QUERY_SUCCESS each post END_QUERY and then toast or fill the views.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	/**
	 * Empty after initView and replaced by the parsed records on a successful response; initValue
	 * hands it to the adapter.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The response's "result" object, set only on a successful status and read by initValue for
	 * the second header's fields.
	 */
	private JSONObject object;

	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);
		// initView must run before initHeaderView and loadData, since both read bean, listView or
		// adapter that it creates.
		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	private void initHeaderView() {
		// First header: its values come straight from bean, are set once here and are not changed
		// by the response.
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
		// Second header: its TextViews stay empty until initValue fills them from the response.
		View header1 = LayoutInflater.from(this).inflate(R.layout.activity_not_todo_sw_details, null);
		tvWjbt = (TextView) header1.findViewById(R.id.tv_wjbt);
		tvGkfs = (TextView) header1.findViewById(R.id.tv_gkfs);
		tvJjcd = (TextView) header1.findViewById(R.id.tv_jjcd);
		tvLwbh = (TextView) header1.findViewById(R.id.tv_lwbh);
		
		tvLwdw = (TextView) header1.findViewById(R.id.tv_lwdw);
		tvSwbh = (TextView) header1.findViewById(R.id.tv_swbh);
		tvSwsj = (TextView) header1.findViewById(R.id.tv_swsj);
		tvCwsj = (TextView) header1.findViewById(R.id.tv_cwsj);
		listView.addHeaderView(header1);
		// Both headers are added before setAdapter, which older ListView versions require; they
		// take list positions 0 and 1, which onItemClick skips.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here closes either dialog if it is still showing when the activity is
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
		// A missing key reads as an empty string, so the later fields and the record list
		// update still run.
		try {
			// 替换数据
			tvWjbt.setText(object.optString("subject"));
			tvCwsj.setText(object.optString("cwsj"));
			tvGkfs.setText(object.optString("gkfs"));
			// The raw code is turned into a label by getType; a missing key gives "", which lands
			// in its last branch.
			String jjcd = getType(object.optString("jjcd"));
			tvJjcd.setText(jjcd);
			tvLwbh.setText(object.optString("lwbh"));
			tvLwdw.setText(object.optString("lwdw"));
			tvSwbh.setText(object.optString("swbh"));
			tvSwsj.setText(object.optString("swsj"));
			
			// 流程记录
			adapter.setData(list);
			// Makes the list redraw its rows from the newly set records.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the codes "1" to "5" each to its own label and any other string, including "", to a
	 * default label; for example "3" returns the third label in the chain.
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
		}else if (string.equals("5")) {
			str = "急件";
		}else {
			str = "一般";
		}
		return str;
		// 1:特提 ,2:特急,3:加急,4:平急
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Requires the starting intent to carry extras holding a MyTodoBean under "data"; without
		// them this line throws before any view is set up.
		bean = (MyTodoBean) getIntent().getExtras().get("data");
		
		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(bean.getWfProcessname());
		
		adapter = new ProcessAdapter(this);
		
		list = new ArrayList<ProcessRecordBeanList>();
		
		// Created once and reused: shown on START_QUERY, dismissed on END_QUERY and again in
		// onDestroy.
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		
		processInfoDetailsDialog = new ProcessInfoDetailsDialog(this);
	}

	private void loadData() {
		String lcbz = bean.getLcbz(); // 流程标识
		String docunid = bean.getDocunid(); // 唯一标识
		String xh = SharedPreferencesUtils.getInstances(this).getString("account"); // 账号
		// The path ends with the item's lcbz, the stored account and the docunid, joined with
		// slashes in that order.
		String url = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/" + lcbz + "/" + xh + "/" + docunid;
		// The dialog is requested before the call starts, so it is up while the request runs.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("", new HttpRequestCallBack() {

			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					// getString throws when "status" is absent, and the catch turns that into
					// QUERY_FAILED.
					String status = response.getString("status");
					// The compare ignores case, so "ok" also counts as success; any other or empty
					// status is a failure.
					if (!TextUtils.isEmpty(status) && status.toUpperCase().equals("OK")) {
						JSONObject jsonObject = response.getJSONObject("result");
						object = jsonObject;
						// A missing "result" or "processRecordBeanList" throws and also ends in
						// QUERY_FAILED; an empty array yields an empty list.
						JSONArray processRecordBeanList = object.getJSONArray("processRecordBeanList");
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds ProcessRecordBeanList objects rather than maps.
						TypeToken<List<ProcessRecordBeanList>> token = new TypeToken<List<ProcessRecordBeanList>>() {

						};
						list = new Gson().fromJson(processRecordBeanList.toString(), token.getType());
						// No view is touched here; the message makes the handler fill them.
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
				// A transport failure logs the throwable and takes the same path as a bad status.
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
			// finish is followed by the exit animation so the page slides out to the right, as
			// onBackPressed also does.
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
	 * Created during construction on the main thread, so messages posted from the HTTP callback
	 * are handled there, where views may be changed.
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
				// END_QUERY goes out as a new message, so the dialog closes only after this case,
				// the toast or initValue, has run.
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
			// Positions count the two headers, so position 2 is adapter item 0; the one dialog is
			// reused and given the tapped record each time.
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}
}

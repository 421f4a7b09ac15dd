/*
 * Shows the read-only details of one handled request. The MyTodoBean passed in the intent fills
 * the title and the first list header at once. A GET request then fetches the remaining fields and
 * the process records. The network callback stores the parsed result in the object and list fields
 * and posts a message. The handler then shows or hides the progress dialog and calls initValue to
 * fill the second header and give the records to the adapter. The list view holds two header views
 * above the records, so a tapped record opens in a details dialog after its position is shifted by
 * two.
 */
package com.jalrobex.view.oa.information.tudo;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已办用印申请详情页面
 *
 */
public class HaveTodoYysqDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageView ivBack;
	private TextView tvTitle;
	private ECProgressDialog ecProgressDialog;
	private ProcessInfoDetailsDialog processInfoDetailsDialog;
	/**
	 * Comes from the starting intent under "data" and is read by initView, initHeaderView and
	 * loadData, so initView must run before the other two.
	 */
	private MyTodoBean bean;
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
	 * Starts as an empty list and is replaced by the records parsed in loadData's callback;
	 * initValue hands it to the adapter.
	 */
	private List<ProcessRecordBeanList> list;
	/**
	 * The "result" object of the response, set in the HTTP callback and read by initValue; it
	 * stays null until a response with a "result" object has been parsed.
	 */
	private JSONObject object;

	private TextView tvDh;
	private TextView tvBt;
	private TextView tvDqzt;
	private TextView tvDqclr;
	private TextView tvSqsj;
	private TextView tvSqr;
	private TextView tvYhs;
	private TextView tvYzh;
	private TextView tvSqr1;
	private TextView tvSqbm;
	private TextView tvYjzl;
	private TextView tvSl;
	private TextView tvYysy;
	private TextView tvJbr;
	private TextView tvSyrq;
	private TextView tvBz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);
		// Order matters: initView sets bean, listView and adapter, which initHeaderView reads, and
		// loadData needs bean to build its URL.
		initView();
		initHeaderView();
		loadData();
		initListener();
	}

	/**
	 * The first header is filled from the bean right away; the second header's views stay empty
	 * until initValue runs after the response. Both headers are added before setAdapter, which
	 * older Android versions require of addHeaderView.
	 */
	private void initHeaderView() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.layout_have_todo_header, null);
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

		View header1 = LayoutInflater.from(this).inflate(
				R.layout.activity_not_todo_yysq_details, null);
		tvYzh = (TextView) header1.findViewById(R.id.tv_yzh);
		tvSqr1 = (TextView) header1.findViewById(R.id.tv_sqr1);
		tvSqbm = (TextView) header1.findViewById(R.id.tv_sqbm);
		tvYjzl = (TextView) header1.findViewById(R.id.tv_yjzl);
		tvSl = (TextView) header1.findViewById(R.id.tv_sl);
		tvYysy = (TextView) header1.findViewById(R.id.tv_yysy);
		tvJbr = (TextView) header1.findViewById(R.id.tv_jbr);
		tvSyrq = (TextView) header1.findViewById(R.id.tv_syrq);
		tvBz = (TextView) header1.findViewById(R.id.tv_bz);
		listView.addHeaderView(header1);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps neither dialog attached to the window of the destroyed activity.
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
		if (processInfoDetailsDialog != null) {
			processInfoDetailsDialog.dismiss();
		}
	}

	/**
	 * Runs on the handler's thread after QUERY_SUCCESS. A missing key is shown as empty text, and
	 * the remaining fields and the adapter update still run.
	 */
	protected void initValue() {
		try {
			tvYzh.setText(object.optString("yzh"));
			tvSqr1.setText(object.optString("sqr"));
			tvSqbm.setText(object.optString("sqbm"));
			// A missing key gives an empty string, which getType maps to its last label.
			String yjzl = getType(object.optString("yjzl"));
			tvYjzl.setText(yjzl);
			tvSl.setText(object.optString("sl"));
			tvYysy.setText(object.optString("yysy"));
			tvJbr.setText(object.optString("jbr"));
			tvSyrq.setText(object.optString("syrq"));
			tvBz.setText(object.optString("bz"));
			// Replaces the adapter's records with those parsed in loadData and redraws the rows
			// below the two headers.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps the seal type code to a label: "1" and "2" each have their own, and any other value,
	 * including "" for a missing key, gets the third. For example, "2" fails the first test and
	 * returns the second label.
	 */
	private String getType(String string) {
		String str = "";
		if (string.equals("1")) {
			str = "校印";
		} else if (string.equals("2")) {
			str = "校长签名章";
		} else {
			str = "钢印";
		}
		return str;
	}

	private void initView() {
		// Precondition: the starting intent must carry a MyTodoBean extra under "data". Without
		// extras, getExtras returns null and this line throws; a different type throws
		// ClassCastException.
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
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and dialogs.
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
				// Both outcomes queue END_QUERY instead of dismissing directly, so the dialog
				// closes when that later message is handled.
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

	/**
	 * The path is the fixed prefix followed by lcbz, the stored "account" value and docunid, in
	 * that order; a null value is concatenated as the text "null".
	 */
	private void loadData() {
		String lcbz = bean.getLcbz();
		String docunid = bean.getDocunid();
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		String url = "https://203.0.113.10:7001/oarest/resources/dbsx/findHasDoneDetail/"
				+ lcbz + "/" + xh + "/" + docunid;
		// Only queued here, so the progress dialog appears once the main looper handles the
		// message, after onCreate has returned.
		handler.sendEmptyMessage(START_QUERY);
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("",
				new HttpRequestCallBack() {

					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						try {
							// getString throws if "status" is missing, and the catch below turns
							// that into QUERY_FAILED. The comparison ignores case, so "ok" passes
							// as well as "OK".
							String status = response.getString("status");
							if (!TextUtils.isEmpty(status)
									&& status.toUpperCase().equals("OK")) {
								JSONObject jsonObject = response
										.getJSONObject("result");
								// Stored before the array is read, so a missing
								// "processRecordBeanList" still leaves object set while the query
								// reports failure.
								object = jsonObject;
								JSONArray processRecordBeanList = object
										.getJSONArray("processRecordBeanList");

								Type type = new TypeToken<List<ProcessRecordBeanList>>() {
								}.getType();
								Gson gson = new Gson();
								// Gson builds the record list from the array's JSON text using the
								// generic type captured by the TypeToken; an empty array gives an
								// empty list.
								list = gson.fromJson(
										processRecordBeanList.toString(), type);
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
			finish();
			AnimTools.exitToRight(this);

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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions 0 and 1 are the two header views, so position 2 maps to adapter item 0, and
		// taps on the headers are ignored.
		if (position >= 2) {
			ProcessRecordBeanList mlist = (ProcessRecordBeanList) adapter
					.getItem(position - 2);
			processInfoDetailsDialog.setData(mlist);
			processInfoDetailsDialog.show();
		}
	}

}

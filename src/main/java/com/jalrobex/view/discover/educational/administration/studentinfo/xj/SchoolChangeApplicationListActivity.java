/*
 * Lists the change applications returned for the stored account and opens the application form
 * from an Apply button. onCreate wires the views, sets the title from the intent and starts the
 * query. SchoolChangeUtils reports back through a listener, which stores the result map in a field
 * and posts a message. The handler then shows or dismisses the progress dialog and builds the list
 * adapter. Messages flow in order: START_QUERY before the request, then QUERY_SUCCESS or
 * QUERY_FAILED, each of which queues END_QUERY.
 */
package com.jalrobex.view.discover.educational.administration.studentinfo.xj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.jw.xj.JwStudentXjApplyAdapter;
import com.jalrobex.entity.jw.info.YdResultsBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.jw.info.SchoolChangeUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;
import java.util.Map;

/**
 * 学籍异动申请列表
 */
@SuppressLint("HandlerLeak")
public class SchoolChangeApplicationListActivity extends Activity implements View.OnClickListener{
	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnApply;
	private ListView mListView;
	private TextView tvEmpty;
	private SchoolChangeUtils schoolChangeUtils;
	private String account;
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private ECProgressDialog queryProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps run in this order because query() needs the dialog, utils and account created
		// in initView. Any exception is only printed, so the activity stays open.
		try {
			setContentView(R.layout.public_common_list);
			initView();
			getIntentData();
			query();
			initListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing dialog from outliving the activity's window.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnApply = (Button) findViewById(R.id.btn_do_something);
		btnApply.setText(R.string.apply);
		mListView = (ListView) findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		// Until an adapter with rows is set, the list shows tvEmpty in its place.
		mListView.setEmptyView(tvEmpty);
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		schoolChangeUtils = new SchoolChangeUtils(this);
		// The account is read once from SharedPreferences under the key "account" and reused by
		// every query.
		account = SharedPreferencesUtils.getInstances(this).getString("account");
	}
	
	private void getIntentData(){
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
	}
	
	private void query(){
		// Queued before the request starts so the dialog is up first.
		handler.sendEmptyMessage(START_QUERY);
		schoolChangeUtils.queryXjydResult(account,
				new SchoolChangeUtils.OnQueryXjydResultListener() {
					@Override
					public void queryXjydResultSuccess(
							Map<String, Object> map) {
						// The result is kept in a field because the handler reads it later, when
						// QUERY_SUCCESS is handled.
						SchoolChangeApplicationListActivity.this.map = map;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}
					
					@Override
					public void queryXjydResultFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// Dismissal goes through END_QUERY as a separate message. No error is shown on
				// failure.
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// A new adapter is built on each success. The cast expects the map's "result"
				// entry to be a list of YdResultsBean.
				JwStudentXjApplyAdapter adapter = new JwStudentXjApplyAdapter(SchoolChangeApplicationListActivity.this);
				adapter.setData((List<YdResultsBean>) map.get("result"));
				mListView.setAdapter(adapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private Map<String, Object> map;
	
	private void initListener() {
		ivBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		case R.id.btn_do_something:
			apply();
			break;

		default:
			break;
		}
	}
	
	private void apply(){
		try {
			String sqzj = "";
			// The form is opened with an empty sqzj and a tjzt of "0", passed as extras to
			// SchoolChangeApplicationActivity.
			String tjzt = "0";
			Intent intent = new Intent();
			intent.putExtra("sqzj", sqzj);
			intent.putExtra("tjzt", tjzt);
			intent.setClass(this, SchoolChangeApplicationActivity.class);
			startActivity(intent);
			AnimTools.rightToLeft(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs the same exit animation as the back icon, after the activity finishes.
		AnimTools.exitToRight(this);
	}
}

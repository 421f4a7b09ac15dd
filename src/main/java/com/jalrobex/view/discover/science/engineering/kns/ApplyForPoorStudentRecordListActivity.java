/*
 * Lists the current account's earlier poor-student applications, and offers an apply button that
 * first asks PoorStudentManagerUtils whether the account may apply. onCreate binds views and reads
 * the account before query, because query passes that account on. Both the query and the
 * eligibility check post codes to handler, which shows the shared progress dialog at the start and
 * dismisses it at the end. A successful query also refreshes the list, and a permitted check opens
 * ApplyForPoorStudentActivity in apply mode.
 */
package com.jalrobex.view.discover.science.engineering.kns;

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
import com.jalrobex.adapter.kns.ApplyForPoorStudentRecordAdapter;
import com.jalrobex.entity.kns.ApplyForPoorStudentRecordBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.PoorStudentManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * Description :贫困生申请记录列表
 */

@SuppressLint("HandlerLeak") 
public class ApplyForPoorStudentRecordListActivity extends Activity implements View.OnClickListener {
	
	private ImageView ivBack;
	private TextView tvTitle;
    private Button btnApply;
	
	private ListView mListView;
	private TextView tvEmpty; //当查询不到数据时显示
	private ApplyForPoorStudentRecordAdapter adapter;
	
	private List<ApplyForPoorStudentRecordBean> studentRecordBeans;
	
	/**
	 * Handler codes; QUERY_FAILED and QUERY_SUCCESS both end by posting END_QUERY, so the dialog
	 * is dismissed in one place.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	
	private ECProgressDialog queryProgressDialog;
	
	private PoorStudentManagerUtils poorStudentManagerUtils;
	private String account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.public_common_list);
			initView();
			query();
			initListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void updateList() {
		// A null or empty result only shows tvEmpty; the adapter keeps whatever it was bound to
		// before.
		if (studentRecordBeans != null && studentRecordBeans.size() > 0) {
			tvEmpty.setVisibility(View.GONE);
			adapter.bindData(studentRecordBeans);
			adapter.notifyDataSetChanged();
		} else {
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(queryProgressDialog != null){
			queryProgressDialog.dismiss();
		}
        super.onDestroy();
}
 
	private void initView() {
		
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.pkssqjl);
		btnApply = (Button)findViewById(R.id.btn_do_something);
		btnApply.setText(R.string.apply);
		
		mListView = (ListView) findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		
		adapter = new ApplyForPoorStudentRecordAdapter(this);
		mListView.setAdapter(adapter);
		
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		
		poorStudentManagerUtils = new PoorStudentManagerUtils(this);
		
		// Read once here and reused by query and apply.
		account = SharedPreferencesUtils.getInstances(this).getString("account");
	}
	
	private void query() {
		// Posted rather than shown directly, so the dialog appears when the main looper handles
		// the message.
		handler.sendEmptyMessage(START_QUERY);
		poorStudentManagerUtils.getApplyRecord(account, new PoorStudentManagerUtils.OnGetApplyRecordListener() {
			
			@Override
			public void onGetApplyRecordSuccess(List<ApplyForPoorStudentRecordBean> list) {
				// The result is stored before QUERY_SUCCESS is posted, because updateList reads it
				// from the field.
				studentRecordBeans = list;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void onGetApplyRecordFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}

	private void initListener(){
		
		ivBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: //返回
			finish();
			AnimTools.exitToRight(this);
			break;
			
		case R.id.btn_do_something:
			apply();
			break;
		}
	}
	
	private void apply() {
		try {
			handler.sendEmptyMessage(START_QUERY);
			// Four outcomes: only CanApply opens the form, canNotApplyReason also shows the given
			// reason, and a failure dismisses the dialog through QUERY_FAILED.
			poorStudentManagerUtils.isCanApply(account, new PoorStudentManagerUtils.OnQueryIsCanApplyListener() {
				
				@Override
				public void onQueryIsCanApplyFailed() {
					handler.sendEmptyMessage(QUERY_FAILED);
				}

				@Override
				public void canNotApplyReason(String reason) {
					handler.sendEmptyMessage(END_QUERY);
					ToastUtil.showMessage(reason);
				}
				
				@Override
				public void canNotApply() {
					handler.sendEmptyMessage(END_QUERY);
				}
				
				@Override
				public void CanApply() {
					handler.sendEmptyMessage(END_QUERY);
					goToApply();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void goToApply() {
		Intent intent = new Intent();
 		Bundle data = new Bundle();
		// 1 is the apply-mode value that ApplyForPoorStudentActivity compares with its fl field.
		data.putInt(ApplyForPoorStudentActivity.TYPE, 1);
		intent.putExtras(data);
		intent.setClass(this, ApplyForPoorStudentActivity.class);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@SuppressLint("HandlerLeak") 
    private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// Reposts END_QUERY instead of dismissing here, so the dialog closes on a later
				// message; QUERY_SUCCESS does the same and then updates the list at once.
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				updateList();
				break;
			}
			super.handleMessage(msg);
		}
	};
}

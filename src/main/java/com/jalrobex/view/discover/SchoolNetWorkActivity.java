/*
 * Shows the logged-in user's campus network account. The name comes from the login VCard at
 * startup, and the fee, package and billing details come from one server query started in
 * onCreate. All dialog and view updates run in the handler, so the query listener only stores the
 * result and posts a message code. START_QUERY shows the loading dialog; success and failure each
 * queue END_QUERY to hide it, and success first fills the views from schoolNetWorkBean.
 */
package com.jalrobex.view.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.SchoolNetWorkBean;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.http.discover.SchoolNetWorkHttpUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 校园网界面
 * 
 * @Title: SchoolNetWorkActivity.java
 * 
 */
@SuppressLint("HandlerLeak")
public class SchoolNetWorkActivity extends Activity implements View.OnClickListener{
	private ImageView ivBack;  //返回
	private TextView tvTitle;  //标题
	private TextView tvUserName;
	private TextView tvName;
	private TextView tvAccountFee;
	private TextView tvChargeDesc;
	private TextView tvNextBillingTime;
	private TextView tvPackageName;
	private TextView tvPeriodStartTime;
	
	/**
	 * Read once in init; when it is null the two name views keep their layout text.
	 */
	private VCard vCard; // 个人VCard对象
	/**
	 * Written by the success callback just before QUERY_SUCCESS is posted, and read by setUiInfo;
	 * it stays null until a query succeeds.
	 */
	private SchoolNetWorkBean schoolNetWorkBean;
	
	private SchoolNetWorkHttpUtils schoolNetWorkHttpUtils;
	
	private ECProgressDialog ecProgressDialogLoad; // 自定义数据提示加载框
	
	/**
	 * Message codes for the handler; each value must stay distinct because handleMessage switches
	 * on them.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3; //查询失败标志
	private final int QUERY_SUCCESS = 4; //查询成功标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_network);
		init();
		// Runs after init because the query needs schoolNetWorkHttpUtils and ecProgressDialogLoad,
		// which init creates.
		startQuerySchoolNetWorkInfo();
	}

	//初始化
	private void init() {
		vCard = MyVcarUtils.getLoginVCard(SchoolNetWorkActivity.this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.campus_network);
		tvUserName = (TextView) findViewById(R.id.tv_name);
		tvName = (TextView) findViewById(R.id.tv_names);
		tvAccountFee = (TextView) findViewById(R.id.tv_account_fee);
		tvChargeDesc = (TextView) findViewById(R.id.tv_charge_desc);
		tvNextBillingTime = (TextView) findViewById(R.id.tv_next_billing_time);
		tvPackageName = (TextView) findViewById(R.id.tv_package_name);
		tvPeriodStartTime = (TextView) findViewById(R.id.tv_period_start_time);
		
		if (vCard != null) {
			tvUserName.setText(vCard.getFirstName());
			tvName.setText(vCard.getFirstName());
		}
		
		ivBack.setOnClickListener(this);
		
		schoolNetWorkHttpUtils = new SchoolNetWorkHttpUtils();
		ecProgressDialogLoad = new ECProgressDialog(this, R.string.loading);
	}
	
	/**
	 * 为UI设置校园网信息
	*/
	protected void setUiInfo() {
		if(schoolNetWorkBean != null){
			tvChargeDesc.setText(schoolNetWorkBean.getChargeDesc());
			tvNextBillingTime.setText(schoolNetWorkBean.getNextBillingTime());
			tvPackageName.setText(schoolNetWorkBean.getPackageName());
			tvPeriodStartTime.setText(schoolNetWorkBean.getPeriodStartTime());
			String balanceStr = getString(R.string.rmb); 
			// getAccountFee must return a decimal number string, because Double.valueOf parses it
			// before it is formatted into the rmb resource pattern; a non-numeric value throws
			// NumberFormatException here.
			balanceStr = String.format(balanceStr, Double.valueOf(schoolNetWorkBean.getAccountFee())); 
			tvAccountFee.setText(balanceStr);
		}
	}
	
	/**
	 * 开始查询校园网信息
	*/
	private void startQuerySchoolNetWorkInfo() {
		// The show request goes through the same message queue as the results, so it is handled
		// before any QUERY_SUCCESS or QUERY_FAILED posted later.
		handler.sendEmptyMessage(START_QUERY);
		querySchoolNetWork();
	}

	/**
	 * 请求服务器，查询校园网信息
	*/
	private void querySchoolNetWork() {
		schoolNetWorkHttpUtils.querySchoolNetWorkInfo(this, new SchoolNetWorkHttpUtils.QuerySchoolNetWorkListener() {
			@Override
			public void querySchoolNetWorkSuccess(SchoolNetWorkBean schoolNetWorkBean) {
				// The field is set before the message is posted so that setUiInfo, run later on
				// the handler's thread, sees the new bean.
				SchoolNetWorkActivity.this.schoolNetWorkBean = schoolNetWorkBean;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}

			@Override
			public void querySchoolNetWorkFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case START_QUERY:
				ecProgressDialogLoad.show();
				break;
			case END_QUERY:
				ecProgressDialogLoad.dismiss();
				break;
			case QUERY_SUCCESS:
				// END_QUERY is queued behind the current message, so the views are filled before
				// the loading dialog closes.
				handler.sendEmptyMessage(END_QUERY);
				setUiInfo();
				break;
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_school_network_failed);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
	    	// Runs after finish so that the exit slides toward the right, the same as
	    	// onBackPressed.
	    	AnimTools.exitToRight(this);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

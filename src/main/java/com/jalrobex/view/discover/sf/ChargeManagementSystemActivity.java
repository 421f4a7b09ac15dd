/*
 * Shows the signed-in user's fee record screen. onCreate binds the views and the two list
 * adapters, creates the progress dialog and the request helper, and only then starts the request,
 * because the callbacks use all of these. The request callback hides the dialog. It then either
 * shows the no-result label or passes the returned ChargeSystemBean to initViewData, which fills
 * the text fields and both lists.
 */
package com.jalrobex.view.discover.sf;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.sf.ChargeManagementSystemYjfAdapter;
import com.jalrobex.adapter.sf.ChargeManagementSystemYjfyAdapter;
import com.jalrobex.entity.sf.ChargeSystemBean;
import com.jalrobex.ui.MyListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.sf.ChargeManagementSystemUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;


/**
 * @name 缴费管理系统
 */
public class ChargeManagementSystemActivity extends Activity implements View.OnClickListener{
	private ImageView ivBack;
	private TextView tvTitle;
	/**
	 * Feeds the Yjfy list view from the bean's Yjfy list; its item count decides whether
	 * textviewYjfyNoData shows.
	 */
	private ChargeManagementSystemYjfyAdapter chargeManagementSystemYjfyAdapter;
	/**
	 * Feeds the Jfjl list view from the bean's Jfjl list; its item count decides whether
	 * textviewJfjlNoData shows.
	 */
	private ChargeManagementSystemYjfAdapter chargeManagementSystemYjfAdapter; 
	private TextView textviewXm;
	private TextView textviewXh;
	private TextView textviewYjfy;
	private TextView textviewYjje;
	private TextView textviewJmfy;
	private TextView textviewQf;
	private TextView textviewSfjq;
	/**
	 * Made visible both on request failure and on a null bean, and hidden again when a bean
	 * arrives.
	 */
	private TextView textviewNoResult;
	private ECProgressDialog ecProgressDialog;
	private MyListView listviewYjfy;
	private MyListView listviewJfjl;
	private TextView textviewJfjlNoData;
	private TextView textviewYjfyNoData;
	private ChargeManagementSystemUtils chargeManagementSystemUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_management_system);
		initView();
		initResources();
		startRequestData();
	}
	
	private void initView(){
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle =(TextView)findViewById(R.id.tv_title);
		tvTitle.setText("缴费记录");
		textviewXm = (TextView)findViewById(R.id.textview_xm);
		textviewXh = (TextView)findViewById(R.id.textview_xh);
		textviewYjfy = (TextView)findViewById(R.id.textview_yjfy);
		textviewYjje = (TextView)findViewById(R.id.textview_yjje);
		textviewJmfy = (TextView)findViewById(R.id.textview_jmfy);
		textviewQf = (TextView)findViewById(R.id.textview_qf);
		textviewSfjq = (TextView)findViewById(R.id.textview_sfjq);
		textviewNoResult = (TextView)findViewById(R.id.textview_no_result);
	    listviewYjfy = (MyListView)findViewById(R.id.listview_yjfy);
	    listviewJfjl = (MyListView)findViewById(R.id.listview_jfjl);
	    textviewJfjlNoData = (TextView)findViewById(R.id.textview_jfjl_no_data);
	    textviewYjfyNoData = (TextView)findViewById(R.id.textview_yjfy_no_data);
	    chargeManagementSystemYjfyAdapter = new ChargeManagementSystemYjfyAdapter(this);
	    listviewYjfy.setAdapter(chargeManagementSystemYjfyAdapter);
	    chargeManagementSystemYjfAdapter = new ChargeManagementSystemYjfAdapter(this);
	    listviewJfjl.setAdapter(chargeManagementSystemYjfAdapter);
		ivBack.setOnClickListener(this);
	}
	
	private void initResources(){
		// Shown in startRequestData and dismissed by whichever callback fires.
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		chargeManagementSystemUtils = new ChargeManagementSystemUtils(this);
	
	}
	
	/**
	 * The whole body sits in one try block, so an exception from any step stops the filling there
	 * and leaves the later views as they were.
	 */
	private void initViewData(ChargeSystemBean chargeSystemBean){
		try {
			textviewXm.setText(chargeSystemBean.getXm());
			textviewXh.setText(chargeSystemBean.getXsid());
			textviewYjfy.setText(chargeSystemBean.getYjfy());
			textviewYjje.setText(chargeSystemBean.getYjje());
			textviewJmfy.setText(chargeSystemBean.getJmfy());
			textviewQf.setText(chargeSystemBean.getQf());
			String sfjq = chargeSystemBean.getSfjq();
			// Only the exact string "1" shows yes; null, empty, "0" or any other value shows no.
			if(!TextUtils.isEmpty(sfjq) && sfjq.equals("1")){
				textviewSfjq.setText(R.string.yes);
			}else{
				textviewSfjq.setText(R.string.no);
			}
			// The adapters are filled before their counts are read below, so the no-data labels
			// reflect the new lists and not the previous ones.
			chargeManagementSystemYjfyAdapter.setPayFees(chargeSystemBean.getYjfyList());
			chargeManagementSystemYjfAdapter.setFeesPaids(chargeSystemBean.getJfjlList());
			// Example: an empty Yjfy list gives a count of 0, so the label becomes visible and the
			// list area shows no rows.
			if(chargeManagementSystemYjfyAdapter.getCount() > 0){
				textviewYjfyNoData.setVisibility(View.GONE);
			}else{
				textviewYjfyNoData.setVisibility(View.VISIBLE);
			}
			if(chargeManagementSystemYjfAdapter.getCount() > 0){
				textviewJfjlNoData.setVisibility(View.GONE);
			}else{
				textviewJfjlNoData.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @name 开始请求数据
	 */
	private void startRequestData(){
		// Shown before the request starts; each of the two callbacks dismisses it, so it cannot
		// stay open after a reply.
		ecProgressDialog.show();
		chargeManagementSystemUtils.getCharge(new ChargeManagementSystemUtils.ChargeRequestListener() {
			@Override
			public void getCharge(ChargeSystemBean chargeSystemBean) {
				ecProgressDialog.dismiss();
				// A reply without a record (status not OK) gives null: the no-result label shows.
				if (chargeSystemBean == null) {
					textviewNoResult.setVisibility(View.VISIBLE);
				} else {
					textviewNoResult.setVisibility(View.GONE);
					initViewData(chargeSystemBean);
				}
			}

			@Override
			public void getChargeFailed() {
				// A failed request is shown the same way as an empty reply: the dialog closes and
				// the no-result label appears.
				ecProgressDialog.dismiss();
				textviewNoResult.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			// Finishing first and then calling the animation lets the exit transition replace the
			// default close animation.
			finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The system back key plays the same exit animation as the back icon.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

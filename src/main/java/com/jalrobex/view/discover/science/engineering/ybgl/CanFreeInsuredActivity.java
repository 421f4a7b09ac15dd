/*
 * Checks whether the logged-in student may apply for a payment exemption and, if so, offers a
 * button that opens FreeInsuredActivity. onCreate sets up the views with the apply button hidden,
 * then requests the student's records using the stored account. downSucc parses the reply into
 * student details and application records and copies fields from them into an Intent kept in a
 * field. The apply button starts that Intent and closes this screen.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.FreeInsuredSQBBean;
import com.jalrobex.entity.FreeInsuredXsxxBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

public class CanFreeInsuredActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet{

	private ImageView ivBack;
	private Button btnSqmj;
	private TextView tvmjxx,tvTitle;
	private ECProgressDialog mDialog;
	private List<FreeInsuredXsxxBean> xsxxData;
	private List<FreeInsuredSQBBean> sqbXXDatas;//申请信息
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insured_applyfor);
		init();
		loadDatas();
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvmjxx = (TextView) findViewById(R.id.textview_cbsq);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("免缴申请");
		btnSqmj = (Button) findViewById(R.id.btn_do_something);
		btnSqmj.setText("申请");
		// Stays hidden until downSucc decides the student may apply, so the Intent cannot be
		// started before its extras are filled.
		btnSqmj.setVisibility(View.GONE);
		// Created once here so that downSucc can add extras to it before onClick starts it.
		intent = new Intent();
		intent.setClass(this, FreeInsuredActivity.class);
		
		mDialog = new ECProgressDialog(this, R.string.loading);
		
		ivBack.setOnClickListener(this);
		btnSqmj.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
			
		case R.id.btn_do_something:
			startActivity(intent);
			finish();
			AnimTools.rightToLeft(this);
			break;
		default:
			break;
		}
	}
	
	private void loadDatas(){
		mDialog.show();
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/getAllsq/"+xh+"/1";
		DownUtil.downJSON(url, this);
	}
	
	@Override
	public void downSucc(String url, Object obj) {
		if(obj != null){
			
			xsxxData = JSONUtils.getFreeInsuredXsxxByJson(String.valueOf(obj));
			//申请
			sqbXXDatas = JSONUtils.getFreeInsuredSQBBeanByJson(String.valueOf(obj));
				
			// Both lists are parsed from the same reply; if either parse gives null, the dialog is
			// closed and a no-data toast shows.
			if(xsxxData != null && sqbXXDatas != null){
				mDialog.dismiss();
				//跳转至免缴申请界面的学生信息
				if(xsxxData.size()!=0){
					
					intent.putExtra("xm", xsxxData.get(0).getXm());
					
					intent.putExtra("xh", xsxxData.get(0).getXh());
					
					intent.putExtra("sjzjh", xsxxData.get(0).getSfzjh());
					
				}
				//判断是否申请免缴，跳转至免缴申请界面的申请信息
				if(sqbXXDatas.size()!=0){
					// Stops at the first record whose sftj is "0": its sqzj and sfbh are added,
					// the button shows and the method returns. For records with "1" then "0", the
					// first pass sets the not-eligible text and the second overwrites it and
					// returns.
					for (int i = 0; i < sqbXXDatas.size(); i++) {
						
						if("0".equals(sqbXXDatas.get(i).getSftj())){
							intent.putExtra("sqbzj",sqbXXDatas.get(i).getSqzj());
							intent.putExtra("sfbh",sqbXXDatas.get(i).getSfbh());
							btnSqmj.setVisibility(View.VISIBLE);
							tvmjxx.setText("请点击右上方的申请按钮申请免缴");
							return;
						}else{
							tvmjxx.setText("你不符合申请条件或已申请");
						}
						
					}
					intent.putExtra("size", xsxxData.size());
								
				}else{

					// With no application records at all, the button shows without any sqbzj or
					// sfbh extras.
					btnSqmj.setVisibility(View.VISIBLE);
					tvmjxx.setText("请点击右上方的申请按钮申请免缴");
				}
				if(xsxxData.size()!=0){
										
					intent.putExtra("xm", xsxxData.get(0).getXm());
					
					intent.putExtra("xh", xsxxData.get(0).getXh());
					
					intent.putExtra("sjzjh", xsxxData.get(0).getSfzjh());
					
				}else{
					ToastUtil.showMessage("没有网络");
				}
				
			}else{
				mDialog.dismiss();
				ToastUtil.showMessage("没有相关数据");
			}
			
		}else{
			mDialog.dismiss();
			ToastUtil.showMessage("下载出错");
		}
	}

	@Override
	public void downFail() {
		ToastUtil.showMessage("下载出错");
	}
	
	/**
	 * Plays the same exit animation as the back icon when the system back key is used.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		AnimTools.exitToRight(this);
	}

}

/*
 * Fetches JSON for the account stored under "account", parses it into a list of year records and a
 * list of student records, and uses the first student's Cbzz to pick the message and decide
 * whether to reveal the hidden apply button. The Intent created in init is filled with student
 * fields and numbered records in downSucc, and the button starts it.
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
import com.jalrobex.entity.InsuredBean;
import com.jalrobex.entity.InsuredStudentInformationBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;

/**
 * 医保申请
 */
public class InsuredApplyForActivity extends Activity implements
		View.OnClickListener, DownUtil.OnDownCompelet {
	private ImageView ivBack;
	private Button btnSqcb;
	private TextView tvTitle;
	private TextView tvcb;// 记录是否参保
	private Intent intent;
	private List<InsuredBean> mDatas;// 用来存取参保月份情况
	private List<InsuredStudentInformationBean> xxxx;//保存学生信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insured_applyfor);
		init();
		loadDatas();

	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("参保申请");
		tvcb = (TextView) findViewById(R.id.textview_cbsq);
		btnSqcb = (Button) findViewById(R.id.btn_do_something);
		// Hidden until downSucc finds a Cbzz of "0", so the Intent is only started after its
		// extras have been filled.
		btnSqcb.setVisibility(View.GONE);
		ivBack.setOnClickListener(this);
		btnSqcb.setOnClickListener(this);
		
		// Created once and reused. Its extras are added later in downSucc.
		intent = new Intent();
		intent.setClass(this, InsuredApplyInformationActivity.class);
	}

	private void loadDatas() {
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");		
		// The account is appended followed by the fixed segment "/4". A missing account becomes
		// the text "null" in the path.
		String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/getAllsq/" + xh+"/4";// 获取参保月份

		// The download reports back to this activity through downSucc or downFail.
		DownUtil.downJSON(url, this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			
			startActivity(intent);//跳转至下一个页面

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
	public void downSucc(String url, Object object) {
		if (object != null) {
			// Both parsers read the same response text. A null from the first parser shows the
			// no-network message and skips the student checks.
			mDatas = JSONUtils.getInsureByJSON(String.valueOf(object));
			if (mDatas != null) {
				xxxx = JSONUtils.getInsureStudentInformationByJSON(String
						.valueOf(object));
				if (xxxx == null || xxxx.isEmpty()) {
					tvcb.setText("没有相关数据");
					return;
				}
				// Only the first student record is read. Only a Cbzz of exactly "0" counts as not
				// insured.
				if ("0".equals(xxxx.get(0).getCbzz())) {
					// 没参保
					btnSqcb.setVisibility(View.VISIBLE);
					tvcb.setText("请点击右上方的申请按钮申请参保");
				} else {
					// 参保
					tvcb.setText("你本年度已经参保了噢，不用再申请了呢");
				}
				//保存学生的相关信息
				intent.putExtra("xh", String.valueOf(xxxx.get(0).getXh()));
				// String.valueOf turns a null getter result into the text "null", so every extra
				// is set even when a field is missing.
				intent.putExtra("xm", String.valueOf(xxxx.get(0).getXm()));
				intent.putExtra("sfzjh", String.valueOf(xxxx.get(0).getSfzjh()));
				intent.putExtra("xy", String.valueOf(xxxx.get(0).getDwmc()));
				intent.putExtra("zy", String.valueOf(xxxx.get(0).getZymc()));
				intent.putExtra("bj", String.valueOf(xxxx.get(0).getBjmc()));
				// Records are sent as numbered pairs plus a count: two records give sfbh0, cbnd0,
				// sfbh1, cbnd1 and size 2. With no records, size is 0.
				if (mDatas.size() != 0) {
					for (int i = 0; i < mDatas.size(); i++) {
						String sfbh = "sfbh" + i;
						String cbnd = "cbnd" + i;
						intent.putExtra(sfbh, String.valueOf(mDatas.get(i).getSfbh()));
						intent.putExtra(cbnd, String.valueOf(mDatas.get(i).getCbnd()));
					}
				}
				intent.putExtra("size", mDatas.size());
			} else {
				tvcb.setText("没有网络");
			}
		} else {
			ToastUtil.showMessage("没有相关数据");
		}
	}

	@Override
	public void downFail() {
	}
	
}

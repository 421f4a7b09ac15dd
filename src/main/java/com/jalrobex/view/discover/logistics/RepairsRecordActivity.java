/*
 * Shows the list of repair records for the account saved in shared preferences. onCreate binds the
 * views, then loadDatas shows a progress dialog and starts a DownUtil download with this activity
 * as the callback. downSucc parses the reply into mDatas and hands the list to a
 * RepairRecordAdapter. Tapping a row sends the matching RepairApplyBean to RepairsDetailsActivity.
 * A null reply or a failed download dismisses the dialog, shows a toast and closes the screen,
 * while an unparsable reply keeps the screen open with the no-result label shown.
 */
package com.jalrobex.view.discover.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.jalrobex.view.discover.logistics.adapter.RepairRecordAdapter;
import com.jalrobex.view.discover.logistics.entity.RepairApplyBean;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/** 
 * 报修记录activity
 */
public class RepairsRecordActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet,
		AdapterView.OnItemClickListener {
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private ListView listview;
	private RepairRecordAdapter mAdapter;
	private ECProgressDialog mDialog;
	/**
	 * Set only in downSucc and read by position in onItemClick, so row positions must follow this
	 * list's order.
	 */
	private List<RepairApplyBean> mDatas;
	private TextView textviewNoResult;// 没有数据text

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);
		// initDatas must run first, because loadDatas shows mDialog, which initDatas creates.
		initDatas();
		loadDatas();
	}

	private void initDatas() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		textViewTitle.setText("报修记录");
		listview = (ListView) findViewById(R.id.listview_general);
		textviewNoResult = (TextView) findViewById(R.id.tv_no_result);
		mDialog = new ECProgressDialog(this, R.string.loading);
		imageViewBack.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	// 加载数据
	private void loadDatas() {
		mDialog.show();
		// The saved "account" value is added as the last path segment of the URL without any
		// encoding.
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String url = "https://10.17.1.214:7001/hqglRest/resources/Bxsq/getXybxBxsq/" + xh;
		// The result comes back through downSucc or downFail on this activity.
		DownUtil.downJSON(url, this);

	}// end loadDatas()

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(RepairsRecordActivity.this);
			break;
		}
	}

	@Override
	public void downSucc(String url, Object obj) {
		if (obj != null) {
			// A null result from the parser means there is nothing to list, so the else branch
			// shows the empty label and the screen stays open.
			mDatas = JSONUtils.getRepairRecordBeanByJson(String.valueOf(obj));
			if (mDatas != null) {
				mAdapter = new RepairRecordAdapter(this, R.layout.item_repair_listview);
				mAdapter.setDatas(mDatas);
				mDialog.dismiss();

				listview.setAdapter(mAdapter);
				textviewNoResult.setVisibility(View.GONE);
			} else {
				textviewNoResult.setVisibility(View.VISIBLE);
				ToastUtil.showMessage("没有相关数据");
				mDialog.dismiss();
			}

		} else {
			textviewNoResult.setVisibility(View.GONE);
			ToastUtil.showMessage("没有相关数据");
			mDialog.dismiss();
			
			finish();
			AnimTools.exitToRight(RepairsRecordActivity.this);
		}
	}

	@Override
	public void downFail() {
		ToastUtil.showMessage("没有相关数据");
		// The dialog is dismissed before finish so it is not left attached to a closing window.
		mDialog.dismiss();
		
		finish();
		AnimTools.exitToRight(RepairsRecordActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(RepairsRecordActivity.this, RepairsDetailsActivity.class);
		// The extra is stored under the key "repair", so the detail screen must read it with that
		// same key.
		intent.putExtra("repair", mDatas.get(position));
		startActivity(intent);
		AnimTools.rightToLeft(RepairsRecordActivity.this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has finished the activity, so the exit animation
		// replaces the default transition.
		AnimTools.exitToRight(RepairsRecordActivity.this);
	}

}

/*
 * Loads the user's leave applications through ApplicationForLeaveUtils into an adapter-backed
 * list. Tapping a row opens ApplicationForLeaveDetailsActivity, passing the entity under that
 * activity's DATA key. onCreate binds the views and adapter before startRequestData, because the
 * callback writes into them. The list is requested again each time the screen comes back to the
 * front and when a child returns the RESULT code.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.ApplicationForLeaveListAdapter;
import com.jalrobex.entity.leave.Jxglqjsq;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.studentwork.ApplicationForLeaveUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 
 * 请假列表界面
 */
public class ApplicationForLeaveListActivity extends Activity implements View.OnClickListener{

	private ImageView imageViewBack;
	private TextView tvTitle;
	private ListView listview;
	private ApplicationForLeaveListAdapter applicationForLeaveListAdapter;
	private ApplicationForLeaveUtils applicationForLeaveUtils;
	private ECProgressDialog ecProgressDialog;
	private TextView textViewNoResult;
	/**
	 * Result code that makes onActivityResult reload the list; any other code is ignored.
	 */
	public static final int RESULT=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);

		initView();
		initResources();
		getIntentData();
		startRequestData();
	}

	private void initView(){
		imageViewBack=(ImageView) findViewById(R.id.iv_back);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("请假列表");
		listview=(ListView) findViewById(R.id.listview_general);
		textViewNoResult=(TextView) findViewById(R.id.tv_no_result);
		applicationForLeaveListAdapter=new ApplicationForLeaveListAdapter(this);
		listview.setAdapter(applicationForLeaveListAdapter);
		imageViewBack.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem's result is cast to Jxglqjsq and sent as a Serializable extra, which the
				// details screen reads back with getSerializableExtra under the same key.
				Jxglqjsq jxglqjsq=(Jxglqjsq) applicationForLeaveListAdapter.getItem(position);
				Intent intent=new Intent();
				intent.setClass(getBaseContext(), ApplicationForLeaveDetailsActivity.class);
				intent.putExtra(ApplicationForLeaveDetailsActivity.DATA, jxglqjsq);
				startActivity(intent);
				AnimTools.rightToLeft(ApplicationForLeaveListActivity.this);
			}
		});
	}

	private void initResources(){
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		applicationForLeaveUtils=new ApplicationForLeaveUtils(this);
	}

	private void getIntentData(){
	}

	/**
	 * Each call shows the dialog and starts a new request; both callbacks dismiss the dialog
	 * before anything else.
	 */
	private void startRequestData(){
		ecProgressDialog.show();
		applicationForLeaveUtils.getJxglqjsq(new ApplicationForLeaveUtils.JxglqjsqRequestListener() {
			
			@Override
			public void getJxglqjsqSuccess(List<Jxglqjsq> jxglqjsqs) {
				ecProgressDialog.dismiss();
				// The adapter receives the result even when it is null or empty, so old rows are
				// replaced; the no-result label is shown in both of those cases.
				applicationForLeaveListAdapter.setJxglqjsqs(jxglqjsqs);
				applicationForLeaveListAdapter.notifyDataSetChanged();
				if(jxglqjsqs!=null&&jxglqjsqs.size()>0){
					textViewNoResult.setVisibility(View.GONE);
				}else{
					textViewNoResult.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void getJxglqjsqFailed() {
				// On failure the adapter is left untouched, so rows from the previous load stay
				// visible under the toast.
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId){
		case R.id.iv_back:
			this.finish();
			AnimTools.exitToRight(this);
			break;
			default:
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The form is opened from the menu, not from this list, so no result reaches it: the list
		// is loaded again whenever it comes back to the front, showing a newly submitted leave.
		startRequestData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When this activity had been stopped, onRestart also requests the list, so a return with
		// RESULT can start two loads.
		if(resultCode==RESULT){
			startRequestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

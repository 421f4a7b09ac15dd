/*
 * Loads a list of records for the logged-in account as JSON, shows them in a list, and lets the
 * user send them back. onCreate builds the views first, then loadDatas shows the progress dialog
 * and starts the download. Its callbacks, downSucc and downFail, close that dialog and either bind
 * the parsed list or show the empty view. The parsed list, kept in mDatas, is what submitAction
 * later turns into a JSON array and uploads, closing the screen on success.
 */
package com.jalrobex.view.discover.science.engineering;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.DemocracyTestAdapter;
import com.jalrobex.entity.DemocracyTestBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.jalrobex.util.studentwork.DemocracySubmitUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemocracyTestActivity extends Activity implements View.OnClickListener, DownUtil.OnDownCompelet{

	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnSubmit;
	private ListView mListView;
	private TextView tvEmpty;
	
	private DemocracySubmitUtils mUtils;
	private ECProgressDialog mDialog;
	/**
	 * Set only in downSucc; submitAction reads it, so a submit sends whatever the last successful
	 * parse produced.
	 */
	private List<DemocracyTestBean> mDatas;
	private DemocracyTestAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		initView();
		// Must run after initView, because it shows mDialog, which initView creates.
		loadDatas();
		showDemocracyDialog();
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.democracy_test);
		btnSubmit = (Button) findViewById(R.id.btn_do_something);
		mListView = (ListView) findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		
		ivBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		mDialog = new ECProgressDialog(this,R.string.loading);
		
		mUtils = new DemocracySubmitUtils(this);
	}
	
	private void showDemocracyDialog() {
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {
		mDialog.show();
		SharedPreferencesUtils utils = SharedPreferencesUtils.getInstances(this);
		// The stored "account" value becomes the last path segment of the request URL.
		String xh = utils.getString("account");
		String url = "https://10.17.1.214:7001/xgxtrest/resources/kns/mzcp/"+xh;
		DownUtil.downJSON(url, this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			submitAction(mDatas);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submitAction(List<DemocracyTestBean> datas) {
		try {
			SharedPreferencesUtils utils = SharedPreferencesUtils.getInstances(this);
			String xh = utils.getString("account");
			JSONArray result = new JSONArray();
			// Builds one JSON object per record, so two records give a two-element array; dlrxh is
			// the same account value in every entry.
			for(DemocracyTestBean data : datas) {
				JSONObject resultObj = new JSONObject();
				resultObj.put("xh", data.getXh());
				resultObj.put("dlrxh", xh);
				resultObj.put("fz", data.getFz());
				resultObj.put("sqbzj", data.getSqbzj());
				result.put(resultObj);
			}
			String submitResult = result.toString();
			// On success the activity finishes with the exit animation; on failure only a toast
			// appears and the screen stays open for another try.
			mUtils.democracySubmit(submitResult, new DemocracySubmitUtils.DemocracyDataSubmitListener() {
				@Override
				public void democracyDataSubmit(boolean isSucc) {
					if(isSucc) {
						ToastUtil.showMessage("上传成功");
						DemocracyTestActivity.this.finish();
						AnimTools.exitToRight(DemocracyTestActivity.this);
					}else {
						ToastUtil.showMessage("上传失败");
					}
				}
			});
		} catch (Exception e) {
			// Any exception while building or sending the array is only logged, with no message
			// shown to the user.
			Log.d("print", "出错了");
		}
	}

	@Override
	public void downSucc(String url, Object result) {
		// Each of the three outcomes (no result, a null parse, a parsed list) dismisses the
		// dialog; only a parsed list replaces the adapter.
		if(result != null) {
			mDatas = JSONUtils.getDemocracyByJSON(String.valueOf(result));
			if(mDatas != null) {
				tvEmpty.setVisibility(View.GONE);
				mAdapter = new DemocracyTestAdapter(this, this,R.layout.item_democracy_test);
				mAdapter.setDatas(mDatas);
				mListView.setAdapter(mAdapter);
				mDialog.dismiss();
			}else {
				tvEmpty.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			}
		}else {
			tvEmpty.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		}
	}

	@Override
	public void downFail() {
		// A failed download is shown the same way as an empty result.
		tvEmpty.setVisibility(View.VISIBLE);
		mDialog.dismiss();
	}
}

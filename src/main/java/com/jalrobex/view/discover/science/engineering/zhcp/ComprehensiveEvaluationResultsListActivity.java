/*
 * Fetches comprehensive evaluation results and lists them, one row per result, and opens the query
 * page for a tapped row with that result and a title built from its getXnmc() value. onCreate
 * builds the views, then the progress dialog and data helper, and only then starts the request,
 * since the request shows the dialog at once and both of its callbacks dismiss it.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.ComprehensiveEvaluationResultsListAdapter;
import com.jalrobex.entity.comprehensive.ComprehensiveEvaluationResultsBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.studentwork.ComprehensiveEvaluationResultsUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 综合测评结果列表查看
 * 
 */
public class ComprehensiveEvaluationResultsListActivity extends Activity implements View.OnClickListener {

	private ImageView imageViewBack;
	private ListView listview;
	private TextView textviewNoData;
	private ComprehensiveEvaluationResultsListAdapter comprehensiveEvaluationResultsListAdapter;
	private ECProgressDialog ecProgressDialog;
	private ComprehensiveEvaluationResultsUtils comprehensiveEvaluationResultsUtils;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);
		initView();
		initResources();
		startRequestData();
	}

	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		listview = (ListView) findViewById(R.id.listview_general);
		textviewNoData = (TextView) findViewById(R.id.tv_no_result);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		// The shared public_common_listview layout is used here, so the title is set in code.
		tvTitle.setText("综合成绩列表");
		comprehensiveEvaluationResultsListAdapter = new ComprehensiveEvaluationResultsListAdapter(ComprehensiveEvaluationResultsListActivity.this);
		listview.setAdapter(comprehensiveEvaluationResultsListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 查看这一条综合测评成绩
				ComprehensiveEvaluationResultsBean bean = (ComprehensiveEvaluationResultsBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(ComprehensiveEvaluationResultsListActivity.this, ComprehensiveEvaluationResultsQueryActivity.class);
				intent.putExtra(ComprehensiveEvaluationResultsQueryActivity.TITLE, bean.getXnmc() + "综合测评成绩");
				intent.putExtra(ComprehensiveEvaluationResultsQueryActivity.DATA, bean);
				// Started without asking for a result, so nothing here changes when the query page
				// closes.
				startActivity(intent);
				AnimTools.rightToLeft(ComprehensiveEvaluationResultsListActivity.this);
			}
		});

		imageViewBack.setOnClickListener(ComprehensiveEvaluationResultsListActivity.this);
	}

	private void initResources() {
		ecProgressDialog = new ECProgressDialog(ComprehensiveEvaluationResultsListActivity.this, R.string.loading);
		comprehensiveEvaluationResultsUtils = new ComprehensiveEvaluationResultsUtils(ComprehensiveEvaluationResultsListActivity.this);
	}

	private void startRequestData() {
		ecProgressDialog.show();
		comprehensiveEvaluationResultsUtils.getComprehensiveEvaluationResults(new ComprehensiveEvaluationResultsUtils.ComprehensiveEvaluationResultsRequestListener() {
			@Override
			public void getComprehensiveEvaluationResultsSuccess(List<ComprehensiveEvaluationResultsBean> comprehensiveEvaluationResultsBeans) {
				ecProgressDialog.dismiss();
				// A null or empty list shows the no-data text, and the adapter still receives the
				// list, null included.
				if (comprehensiveEvaluationResultsBeans != null && comprehensiveEvaluationResultsBeans.size() > 0) {
					textviewNoData.setVisibility(View.GONE);
				} else {
					textviewNoData.setVisibility(View.VISIBLE);
				}
				comprehensiveEvaluationResultsListAdapter.setComprehensiveEvaluationResultsBeans(comprehensiveEvaluationResultsBeans);
			}

			@Override
			public void getComprehensiveEvaluationResultsFailed() {
				// On failure only a toast appears; the list and the no-data text keep their
				// current state.
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, then the exit-to-right transition runs, the same as
		// for the back icon in onClick.
		super.onBackPressed();
		AnimTools.exitToRight(ComprehensiveEvaluationResultsListActivity.this);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(ComprehensiveEvaluationResultsListActivity.this);
			break;
		default:
			break;
		}
	}

}

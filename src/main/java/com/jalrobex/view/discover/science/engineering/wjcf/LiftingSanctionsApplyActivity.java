/*
 * Loads the logged-in user's disciplinary records and lists them; tapping a row opens
 * LiftingSanctionsApplyDetailsActivity for that record. onCreate builds the list and adapter, then
 * the progress dialog and helper, then starts the request, whose success callback hands the result
 * bean to the adapter. The detail screen receives the tapped record and the student bean under the
 * WJXX and XSXX keys defined by DisciplinaryActionAppealDetailsActivity.
 */
package com.jalrobex.view.discover.science.engineering.wjcf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.DisciplinaryActionAdapter;
import com.jalrobex.entity.wjcf.DisciplinaryActionBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionInfosBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionStudentBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.studentwork.DisciplinaryActionUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

public class LiftingSanctionsApplyActivity extends Activity implements View.OnClickListener {
	private DisciplinaryActionAdapter disciplinaryActionAdapter;
	private ListView listView;
	private ImageView imageViewBack;
	private TextView tvTitle;
	private TextView textViewNoResult;
	private ECProgressDialog ecProgressDialog;
	private DisciplinaryActionUtils disciplinaryActionUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);
		initView();
		initResources();
		startRequestData();

	}

	private void initView() {
		this.imageViewBack = (ImageView) findViewById(R.id.iv_back);
		this.tvTitle = (TextView) findViewById(R.id.tv_title);
		this.tvTitle.setText("处分列表");

		this.listView = (ListView) findViewById(R.id.listview_general);
		this.textViewNoResult = (TextView) findViewById(R.id.tv_no_result);

		this.disciplinaryActionAdapter = new DisciplinaryActionAdapter(this);
		listView.setAdapter(disciplinaryActionAdapter);

		imageViewBack.setOnClickListener(this);

		// The clicked position indexes getWjcfsssqxx directly, so rows must follow that list's
		// order. The student bean is always the first getXsxx entry. Any exception, for example an
		// empty student list, is printed and nothing opens.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					DisciplinaryActionBean disciplinaryActionBean = disciplinaryActionAdapter.getDisciplinaryActionBean();

					DisciplinaryActionInfosBean disciplinaryActionInfosBean = disciplinaryActionBean.getWjcfsssqxx().get(position);

					DisciplinaryActionStudentBean disciplinaryActionStudentBean = disciplinaryActionBean.getXsxx().get(0);

					Intent intent = new Intent();
					intent.setClass(LiftingSanctionsApplyActivity.this, LiftingSanctionsApplyDetailsActivity.class);
					intent.putExtra(DisciplinaryActionAppealDetailsActivity.WJXX, disciplinaryActionInfosBean);
					intent.putExtra(DisciplinaryActionAppealDetailsActivity.XSXX, disciplinaryActionStudentBean);
					startActivity(intent);
					AnimTools.rightToLeft(LiftingSanctionsApplyActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void initResources() {
		this.ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		this.disciplinaryActionUtils = new DisciplinaryActionUtils(this);
	}

	private void startRequestData() {
		this.ecProgressDialog.show();

		// The account value stored in shared preferences under "account" is sent as xh.
		String xh = SharedPreferencesUtils.getInstances(LiftingSanctionsApplyActivity.this).getString("account");
		disciplinaryActionUtils.getLiftingSanctionsApply(xh, new DisciplinaryActionUtils.DisciplinaryActionDataRequestListener() {

			@Override
			public void disciplinaryActionDataRequestSuccess(DisciplinaryActionBean disciplinaryActionBean) {
				ecProgressDialog.dismiss();

				// The adapter receives the bean even when it is null. The no-result label shows
				// when the bean or its getWjcfsssqxx list is null or empty.
				disciplinaryActionAdapter.setDisciplinaryActionBean(disciplinaryActionBean);
				disciplinaryActionAdapter.notifyDataSetChanged();

				if (disciplinaryActionBean != null && disciplinaryActionBean.getWjcfsssqxx() != null && disciplinaryActionBean.getWjcfsssqxx().size() > 0) {
					textViewNoResult.setVisibility(View.GONE);
				} else {
					textViewNoResult.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void disciplinaryActionDataRequestFailed() {
				// On failure the list and the no-result label keep their current state; only a
				// toast is shown.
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
		int mid = v.getId();
		switch (mid) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}
	}
}

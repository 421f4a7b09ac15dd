/*
 * Lists the signed-in student's disciplinary records and opens the appeal details for a tapped
 * row. onCreate binds the views and adapter, creates the dialog and DisciplinaryActionUtils, then
 * requests data for the account stored in shared preferences. On success the whole
 * DisciplinaryActionBean goes to the adapter, and the no-result label shows when there are no
 * entries. On failure a toast is shown. A tap sends the tapped entry and the first student record
 * to DisciplinaryActionAppealDetailsActivity as extras "wjxx" and "XSXX".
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

/**
 * 违纪处分申诉主题
 *
 */
public class DisciplinaryActionAppealActivity extends Activity implements
		View.OnClickListener {

	private ImageView imageViewBack;
	private ListView listview;
	private TextView tvTitle;
	private TextView textViewNoResult;

	private DisciplinaryActionUtils disciplinaryActionUtils;
	private ECProgressDialog ecProgressDialog;
	private DisciplinaryActionAdapter disciplinaryActionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);
		// This order is required: startRequestData uses the dialog and utils from initResources,
		// and its callbacks use the adapter and label set up in initView.
		initView();
		initResources();
		startRequestData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		listview = (ListView) findViewById(R.id.listview_general);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("违纪列表");
		textViewNoResult = (TextView) findViewById(R.id.tv_no_result);
		disciplinaryActionAdapter = new DisciplinaryActionAdapter(
				DisciplinaryActionAppealActivity.this);
		listview.setAdapter(disciplinaryActionAdapter);
		imageViewBack.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				try {
					// The tapped position indexes getWjcfsssqxx directly, so list rows must line
					// up one to one with those entries; any exception, such as no data loaded yet,
					// is caught and the tap does nothing.
					DisciplinaryActionBean disciplinaryActionBean = disciplinaryActionAdapter
							.getDisciplinaryActionBean();
					DisciplinaryActionInfosBean disciplinaryActionInfosBean = disciplinaryActionBean
							.getWjcfsssqxx().get(position);
					// Every row sends the same student record, always the first entry of getXsxx.
					DisciplinaryActionStudentBean disciplinaryActionStudentBean = disciplinaryActionBean
							.getXsxx().get(0);

					Intent intent = new Intent();
					intent.setClass(
							DisciplinaryActionAppealActivity.this,
							DisciplinaryActionAppealDetailsActivity.class);
					intent.putExtra("wjxx", disciplinaryActionInfosBean);
					intent.putExtra("XSXX", disciplinaryActionStudentBean);

					startActivity(intent);
					AnimTools.rightToLeft(DisciplinaryActionAppealActivity.this);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		ecProgressDialog = new ECProgressDialog(this,
				R.string.loading);
		disciplinaryActionUtils = new DisciplinaryActionUtils(this);
	}

	/**
	 * 开始请求违纪处分数据
	 */
	private void startRequestData() {
		ecProgressDialog.show();
		// The value stored under "account" is sent as the xh argument of the request.
		String xh = SharedPreferencesUtils.getInstances(
				DisciplinaryActionAppealActivity.this).getString(
				"account");
		disciplinaryActionUtils
				.getDisciplinaryActionData(
						xh,
						new DisciplinaryActionUtils.DisciplinaryActionDataRequestListener() {

							@Override
							public void disciplinaryActionDataRequestSuccess(
									DisciplinaryActionBean disciplinaryActionBean) {
								ecProgressDialog.dismiss();
								// The bean is handed over even when null, and the list is redrawn
								// right away.
								disciplinaryActionAdapter
										.setDisciplinaryActionBean(disciplinaryActionBean);
								disciplinaryActionAdapter.notifyDataSetChanged();

								// The no-result label shows when the bean is null, its list is
								// null, or the list is empty; for example, zero entries makes it
								// visible.
								if (disciplinaryActionBean != null
										&& disciplinaryActionBean
												.getWjcfsssqxx() != null
										&& disciplinaryActionBean
												.getWjcfsssqxx().size() > 0) {
									textViewNoResult.setVisibility(View.GONE);
								} else {
									textViewNoResult
											.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void disciplinaryActionDataRequestFailed() {
								// On failure the adapter and label stay as they were; only the
								// dialog closes and a toast appears.
								ecProgressDialog.dismiss();
								ToastUtil
										.showMessage(R.string.request_data_failed);
							}
						});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the exit animation after the default back handling finishes the activity, matching
		// the back icon in onClick.
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}
	}

}

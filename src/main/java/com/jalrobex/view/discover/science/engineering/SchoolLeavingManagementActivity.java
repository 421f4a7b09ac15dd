/*
 * Shows the logged-in account's school-leaving records in a list and opens a detail dialog for the
 * row the user taps. onCreate binds the views and the adapter, creates the request helper and both
 * dialogs, and sets the header from the "title" extra. It then requests the records for the value
 * stored under "account". The callback fills the adapter and shows or hides the no-result text.
 * The back button and the back key both close the screen and then call AnimTools.exitToRight.
 */
package com.jalrobex.view.discover.science.engineering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.SchoolLeavingManagementAdapter;
import com.jalrobex.entity.lxgl.SchoolLeavingManagementBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SchoolLeavingManagemenDetailsDialog;
import com.jalrobex.util.studentwork.SchoolLeavingManagementUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 离校管理
 * 
 */

@SuppressLint("InlinedApi")
public class SchoolLeavingManagementActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageView imageViewBack;

	/**
	 * 标题
	 */
	private TextView textViewTitle;

	/**
	 * 无记录文本
	 */
	private TextView textViewNoResult;

	/**
	 * 列表控件
	 */
	private ListView listView;

	/**
	 * 离校管理适配器
	 */
	private SchoolLeavingManagementAdapter schoolLeavingManagementAdapter;

	/**
	 * 离校管理工具类
	 */
	private SchoolLeavingManagementUtils schoolLeavingManagementUtils;

	/**
	 * 等待进度条
	 */
	private ECProgressDialog ecProgressDialog;

	/**
	 * 离校详情对话框
	 */
	private SchoolLeavingManagemenDetailsDialog schoolLeavingManagemenDetailsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);

		initView(); // 初始化组件
		initResources();
		setActivityTitle();
		// This must come after initView and initResources, because the request shows
		// ecProgressDialog and its callback writes into the adapter and textViewNoResult.
		startRequestData(); // 开始请求数据
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview_general);

		listView.setDivider(null); // 不显示分割线

		textViewNoResult = (TextView) findViewById(R.id.tv_no_result);
		schoolLeavingManagementAdapter = new SchoolLeavingManagementAdapter(
				this);
		listView.setAdapter(schoolLeavingManagementAdapter);

		imageViewBack.setOnClickListener(this);

		// 设置列表监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list has no header views, so the position from the tap indexes the adapter
				// directly.
				SchoolLeavingManagementBean schoolLeavingManagementBean = (SchoolLeavingManagementBean) schoolLeavingManagementAdapter
						.getItem(position);

				// 设置要显示的对象
				schoolLeavingManagemenDetailsDialog
						.setSchoolLeavingManagementBean(schoolLeavingManagementBean);

				// The same dialog instance from initResources is reused for every row, so the bean
				// set just before show decides what it displays.
				schoolLeavingManagemenDetailsDialog.show();// 显示对话框
			}
		});
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {

		schoolLeavingManagementUtils = new SchoolLeavingManagementUtils();

		ecProgressDialog = new ECProgressDialog(this,
				R.string.loading);

		schoolLeavingManagemenDetailsDialog = new SchoolLeavingManagemenDetailsDialog(
				this);
	}

	/**
	 * 设置标题
	 */
	private void setActivityTitle() {
		// If the caller sent no "title" extra this is null, and the header is left empty.
		String title = getIntent().getStringExtra("title");

		textViewTitle.setText(title);
	}

	/**
	 * 开始请求数据
	 */
	private void startRequestData() {
		// The dialog shown here is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		ecProgressDialog.show();

		// The value stored under "account" is passed as xh to the request.
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");

		schoolLeavingManagementUtils.getSchoolLeavingManagementData(xh,
				new SchoolLeavingManagementUtils.SchoolLeavingManagementDataRequestListener() {

					@Override
					public void schoolLeavingManagementData(
							List<SchoolLeavingManagementBean> schoolLeavingManagementBeans) {
						ecProgressDialog.dismiss();

						// The adapter takes the list as given, even null, before the empty check
						// below.
						schoolLeavingManagementAdapter
								.setSchoolLeavingManagementBeans(schoolLeavingManagementBeans);
						schoolLeavingManagementAdapter.notifyDataSetChanged();

						// A null list and an empty list are handled the same way: both show
						// textViewNoResult.
						if (schoolLeavingManagementBeans != null
								&& schoolLeavingManagementBeans.size() > 0) {
							textViewNoResult.setVisibility(View.GONE);
						} else {
							textViewNoResult.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void requestSchoolLeavingManagementDataFailed() {
						// On failure the adapter is not touched, so any rows already shown stay in
						// the list.
						ecProgressDialog.dismiss();
						ToastUtil.showMessage(R.string.request_data_failed);
					}
				});
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {

		// Activity退出到右边
		case R.id.iv_back:
			// This matches onBackPressed: the screen finishes first and AnimTools.exitToRight is
			// called after.
			finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 返回按键事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

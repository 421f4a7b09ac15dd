/*
 * A list screen for post applications with pull-to-refresh, a back icon and a "more" icon that
 * opens a popup menu. The menu entries come from the work_study_menu string array, and a selected
 * menu position opens the matching work-study screen. Tapping any list row opens
 * PostApplyForReviewActivity. A loading dialog is shown once setup in onCreate is done.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.SettingsPopWindowMenuBean;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.popwindow.SettingsPopWindow;
import com.jalrobex.view.discover.science.engineering.StudentFileQueryActivity;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位申请列表界面
 */
@SuppressLint("InlinedApi")
public class PostApplicationListActivity extends Activity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener,
		SettingsPopWindow.SettingsPopWindowItemClickListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView ivBack;
	private ImageView ivMore;
	private ListView listView;
	private TextView tvNoResult;
	private TextView tvUpdateTime;

	private ECProgressDialog eCProgressDialog;
	private SettingsPopWindow settingsPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_application_list);

		initViews();
		addListeners();
		// Must run before the show() below, because this call creates eCProgressDialog.
		initResources();

		eCProgressDialog.show();
	}

	private void initViews() {
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		ivMore = (ImageView) this.findViewById(R.id.iv_more);
		listView = (ListView) this.findViewById(R.id.lv_post);
		tvNoResult = (TextView) this.findViewById(R.id.tv_result);
		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.id_swipe_ly);
		tvUpdateTime = (TextView) this.findViewById(R.id.tv_update_time);

		// The refresh spinner cycles through these four colours.
		swipeRefreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	private void addListeners() {

		ivBack.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Builds one menu bean per array entry, keeping the array's order, so the array decides which
	 * entry sits at each menu position.
	 */
	private void initResources() {
		settingsPopWindow = new SettingsPopWindow(this);
		List<SettingsPopWindowMenuBean> menuBeans = new ArrayList<SettingsPopWindowMenuBean>();
		String[] menu = getResources().getStringArray(R.array.work_study_menu);
		for (int i = 0; i < menu.length; i++) {
			SettingsPopWindowMenuBean menuBean = new SettingsPopWindowMenuBean();
			menuBean.setMenuItem(menu[i]);

			menuBeans.add(menuBean);
		}

		settingsPopWindow.setMenuItemList(menuBeans);
		settingsPopWindow.setSettingsPopWindowItemClickListener(this);
		eCProgressDialog = new ECProgressDialog(this, R.string.loading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_more:
			// Opens the popup anchored below the tapped icon.
			settingsPopWindow.showAsDown(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Every row opens the same screen with no extras; the position and id are not used.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.setClass(this, PostApplyForReviewActivity.class);
		startActivity(intent);
	}

	@Override
	public void settingsPopWindowItemClick(int position, View view,
			String itemName) {
		// Positions with no case here, such as 0 and 2, do nothing.
		switch (position) {
		case 1:
			ActivityUtils.startAty(this, StudentWorkAssessActivity.class);
			break;
		case 3:
			ActivityUtils.startAty(this, AppealReviewListActivity.class);
			break;
		case 4:
			ActivityUtils.startAty(this, PostApplyForReviewActivity.class);
			break;
		// Applying for a post and its details both start from the post list, which hands the chosen
		// post on.
		case 5:
			ActivityUtils.startAty(this, PostListActivity.class);
			break;
		case 6:
			ActivityUtils.startAty(this, PostListActivity.class);
			break;
		case 7:
			ActivityUtils.startAty(this, AppealApplyActivity.class);
			break;
		case 8:
			ActivityUtils.startAty(this, ResignApplyActivity.class);
			break;
		case 9:
			ActivityUtils.startAty(this, ResignApplyResultList.class);
			break;
		case 10:
			ActivityUtils.startAty(this, StudentFileQueryActivity.class);
			break;
		default:
			break;
		}
	}
}

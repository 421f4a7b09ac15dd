/*
 * Shows a grid of top-level menus that the caller passes in as JSON, and routes each tapped item
 * by its id. initResources decodes the MENU_LIST extra into MenuBean objects for the adapter and
 * takes the header from TITLE. Most ids first ask XgMenuUtils for a permission list.
 * menuPermissionListener filters the item's child menus through XgUtils.checkMenuPermission and
 * opens ScienceEngineeringSystemsListMenuActivity with the result. openWhenPermitted opens a
 * single screen only when the first permission value is 1. Each listener shows a progress dialog
 * when it is built and dismisses it in both callbacks.
 */
package com.jalrobex.view.discover.science.engineering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.MenuListAdapter;
import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.studentwork.XgMenuUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.discover.science.engineering.evaluation.StudentCounselorEvaluationActivity;
import com.jalrobex.view.discover.science.engineering.workstudy.PostApplicationListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 理工系统菜单列表Activity
 */
public class ScienceEngineeringSystemsGridViewActivity extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 传递的Key
	 */
	public static final String MENU_LIST = "MENU_LIST";

	/**
	 * The value is "title", the same key that startNetActivity and startListMenuActivity use for
	 * their extras.
	 */
	public static final String TITLE = "title";

	/**
	 * 返回按钮
	 */
	private ImageView imageViewBack;

	/**
	 * 菜单
	 */
	private GridView gridViewMenu;

	/**
	 * 菜单列表数据
	 */

	private List<MenuBean> menuList;

	/**
	 * 菜单列表适配器
	 */
	private MenuListAdapter menuListAdapter;

	/**
	 * 等待对话框
	 */
	private ECProgressDialog ecProgressDialog;

	/**
	 * 标题
	 */
	private TextView textViewTitle;

	private XgMenuUtils xgMenuUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_gridview_with_title);

		initView(); // 初始化组件
		initResources();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {

		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		gridViewMenu = (GridView) findViewById(R.id.gridview);
		textViewTitle = (TextView) findViewById(R.id.tv_title);

		// 设置监听事件
		gridViewMenu.setOnItemClickListener(this);
		imageViewBack.setOnClickListener(this);
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		menuListAdapter = new MenuListAdapter(this);
		gridViewMenu.setAdapter(menuListAdapter);

		ecProgressDialog = new ECProgressDialog(this,
				R.string.loading);

		xgMenuUtils = new XgMenuUtils(this);

		textViewTitle.setText(getIntent().getStringExtra(TITLE));
		// The anonymous TypeToken subclass keeps the generic List<MenuBean> type, so Gson builds
		// MenuBean elements rather than generic maps.
		menuList = new Gson().fromJson(getIntent().getStringExtra(MENU_LIST),
				new TypeToken<List<MenuBean>>() {
				}.getType());
		menuListAdapter.setMenuBeans(menuList);
	}

	/**
	 * This decodes a JSON menu array into MenuBean objects and opens the list screen with them. Id
	 * 1010 uses it after serializing the item's child menus, so those children are passed on
	 * without any permission filtering.
	 */
	private void start(String menuJson, String parentMenuName) {

		TypeToken<List<MenuBean>> t = new TypeToken<List<MenuBean>>() {
		};

		List<MenuBean> menuBeans = new Gson().fromJson(menuJson, t.getType());
		startListMenuActivity(menuBeans, parentMenuName);
	}

	/** 菜单权限的第一位为 1 时打开该界面 */
	private XgMenuUtils.XgMenuRequestListener openWhenPermitted(final String parentMenuName,
			final Class<?> cls) {

		// This local dialog hides the field of the same name. It is created and shown as soon as
		// the listener is built, which happens before the query call receives it, and each call
		// gets its own dialog.
		final ECProgressDialog ecProgressDialog = new ECProgressDialog(this,
				R.string.loading);
		ecProgressDialog.show();

		return new XgMenuUtils.XgMenuRequestListener() {

			@Override
			public void getMenuResult(List<Integer> menuResultList) {

				ecProgressDialog.dismiss();

				// The screen opens only for a non-empty list whose first value is 1. For example,
				// [1, 0] opens it, while [0, 1] or an empty list does nothing and shows no
				// message.
				if (menuResultList != null && menuResultList.size() > 0
						&& menuResultList.get(0) == 1) {
					synchronized (menuListAdapter) {
						startNetActivity(parentMenuName, cls);
					}
				}
			}

			@Override
			public void getMenuFailed() {

				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		};
	}

	/**
	 * 启动列表菜单Activity
	 * 
	 * @param menuBeans
	 */
	private void startListMenuActivity(List<MenuBean> menuBeans, String title) {

		Intent intent = new Intent();
		intent.setClass(this,
				ScienceEngineeringSystemsListMenuActivity.class);
		Bundle bundle = new Bundle();
		// The list is put in a Bundle under "data", and that Bundle is put in the intent under
		// "data" as well, so the receiving screen must read both levels.
		bundle.putSerializable("data", (Serializable) menuBeans);
		intent.putExtra("data", bundle);
		intent.putExtra("title", title);
		// Only this launch path sets FLAG_ACTIVITY_NEW_TASK; startNetActivity does not.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		AnimTools.rightToLeft(this);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {

		// Activity退出到右边
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 跳转到指定的Activity
	 */
	private void startNetActivity(String title, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("title", title);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	/**
	 * 按服务器给的菜单权限过滤下级菜单，再打开列表菜单
	 */
	private XgMenuUtils.XgMenuRequestListener menuPermissionListener(final MenuBean menuBean) {
		// This uses the shared field dialog, not a new one, and shows it as soon as the listener
		// is built.
		ecProgressDialog.show();
		return new XgMenuUtils.XgMenuRequestListener() {

			@Override
			public void getMenuResult(List<Integer> menuResultList) {
				ecProgressDialog.dismiss();
				// checkMenuPermission receives the server's permission list and the children as
				// JSON. The list it returns becomes the next screen's rows, and the parent menu
				// name becomes its title.
				startListMenuActivity(XgUtils.checkMenuPermission(menuResultList,
						new Gson().toJson(menuBean.getChildMenus())), menuBean.getMenuName());
			}

			@Override
			public void getMenuFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MenuBean menuBean = (MenuBean) menuListAdapter.getItem(position);
		String menuName = menuBean.getMenuName();
		// Ids 1002 to 1008 filter their children by permission. Ids 1009, 1011 and 1012 open one
		// screen if permitted. Id 1010 forwards all its children, 1013 opens directly, and any
		// other id does nothing.
		switch (menuBean.getId()) {
		case 1002: // 家庭经济困难学生
			// The listener is built as the argument, so its progress dialog is already showing
			// before queryPksgl runs.
			xgMenuUtils.queryPksgl(menuPermissionListener(menuBean));
			break;
		case 1004: // 违纪处分
			xgMenuUtils.queryWjcf(menuPermissionListener(menuBean));
			break;
		case 1005: // 勤工助学
			xgMenuUtils.queryQgzx(menuPermissionListener(menuBean));
			break;
		case 1006: // 综合测评
			xgMenuUtils.queryZhcp(menuPermissionListener(menuBean));
			break;
		case 1007: // 教务管理
			xgMenuUtils.queryJxgl(menuPermissionListener(menuBean));
			break;
		case 1008: // 医保管理
			xgMenuUtils.queryYbbx(menuPermissionListener(menuBean));
			break;
		case 1009: // 户籍管理
			xgMenuUtils.queryHjgl(openWhenPermitted(menuName, HouseholdManagementActivity.class));
			break;
		case 1010: // 助学金
			start(new Gson().toJson(menuBean.getChildMenus()), menuName);
			break;
		case 1011: // 离校管理
			xgMenuUtils.queryLxgl(openWhenPermitted(menuName, SchoolLeavingManagementActivity.class));
			break;
		case 1012: // 辅导员考评
			xgMenuUtils.queryXsgzkp(openWhenPermitted(menuName, StudentCounselorEvaluationActivity.class));
			break;
		case 1013: // 岗位申请管理
			startNetActivity(menuName, PostApplicationListActivity.class);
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

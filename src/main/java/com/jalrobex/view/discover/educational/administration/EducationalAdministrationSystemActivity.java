/*
 * Shows a grid of menu entries passed in as a JSON list under MENU_LIST, with the screen title
 * under TITLE. onCreate builds the grid, then getIntentData parses the list with Gson and hands it
 * to the adapter. Tapping an entry switches on its numeric id to open the schedule, score,
 * teaching-evaluation or student-record screen; unknown ids do nothing. The student-record entry
 * passes its child menus on to a list-menu screen.
 */
package com.jalrobex.view.discover.educational.administration;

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
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;
import com.jalrobex.view.discover.educational.administration.cj.ScoreActivity;
import com.jalrobex.view.discover.educational.administration.kb.StudentScheduleActivity;
import com.jalrobex.view.discover.educational.administration.wspj.StudentTeachingEvaluationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class EducationalAdministrationSystemActivity extends Activity implements View.OnClickListener,
																				 AdapterView.OnItemClickListener {

	/**
	 * Extra keys read by getIntentData and written by startGridViewMenuActivity; screens started
	 * through startNetActivity receive their title under TITLE.
	 */
	public static final String MENU_LIST = "MENU_LIST";
	public static final String TITLE = "title";
	
	private ImageView imageViewBack; // 返回按钮
	private TextView textViewTitle; // 标题
	private GridView gridViewMenu; // grid菜单
	/** grid菜单适配器 */
	private MenuListAdapter menuListAdapter; 
	/** grid菜单列表 */
	private List<MenuBean> menuList; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_gridview_with_title);
		initView();
		// Runs after initView because it writes into textViewTitle and menuListAdapter.
		getIntentData();
	}
	
	/**
	 * 初始化视图
	*/
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		gridViewMenu = (GridView) findViewById(R.id.gridview);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		menuListAdapter = new MenuListAdapter(this);
		gridViewMenu.setAdapter(menuListAdapter);
		gridViewMenu.setOnItemClickListener(this);
		imageViewBack.setOnClickListener(this);
	}

	/**
	 * 获取intent数据
	*/
	private void getIntentData() {
		String menuString = getIntent().getStringExtra(MENU_LIST);
		try {
			// The anonymous TypeToken subclass keeps the generic List<MenuBean> type, so Gson
			// builds MenuBean elements rather than plain maps.
			TypeToken<List<MenuBean>> tt = new TypeToken<List<MenuBean>>() {};
			menuList = new Gson().fromJson(menuString, tt.getType());
			// The title is set after parsing, so malformed JSON skips both the title and the
			// adapter update.
			String title = getIntent().getStringExtra(TITLE);
			textViewTitle.setText(title);
			menuListAdapter.setMenuBeans(menuList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
	    	AnimTools.exitToRight(this);
			break;
		}
	}
	
	/**
	 * 开始GrideView菜单页面
	 * @param menuString 菜单列表Json字符串
	 * @param title 标题字符串
	*/
	public void startGridViewMenuActivity(String menuString ,String title) {
		// Starts another instance of this same activity with a new menu list and title, so each
		// call nests the menus one level deeper.
		Intent intent = new Intent();
		intent.setClass(EducationalAdministrationSystemActivity.this, 
				EducationalAdministrationSystemActivity.class);
		intent.putExtra(MENU_LIST, menuString);
		intent.putExtra(TITLE, title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		AnimTools.rightToLeft(EducationalAdministrationSystemActivity.this);
	}

	/**
	 * 开启内层网络请求数据页面，即只支持不需要参数请求数据的页面
	 * @param title 内部标题，即intent页面Extra数据
	 * @param clazz 即需要启动的页面
	*/
	public void startNetActivity(String title ,Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(EducationalAdministrationSystemActivity.this, 
				clazz);
		// Only the title is passed, so the target screen must load its data without any other
		// parameters.
		intent.putExtra(TITLE, title);
		startActivity(intent);
		AnimTools.rightToLeft(EducationalAdministrationSystemActivity.this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MenuBean menuBean = (MenuBean) menuListAdapter.getItem(position);
		String menuName = menuBean.getMenuName();
		int menuId = menuBean.getId();
		switch (menuId) {
		case 10001: // 学生基本课表
			startNetActivity(menuName, StudentScheduleActivity.class);
			break;
		case 10002: // 学生成绩
			startNetActivity(menuName, ScoreActivity.class);
			break;
		case 10003: // 网上教学评价
			// This entry is started without a title extra, unlike the other entries.
			ActivityUtils.startAty(EducationalAdministrationSystemActivity.this, StudentTeachingEvaluationActivity.class);
			AnimTools.rightToLeft(EducationalAdministrationSystemActivity.this);
			break;
		case 10004: // 学籍信息：下级菜单进学生信息列表菜单
			Intent intent = new Intent(this, EducationalAdministrationSystemPersonalInformationListMenuActivity.class);
			Bundle bundle = new Bundle();
			// The child menu list is cast to Serializable for the Bundle, so its runtime class
			// must implement Serializable or the cast throws ClassCastException. The Bundle itself
			// is placed in the intent under the same DATA key.
			bundle.putSerializable(ListMenuBaseActivity.DATA, (Serializable) menuBean.getChildMenus());
			intent.putExtra(ListMenuBaseActivity.DATA, bundle);
			intent.putExtra(TITLE, menuName);
			startActivity(intent);
			AnimTools.rightToLeft(this);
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
}

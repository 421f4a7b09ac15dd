/*
 * Hosts a two-page tab pager of to-do and done work, each page a fragment. The ViewPagerAdapter
 * takes tab titles from a string array and the two fragments in order, and the tab strip is tied
 * to the pager so that tabs and swipes stay in step. Page changes are not passed on to anything.
 * Both the back arrow and the back key close the screen with the right-exit animation.
 */
package com.jalrobex.view.oa.information.tudo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ViewPagerAdapter;
import com.jalrobex.fragment.oa.todo.FragmentMyTodo;
import com.jalrobex.fragment.oa.todo.FragmentMyTodoed;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.schedule.MPagerSlidingTabStrip;

/**
 * 待办工作：待办、已办两页
 */
public class TodoHomeActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private MPagerSlidingTabStrip mpagerSlidingTabStrip;
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_tabstrip_viewpager);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.todo_home);
		mpagerSlidingTabStrip = (MPagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip_data);
		viewPager = (ViewPager) findViewById(R.id.viewpager_container);

		// The pages are support-library fragments, so the adapter needs the support fragment
		// manager, which is why the class extends FragmentActivity.
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPagerAdapter.setTitle(getResources().getStringArray(R.array.oa_todo_home_menu));
		viewPagerAdapter.addFragment(new FragmentMyTodo());
		viewPagerAdapter.addFragment(new FragmentMyTodoed());
		viewPager.setAdapter(viewPagerAdapter);
		mpagerSlidingTabStrip.setViewPager(viewPager);
		ivBack.setOnClickListener(this);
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

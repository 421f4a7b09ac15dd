/*
 * Supplies the fragments of the main screen's pages to a pager, one page per list entry in list
 * order. setFragments replaces the list, turning null into an empty list so getCount returns 0,
 * and the caller refreshes afterwards.
 */
package com.jalrobex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面各页 Fragment 的适配器
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public MyFragmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 设置各页的 Fragment（按页序），之后调用 notifyDataSetChanged
	 */
	public void setFragments(List<Fragment> fragments) {
		// The caller's list is kept, not copied, so later changes to it change the pages.
		this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

/*
 * Feeds fragments to a pager in the order addFragment received them, with page titles taken from a
 * separate array by the same index. Titles and fragments are set independently, so the title array
 * must hold at least as many entries as there are fragments.
 */
package com.jalrobex.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager 适配器：按加入的顺序装载 fragment，页标题取 setTitle 给出的数组
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitle(String[] titles) {
		this.titles = titles;
	}

	public String[] getTitles() {
		return titles;
	}

	/**
	 * Only appends; the caller refreshes the pager after adding pages.
	 */
	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles every page title is null; with titles, position n reads titles[n].
		return titles == null ? null : titles[position];
	}
}

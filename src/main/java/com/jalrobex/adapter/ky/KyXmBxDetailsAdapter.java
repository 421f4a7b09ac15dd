/*
 * Backs an expandable list that always reports zero groups and zero children and returns no items.
 * Because the group count is 0, the list has nothing to expand and none of the view methods is
 * asked to build a row.
 */
package com.jalrobex.adapter.ky;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * 科研项目报销详情。Nothing hands this adapter any reimbursement records (its screen is built
 * from the context alone), so it has no groups.
 */
public class KyXmBxDetailsAdapter extends BaseExpandableListAdapter {

	/**
	 * The context is not stored or used.
	 */
	public KyXmBxDetailsAdapter(Context context) {
	}

	@Override
	public int getGroupCount() {
		// With zero groups the list shows no rows, whatever the other methods return.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The recycled view is returned as is, with no data bound to it.
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}

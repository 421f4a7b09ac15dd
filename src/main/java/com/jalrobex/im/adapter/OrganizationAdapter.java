/*
 * Expandable list adapter over departments and their users. Group rows show the department name
 * with its user count; child rows show a user's first name and tid. The constructor keeps a
 * reference to the given list rather than a copy, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.jalrobex.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrobex.im.bean.OrganizationBean;
import com.jalrobex.im.bean.UserBean;

import java.util.List;

/**
 * 组织架构列表：一级为部门（名称和人数），二级为部门下的用户（姓名和工号）
 */
public class OrganizationAdapter extends BaseExpandableListAdapter {
	private LayoutInflater layoutInflater;
	private List<OrganizationBean> list;

	public OrganizationAdapter(Activity activity, List<OrganizationBean> list) {
		this.layoutInflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		// A null list shows as an empty tree instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A department whose user list is null counts as having no users, so the list view never
		// asks getChild for its children.
		List<UserBean> users = getGroup(groupPosition).getList();
		return users == null ? 0 : users.size();
	}

	@Override
	public OrganizationBean getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public UserBean getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so they shift whenever the list order
		// changes.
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
		// Rows are recycled; the text is reset on every call so a reused row never shows old data.
		if (convertView == null) {
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		OrganizationBean bean = getGroup(groupPosition);
		TextView textViewName = (TextView) convertView.findViewById(android.R.id.text1);
		// Full-width brackets around the count: a department with 5 users shows its name followed
		// by "（5）".
		textViewName.setText(bean.getSsdwmc() + "（" + getChildrenCount(groupPosition) + "）");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		UserBean bean = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getFirstname());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getTid());
		return convertView;
	}

	/**
	 * 用户项可点击，点击后打开用户信息
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Reporting children as selectable lets child click events be delivered.
		return true;
	}
}

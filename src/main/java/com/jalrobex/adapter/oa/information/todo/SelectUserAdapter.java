/*
 * Lists users grouped by department in an expandable list, with a check box per user. Each
 * SchoolUserBean is a group whose getList supplies the child rows, and a check box click writes
 * straight into that child's isSelect field. Since the beans belong to the list passed in, the
 * caller reads the selection from that same list after the user is done.
 */
package com.jalrobex.adapter.oa.information.todo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.SchoolUserBean;
import com.jalrobex.entity.oa.todo.UserListBean;

import java.util.List;

/**
 * 选择用户：按部门分组，勾选用户即记入其 isSelect
 */
@SuppressLint("InflateParams")
public class SelectUserAdapter extends BaseExpandableListAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference; a null list shows no groups.
	 */
	private List<SchoolUserBean> list;

	public SelectUserAdapter(Context context, List<SchoolUserBean> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<UserListBean> users = list.get(groupPosition).getList();
		// A department with a null user list shows no children.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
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
		// The group row has no holder, so its title view is looked up on every bind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_select_user_group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(groupPosition).getDeptName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_select_user_child, null);
		}
		final UserListBean bean = (UserListBean) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getUserName());
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_state);
		// Shows the stored state on every bind, so a recycled row does not keep the previous
		// user's tick.
		checkBox.setChecked(bean.isSelect);
		// A click listener rather than a checked-change listener, so the setChecked call above,
		// run while reusing a row, does not write into the bean; a new listener replaces the old
		// one on each bind and holds this row's bean.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check box has already toggled by the time onClick runs, so isChecked is the
				// new state.
				bean.isSelect = checkBox.isChecked();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events from the list.
		return true;
	}
}

/*
 * Shows a list of chat groups, each with a name and a checkbox, and records which groups are
 * ticked. Ticks live in a static map with the group ID as key and the group name as value, so
 * every instance shares them and they outlast any one adapter. setEcGroups swaps in new rows and
 * refreshes the list. getView stores each row's position in its checkbox tag, and onCheckedChanged
 * uses that position to add the group to the map or remove it.
 */
package com.jalrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrobex.R;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 讨论组列表Adapter
 * 
 */
public class ZhuanfaGroupListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<ECGroup> ecGroups;

	/**
	 * Only the first constructor call creates this map, and later adapters reuse it. Groups ticked
	 * earlier stay selected until some code clears the map.
	 */
	public static HashMap<String, String> groupSelectHashMap;

	public ZhuanfaGroupListAdapter(Context mContext) {
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(this.mContext);
		if (groupSelectHashMap == null) {
			groupSelectHashMap = new HashMap<String, String>();
		}
	}

	public void setEcGroups(List<ECGroup> ecGroups) {
		this.ecGroups = ecGroups;
		this.notifyDataSetChanged();
	}

	public HashMap<String, String> getGroupSelectHashMap() {
		return groupSelectHashMap;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before setEcGroups is called.
		return ecGroups == null ? 0 : ecGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return ecGroups == null ? null : ecGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获得ViewHolder对象
		ViewHolder viewHolder;
		if (convertView == null) {
			// With no parent passed, layout params set on the root of the row layout are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.item_share_group, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_contact_Name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select);
			// 将viewHolder存储在View中
			convertView.setTag(viewHolder);
		} else {
			// 重新获取ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ECGroup ecGroup = ecGroups.get(position);
		viewHolder.textViewName.setText(ecGroup.getName());
		// The tag must be set before setChecked below. setChecked can fire onCheckedChanged, which
		// reads the tag, so a recycled row still holding its old position would change the wrong
		// group. With the new tag, the callback only confirms what the map already holds.
		viewHolder.checkBox.setOnCheckedChangeListener(this);
		viewHolder.checkBox.setTag(position);
		if (groupSelectHashMap.containsKey(ecGroup.getGroupId())) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textViewName;
		CheckBox checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The containsKey checks mean a repeated tick leaves the stored entry alone, and unticking
		// a group that was never selected does nothing.
		if (buttonView.getTag() != null) {
			int positon = (Integer) buttonView.getTag();
			ECGroup ecGroup = ecGroups.get(positon);
			if (ecGroup != null) {
				String groupId = ecGroup.getGroupId();
				if (isChecked) {
					if (!groupSelectHashMap.containsKey(groupId)) {
						groupSelectHashMap.put(groupId, ecGroup.getName());
					}
				} else {
					if (groupSelectHashMap.containsKey(groupId)) {
						groupSelectHashMap.remove(groupId);
					}
				}
			}
		}
	}

}

/*
 * Backs a list of ECGroup rows, each with a name and a check box, for picking the groups to share
 * to. Checked group ids map to group names in a static map that every instance shares, so the
 * picks outlive any one adapter. getView reads that map to restore check states, and
 * onCheckedChanged writes to it.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class ShareGroupListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<ECGroup> ecGroups;

	// 分享群的ID， 群名称
	public static HashMap<String, String> groupSelectHashMap;

	public ShareGroupListAdapter(Context context) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(mContext);
		// Only the first instance creates the map; later instances reuse it, so earlier picks stay
		// selected until they are unchecked.
		if (groupSelectHashMap == null) {
			groupSelectHashMap = new HashMap<String, String>();
		}
	}

	public void setEcGroups(List<ECGroup> ecGroups) {
		this.ecGroups = ecGroups;
		notifyDataSetChanged();
	}

	public HashMap<String, String> getGroupSelectHashMap() {
		return groupSelectHashMap;
	}

	@Override
	public int getCount() {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_share_group, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_contact_Name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ECGroup ecGroup = ecGroups.get(position);
		
		viewHolder.textViewName.setText(ecGroup.getName());
		viewHolder.checkBox.setOnCheckedChangeListener(this);
		// The tag is set before setChecked, so the callback fired during binding looks up this
		// row's group; the containsKey checks keep that callback from changing the map.
		viewHolder.checkBox.setTag(position);
		if(groupSelectHashMap.containsKey(ecGroup.getGroupId())) {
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
		// Check boxes with no tag yet are ignored.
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
					if(groupSelectHashMap.containsKey(groupId)) {
						groupSelectHashMap.remove(groupId);
					}
				}
			}
		}
	}

}

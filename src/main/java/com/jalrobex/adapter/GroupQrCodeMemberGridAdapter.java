/*
 * Shows only the icons of a group's members in a grid, loading each member's local icon by its
 * VoIP account. setMemberData keeps the caller's list by reference in place of the initial empty
 * list. Passing null gives an empty grid, because getCount treats null as zero. setMemberData does
 * not call notifyDataSetChanged itself.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.util.image.UserIconUtils;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupQrCodeMemberGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<ECGroupMember> members = new ArrayList<ECGroupMember>();

	public GroupQrCodeMemberGridAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setMemberData(List<ECGroupMember> groupMembers) {
		this.members = groupMembers;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int location) {
		return members == null ? null : members.get(location);
	}

	@Override
	public long getItemId(int arg0) {
		// Every cell reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// The holder built at inflation is kept in the view's tag, so recycled cells skip
		// findViewById.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_group_qr_code_member,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imageViewIcon = (ImageView) view
					.findViewById(R.id.imageview_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Read directly, because getView only gets positions below getCount, which is 0 while
		// members is null.
		ECGroupMember ecGroupMember = members.get(position);

		String voipAccount = ecGroupMember.getVoipAccount();

		UserIconUtils.loadUserLocalIcon(viewHolder.imageViewIcon, voipAccount,
				mContext);

		return view;
	}

	private class ViewHolder {
		ImageView imageViewIcon;
	}
}

/*
 * Feeds a list view with MeetingInfoBean rows, each shown as three text fields from the
 * item_list_all_meeting layout. The caller hands a list to setData. The list widget then reads the
 * size through getCount and asks getView for each row, which reuses a recycled row and its cached
 * ViewHolder when one is passed in.
 */
package com.jalrobex.adapter.oa.information.meeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.hyap.MeetingInfoBean;

import java.util.List;

@SuppressLint("InflateParams")
public class MeetingArrangmentAllAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<MeetingInfoBean> list;
	
	public MeetingArrangmentAllAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Only stores the reference and does not call notifyDataSetChanged, so a view already bound to
	 * this adapter shows the new rows only after the caller notifies it.
	 */
	public void setData(List<MeetingInfoBean> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
			
		// A null convertView means no recycled row exists, so the layout is inflated, its
		// TextViews are looked up once, and they are kept as the view's tag.
		if (convertView == null) {
			
			convertView = layoutInflater.inflate(R.layout.item_list_all_meeting, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewWeek = (TextView) convertView.findViewById(R.id.tv_xqz);
			viewHolder.textviewXn = (TextView) convertView.findViewById(R.id.tv_xn);
			viewHolder.textViewXq = (TextView) convertView.findViewById(R.id.tv_xq);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		MeetingInfoBean item = list.get(position);
		
		viewHolder.textViewWeek.setText("第("+item.getXqz() +")周");
		viewHolder.textviewXn.setText(item.getXndm());
		viewHolder.textViewXq.setText("第"+ item.getXqdm()+"学期");
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView textViewWeek;
		TextView textviewXn;
		TextView textViewXq;
	}
}

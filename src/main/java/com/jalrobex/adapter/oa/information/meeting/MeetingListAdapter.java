/*
 * Lists MeetingInfoBean rows from item_list_meeting, each with a section header built from getKsrq
 * and a weekday label. Rows are expected to arrive ordered so that equal getKsrq values sit next
 * to each other, because getView shows the header only on the first row of such a run. That turns
 * a flat list into date groups. setData only swaps the list reference, so the caller must notify
 * the adapter.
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

public class MeetingListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MeetingInfoBean> list;

	public MeetingListAdapter(Context mcontext) {
		super();
		this.context = mcontext;
		inflater = LayoutInflater.from(context);
	}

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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled view without a tag is treated like no view at all and is inflated afresh.
		if (convertView != null && convertView.getTag() != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_list_meeting, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvSection = (TextView) convertView.findViewById(R.id.tv_section);
			mViewHolder.tvHyzt = (TextView) convertView.findViewById(R.id.tv_content);
			mViewHolder.tvHydd = (TextView) convertView.findViewById(R.id.tv_address);
			mViewHolder.tvHyjtsj = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mViewHolder);
		}

		MeetingInfoBean item = list.get(position);
		
		mViewHolder.tvHyzt.setText(item.getHyzt());
		mViewHolder.tvHydd.setText(item.getHydd());
		mViewHolder.tvHyjtsj.setText(item.getSj());
		mViewHolder.tvSection.setText(item.getKsrq() + "  星期" +getXqj(item.getXqj()));
		// Reset to visible on every bind, because a recycled row may still carry GONE from the
		// position it showed before.
		mViewHolder.tvSection.setVisibility(View.VISIBLE);
		// For getKsrq values A, A, B at positions 0, 1, 2, the header shows at 0 and 2 and is
		// hidden at 1. Position 0 has no previous row, so it always keeps the header. A null
		// getKsrq on this row throws here.
		if (position > 0) {
			String pre = item.getKsrq();
			String cur = list.get(position - 1).getKsrq();
			if (pre.equals(cur)) {
				mViewHolder.tvSection.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	/**
	 * Maps "1" to "6" onto the matching Chinese numerals. Any other value, such as "7" or "0",
	 * gives "日", and a null argument throws because equals is called on it.
	 */
	private String getXqj(String xqj) {
		String retValue = "";
		if (xqj.equals("1")) {
			retValue = "一";
		} else if (xqj.equals("2")) {
			retValue = "二";
		} else if (xqj.equals("3")) {
			retValue = "三";
		} else if (xqj.equals("4")) {
			retValue = "四";
		} else if (xqj.equals("5")) {
			retValue = "五";
		} else if (xqj.equals("6")) {
			retValue = "六";
		} else {
			retValue = "日";
		}
		return retValue;
	}
	
	class ViewHolder {
		TextView tvSection;
		TextView tvHyzt;
		TextView tvHydd;
		TextView tvHyjtsj;
	}
}

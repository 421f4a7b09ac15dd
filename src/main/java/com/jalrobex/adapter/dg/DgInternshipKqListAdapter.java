/*
 * Fills a list with DgInternshipKqBean records, showing two text fields per row and a numbered
 * marker icon chosen from the row's position. Each row view is inflated once, and its ViewHolder
 * is kept in the view tag for reuse.
 */
package com.jalrobex.adapter.dg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.DgInternshipKqBean;

import java.util.List;

@SuppressLint("InflateParams")
public class DgInternshipKqListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<DgInternshipKqBean> dgInternshipKqBeans;

	public DgInternshipKqListAdapter(Context mContext) {
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * This stores the reference without calling notifyDataSetChanged, so an attached list redraws
	 * only when the caller triggers it.
	 */
	public void setDgInternshipKqBeans(List<DgInternshipKqBean> dgInternshipKqBeans) {
		this.dgInternshipKqBeans = dgInternshipKqBeans;
	}

	@Override
	public int getCount() {
		return dgInternshipKqBeans == null ? 0 : dgInternshipKqBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return dgInternshipKqBeans == null ? null : dgInternshipKqBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing null as parent means the row layout's own root layout params are not
			// applied. The SuppressLint on the class silences the lint warning for this.
			convertView = layoutInflater.inflate(R.layout.item_dg_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewBt = (TextView) convertView.findViewById(R.id.textview_bt);
			viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textview_time);
			viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled view still shows the text and
		// icon of its previous row.
		DgInternshipKqBean dgInternshipKqBean = dgInternshipKqBeans.get(position);
		viewHolder.textViewBt.setText(dgInternshipKqBean.getJtwz());
		viewHolder.textViewTime.setText(dgInternshipKqBean.getKqrq());
		// Positions start at 0 but markers start at 1. So row 0 gets ic_marker_1 and row 9 gets
		// ic_marker_10.
		viewHolder.imageViewIcon.setImageResource(getImageviewIconId(position + 1));
		viewHolder.imageViewIcon.setVisibility(View.VISIBLE);

		return convertView;
	}

	private class ViewHolder {
		TextView textViewBt;
		TextView textViewTime;
		ImageView imageViewIcon;
	}

	/**
	 * Values 1 to 10 map to ic_marker_1 through ic_marker_10. Any other value, such as 11 for the
	 * eleventh row, falls through the switch and keeps the ic_marker_1 default set before it.
	 */
	private int getImageviewIconId(int numberIcon) {
		int iconResId = R.drawable.ic_marker_1;
		switch (numberIcon) {
		case 1:
			iconResId = R.drawable.ic_marker_1;
			break;
		case 2:
			iconResId = R.drawable.ic_marker_2;
			break;
		case 3:
			iconResId = R.drawable.ic_marker_3;
			break;
		case 4:
			iconResId = R.drawable.ic_marker_4;
			break;
		case 5:
			iconResId = R.drawable.ic_marker_5;
			break;
		case 6:
			iconResId = R.drawable.ic_marker_6;
			break;
		case 7:
			iconResId = R.drawable.ic_marker_7;
			break;
		case 8:
			iconResId = R.drawable.ic_marker_8;
			break;
		case 9:
			iconResId = R.drawable.ic_marker_9;
			break;
		case 10:
			iconResId = R.drawable.ic_marker_10;
			break;
		}
		return iconResId;
	}

}

/*
 * Shows DgInternshipRbBean records with a title and a creation-date string per row, ordered oldest
 * first. setDgInternshipRbBeans sorts the given list in place by its date strings before storing
 * it. It uses getFormatTime to turn each "yyyy-MM-dd" string into epoch milliseconds, and getView
 * then reads the rows in that order. The setter does not notify the list, so callers refresh it
 * themselves.
 */
package com.jalrobex.adapter.dg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.DgInternshipRbBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class DgInternshipListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	List<DgInternshipRbBean> dgInternshipRbBeans;

	public DgInternshipListAdapter(Context mContext) {
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(this.mContext);
	}

	public void setDgInternshipRbBeans(List<DgInternshipRbBean> dgInternshipRbBeans) {
		// A null or empty list skips sorting but is still stored, and getCount then reports zero.
		if (dgInternshipRbBeans != null && dgInternshipRbBeans.size() > 0) {
			// Collections.sort reorders the caller's own list, so the caller sees the new order
			// too. The sort is stable, so items with equal dates keep their relative order.
			Collections.sort(dgInternshipRbBeans, new Comparator<DgInternshipRbBean>() {

				@Override
				public int compare(DgInternshipRbBean lhs, DgInternshipRbBean rhs) {
					// Both strings are parsed again on every comparison. For example, "2015-02-19"
					// against "2015-03-01" gives the smaller time on the left, the method returns
					// -1, and the February item comes first.
					String rql = lhs.getCjsj();
					String rqr = rhs.getCjsj();
					long timeLeft = getFormatTime(rql);
					long timeRight = getFormatTime(rqr);
					if (timeLeft > timeRight) {
						return 1;
					} else if (timeLeft < timeRight) {
						return -1;
					} else {
						return 0;
					}
				}
			});

		}
		this.dgInternshipRbBeans = dgInternshipRbBeans;
	}

	/**
	 * 获取格式化时间
	 * 
	 * @param time
	 *            时间字符串，日期格式为(年-月-日),例如：2015-02-19
	 * @return
	 */
	private long getFormatTime(String time) {
		// Null, empty or unparseable strings yield 0, which puts such rows ahead of any date after
		// 1970. parse reads only from the start of the string, so "2015-02-19 08:30" still gives
		// midnight of 19 February in the default time zone.
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = simpleFormat.parse(time);
				return date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return dgInternshipRbBeans == null ? 0 : dgInternshipRbBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return dgInternshipRbBeans == null ? null : dgInternshipRbBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_dg_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewBt = (TextView) convertView.findViewById(R.id.textview_bt);
			viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textview_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DgInternshipRbBean dgInternshipRbBean = dgInternshipRbBeans.get(position);
		viewHolder.textViewBt.setText(dgInternshipRbBean.getBt());
		// The raw string is shown, not the parsed value, so the display keeps whatever format the
		// bean holds.
		viewHolder.textViewTime.setText(dgInternshipRbBean.getCjsj());

		return convertView;
	}

	private class ViewHolder {
		TextView textViewBt;
		TextView textViewTime;
	}

}

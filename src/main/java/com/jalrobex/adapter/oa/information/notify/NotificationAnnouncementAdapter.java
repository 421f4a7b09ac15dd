/*
 * Shows school notices as list rows: title, publishing department and publishing date from each
 * SchoolInformBean. The list is kept by reference and setDatas does not refresh, so the caller
 * refreshes after setting data. Row views are looked up once per inflated row and cached in a
 * ViewHolder on its tag.
 */
package com.jalrobex.adapter.oa.information.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.tzgg.SchoolInformBean;

import java.util.List;

/**
 * 通知公告列表：标题、发布部门、发布日期
 */
@SuppressLint("InflateParams")
public class NotificationAnnouncementAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Null until setDatas is called; getCount and getItem treat null as empty.
	 */
	private List<SchoolInformBean> datas;

	public NotificationAnnouncementAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<SchoolInformBean> datas) {
		// Does not call notifyDataSetChanged.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a missing convertView leads to inflating; otherwise the row and its holder are
		// reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_notification_announcement, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
			// The layout's left content field holds the department and the right one holds the
			// date.
			viewHolder.textViewDepartment = (TextView) convertView.findViewById(R.id.tv_content_left);
			viewHolder.textViewDate = (TextView) convertView.findViewById(R.id.tv_content_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are overwritten on each bind, so a recycled row keeps no old text.
		SchoolInformBean bean = datas.get(position);
		viewHolder.textViewTitle.setText(bean.getXxbt());
		viewHolder.textViewDepartment.setText(bean.getFbbm());
		viewHolder.textViewDate.setText(bean.getFbrq());
		return convertView;
	}

	private class ViewHolder {
		TextView textViewTitle;
		TextView textViewDepartment;
		TextView textViewDate;
	}
}

/*
 * Lists SpxxBean entries, one row per entry, with four text fields taken from each bean. bindData
 * only stores the reference, so the list redraws after notifyDataSetChanged is called.
 */
package com.jalrobex.adapter.jf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jf.SpxxBean;

import java.util.List;

/**
 * 审批意见
 * 
 */
public class SpyiListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<SpxxBean> list;

	public SpyiListAdapter(Context ctx) {
		this.mContext = ctx;
		layoutInflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * This keeps the caller's list itself, not a copy, so later changes to that list appear on the
	 * next redraw.
	 */
	public void bindData(List<SpxxBean> data) {
		this.list = data;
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
		// The row ID is just the position, so an ID does not follow its entry when the list
		// changes.
		return position;
	}

	/**
	 * 列表项布局填充
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row view is created once and its holder kept in the tag, so recycled rows skip
		// findViewById.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_spyj, null);
			viewHolder = new ViewHolder();
			viewHolder.tvShr = (TextView) convertView.findViewById(R.id.tv_shr);
			viewHolder.tvShzt = (TextView) convertView.findViewById(R.id.tv_shzt);
			viewHolder.tvSpsj = (TextView) convertView.findViewById(R.id.tv_spsj);
			viewHolder.tvSpyj = (TextView) convertView.findViewById(R.id.tv_spyj);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four fields are rebound on every call, because a recycled view still shows the
		// previous row's text.
		SpxxBean spxxBean = list.get(position);
		viewHolder.tvShr.setText(spxxBean.getXm());
		viewHolder.tvSpsj.setText(spxxBean.getSpsj());
		viewHolder.tvShzt.setText(spxxBean.getSpzt());
		viewHolder.tvSpyj.setText(spxxBean.getSpyj());
		return convertView;
	}

	private class ViewHolder {
		TextView tvShr;// 审核人
		TextView tvShzt;// 审核状态
		TextView tvSpsj;// 审批时间
		TextView tvSpyj;// 审批意见
	}

}

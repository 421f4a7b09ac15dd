/*
 * Shows funding applications as list rows, each with project name, requested amount and review
 * status filled from a FundingBean. Binding a new list refreshes the rows at once, and getCount
 * and getItem treat an unbound list as empty. Row views are looked up once and cached in a
 * ViewHolder on the row's tag.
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
import com.jalrobex.entity.jf.FundingBean;

import java.util.List;

/**
 * 经费申报列表：项目名称、申报金额、审核状态
 */
public class FundingListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference; null until bindData is called.
	 */
	private List<FundingBean> list;

	public FundingListAdapter(Context ctx) {
		layoutInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Binds the list and refreshes the rows.
	 */
	public void bindData(List<FundingBean> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than failing while no list is bound.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when nothing is available to recycle.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_funding, null);
			viewHolder = new ViewHolder();
			viewHolder.tvXmmc = (TextView) convertView.findViewById(R.id.tv_xmmc);
			viewHolder.tvSbje = (TextView) convertView.findViewById(R.id.tv_sbje);
			viewHolder.tvShzt = (TextView) convertView.findViewById(R.id.tv_shzt);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder created when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FundingBean bean = list.get(position);
		// The project name comes from getXmmc1.
		viewHolder.tvXmmc.setText(bean.getXmmc1());
		viewHolder.tvSbje.setText(bean.getSbje());
		viewHolder.tvShzt.setText(bean.getShzt());
		return convertView;
	}

	private class ViewHolder {
		TextView tvXmmc;// 项目名称
		TextView tvSbje;// 申报金额
		TextView tvShzt;// 审核状态
	}
}

/*
 * Shows fixed-asset rows in a list, one row per AssetBean, with three text fields (name, number
 * and storage place) filled from the bean's getters. The data list is kept by reference and read
 * on every call, so the caller changes the list or rebinds it and then refreshes. Each row's three
 * TextViews are found once and cached in a ViewHolder on the row's tag, so recycled rows skip the
 * lookups.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.AssetBean;

import java.util.List;

/**
 * 我的固定资产列表：资产名称、资产编号、存放地点
 */
public class AssetListAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every inflated row.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Null until bindData is called; getCount treats null as an empty list.
	 */
	private List<AssetBean> list;

	public AssetListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the list reference; call notifyDataSetChanged afterwards.
	 */
	public void bindData(List<AssetBean> data) {
		this.list = data;
	}

	@Override
	public int getCount() {
		// Reporting 0 while no list is bound keeps the ListView from asking for rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public AssetBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available to recycle, so a new one is inflated and
		// its views are looked up once.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_asset, null);
			viewHolder = new ViewHolder();
			viewHolder.tvZcmc = (TextView) convertView.findViewById(R.id.tv_zcmc);
			viewHolder.tvZcbh = (TextView) convertView.findViewById(R.id.tv_zcbh);
			viewHolder.tvCfdd = (TextView) convertView.findViewById(R.id.tv_cfdd);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites all three fields, so no text from the row's earlier item remains.
		AssetBean bean = list.get(position);
		viewHolder.tvZcmc.setText(bean.getZcmc());
		viewHolder.tvZcbh.setText(bean.getZcbh());
		viewHolder.tvCfdd.setText(bean.getCfdd());
		return convertView;
	}

	private class ViewHolder {
		TextView tvZcmc;// 资产名称
		TextView tvZcbh;// 资产编号
		TextView tvCfdd;// 存放地点
	}
}

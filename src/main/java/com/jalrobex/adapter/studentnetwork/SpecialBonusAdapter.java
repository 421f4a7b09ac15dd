/*
 * Shows special bonus items from a TsjfResultBean, with its getTsjfBean list supplying the rows.
 * For each row, XgUtils looks up the item's getTsjfxmzj value in the result's getTsjfxm data to
 * get the project name, which is shown next to the review state. Setting a new result refreshes
 * the list at once. A null result or a null item list gives zero rows.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.tsjf.TsjfBean;
import com.jalrobex.entity.zhcp.tsjf.TsjfResultBean;
import com.jalrobex.util.studentwork.XgUtils;

/**
 * 特殊加分Fragment适配器
 */
@SuppressLint("InflateParams")
public class SpecialBonusAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private TsjfResultBean tsjfResultBean;
	
	public TsjfResultBean getTsjfResultBean() {
		return tsjfResultBean;
	}
	public void setTsjfResultBean(TsjfResultBean tsjfResultBean) {
		this.tsjfResultBean = tsjfResultBean;
		notifyDataSetChanged();
	}
	public SpecialBonusAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Checks the result first and then its item list, so either one being null gives zero
		// rows.
		return tsjfResultBean == null || tsjfResultBean.getTsjfBean() == null?0:tsjfResultBean.getTsjfBean().size();
	}

	@Override
	public Object getItem(int position) {
		return tsjfResultBean == null || tsjfResultBean.getTsjfBean() == null?null:tsjfResultBean.getTsjfBean().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_fragment_special_bonus, null);
			holder = new ViewHolder();
			holder.textViewShzt = (TextView) convertView.findViewById(R.id.textview_shzt);
			holder.textViewXmmc = (TextView) convertView.findViewById(R.id.textview_project_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read without null checks, because getView is only called for positions below getCount,
		// which is 0 while the result or its list is null.
		TsjfBean tsjfBean = tsjfResultBean.getTsjfBean().get(position);
		String xmzj = tsjfBean.getTsjfxmzj();
		// Each row shows its own review state: 1 means approved and anything else means not
		// reviewed.
		int shzt = tsjfBean.getShzt();
		if (shzt == 1) {
			holder.textViewShzt.setText(R.string.shtg);
		} else {
			holder.textViewShzt.setText(R.string.wsh);
		}
		//设置项目名称
		holder.textViewXmmc.setText(XgUtils.getTsjfXmmc(xmzj, tsjfResultBean.getTsjfxm()));
		
		return convertView;
	}

	private class ViewHolder {
		TextView textViewShzt;//审核状态
		TextView textViewXmmc;//项目名称
	}
}

/*
 * Renders FeesPaid records as payment-history rows in item_charge_management_system_jfjl. Each row
 * fills four resource format strings (R.string.jfsj, je, jflx, czr) with the record's time,
 * amount, payment-type label and creator, plus the raw getFymc text. setFeesPaids swaps the list
 * and calls notifyDataSetChanged, so the view refreshes immediately.
 */
package com.jalrobex.adapter.sf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.sf.FeesPaid;

import java.util.List;

@SuppressLint("InflateParams")
public class ChargeManagementSystemYjfAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<FeesPaid> feesPaids;
	
	public ChargeManagementSystemYjfAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setFeesPaids(List<FeesPaid> feesPaids) {
		this.feesPaids = feesPaids;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return feesPaids == null ? 0 : feesPaids.size();
	}
	
	@Override
	public Object getItem(int position) {
		return feesPaids == null ? null : feesPaids.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
			
		if (convertView == null) {
			
			convertView = layoutInflater.inflate(R.layout.item_charge_management_system_jfjl, null);
			viewHolder = new ViewHolder();
			viewHolder.textviewCzr = (TextView) convertView.findViewById(R.id.textview_czr);
			viewHolder.textViewFymc = (TextView) convertView.findViewById(R.id.textview_fymc);
			viewHolder.textviewJe = (TextView) convertView.findViewById(R.id.textview_je);
			viewHolder.textviewJflx = (TextView) convertView.findViewById(R.id.textview_jflx);
			viewHolder.textviewJfsj = (TextView) convertView.findViewById(R.id.textview_jfsj);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		FeesPaid entity = feesPaids.get(position);
		
		viewHolder.textViewFymc.setText(entity.getFymc());
		
		// Each resource string is used as a String.format pattern and is given one argument.
		String jfsj = mContext.getString(R.string.jfsj);
		jfsj = String.format(jfsj, entity.getCreateTime());
		viewHolder.textviewJfsj.setText(jfsj);
		
		String je = mContext.getString(R.string.je);
		// getJe is parsed with Float.valueOf before formatting, so the pattern receives a number.
		// A null or non-numeric amount throws during the bind.
		je = String.format(je, Float.valueOf(entity.getJe()));
		viewHolder.textviewJe.setText(je);
		
		String jflx = mContext.getString(R.string.jflx);
		jflx = String.format(jflx, getJflxMc(entity.getJflx()));
		viewHolder.textviewJflx.setText(jflx);
		
		String czr = mContext.getString(R.string.czr);
		czr = String.format(czr, entity.getCreateBy());
		viewHolder.textviewCzr.setText(czr);
		 
		return convertView;
	}
	
	/**
	 * Starts from the default "银行划扣", which is kept for a null or empty code. "1" gives "人工缴费",
	 * "2" gives "银行划扣", and any other non-empty code, such as "3", gives "减免".
	 */
	private String getJflxMc(String jflx) {
		String jflxmc = "银行划扣";
		try {
			if (!TextUtils.isEmpty(jflx)) {
				if (jflx.equals("1")) {
					jflxmc = "人工缴费";
				} else if (jflx.equals("2")) {
					jflxmc = "银行划扣";
				} else {
					jflxmc = "减免";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jflxmc;
	}
	
	private class ViewHolder {
		TextView textviewCzr;
		TextView textViewFymc;
		TextView textviewJe;
		TextView textviewJflx;
		TextView textviewJfsj;
	}
}

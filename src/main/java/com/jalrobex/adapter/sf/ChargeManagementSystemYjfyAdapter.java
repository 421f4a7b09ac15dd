/*
 * Shows PayFee records as fee rows in item_charge_management_system_yjfy, one row per fee with its
 * name and three amounts. getView parses getFy, getYjfy and getWjfy with Float.valueOf and formats
 * each into its own resource pattern (R.string.fy, yjfyed, wjfy). setPayFees replaces the list and
 * notifies the adapter, after which the list widget re-reads getCount and rebinds rows.
 */
package com.jalrobex.adapter.sf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.sf.PayFee;

import java.util.List;

@SuppressLint("InflateParams")
public class ChargeManagementSystemYjfyAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<PayFee> payFees;
	
	public ChargeManagementSystemYjfyAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setPayFees(List<PayFee> payFees) {
		this.payFees = payFees;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return payFees == null ? 0 : payFees.size();
	}
	
	@Override
	public Object getItem(int position) {
		return payFees == null ? null : payFees.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so row ids carry no identity.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
			
		// Without a recycled row, the layout is inflated and the four TextViews are cached in a
		// ViewHolder tag for later reuse.
		if (convertView == null) {
			
			convertView = layoutInflater.inflate(R.layout.item_charge_management_system_yjfy, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewFy = (TextView) convertView.findViewById(R.id.textview_fy);
			viewHolder.textViewFymc = (TextView) convertView.findViewById(R.id.textview_fymc);
			viewHolder.textViewwjfy = (TextView) convertView.findViewById(R.id.textview_wjfy);
			viewHolder.textViewYjfy = (TextView) convertView.findViewById(R.id.textview_yjfy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		PayFee payFee = payFees.get(position);
		
		viewHolder.textViewFymc.setText(payFee.getFymc());
		
		String fy = mContext.getString(R.string.fy);
		// Each amount string is converted to a Float so the pattern gets a numeric argument; a
		// getFy of "120.5", for example, becomes 120.5f. A null or unparseable string throws while
		// binding.
		fy = String.format(fy, Float.valueOf(payFee.getFy()));
		viewHolder.textViewFy.setText(fy);
		
		String yjfyed = mContext.getString(R.string.yjfyed);
		yjfyed = String.format(yjfyed, Float.valueOf(payFee.getYjfy()));
		viewHolder.textViewYjfy.setText(yjfyed);
		
		String wjfy = mContext.getString(R.string.wjfy);
		wjfy = String.format(wjfy, Float.valueOf(payFee.getWjfy()));
		viewHolder.textViewwjfy.setText(wjfy);
		 
		return convertView;
	}
	
	private class ViewHolder {
		TextView textViewwjfy;
		TextView textViewFymc;
		TextView textViewYjfy;
		TextView textViewFy;
	}
}

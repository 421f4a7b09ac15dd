/*
 * Lists family members, one row per member with age, name and a relationship label taken from a
 * code. setSaveJtcies replaces the list, addJtcy appends one entry, and both refresh the view.
 * getSaveJtcies returns the live list, creating it if absent, so callers read and edit the same
 * entries the adapter displays.
 */
package com.jalrobex.adapter.zxj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zxj.SaveJtcy;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ZxjFamillyListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<SaveJtcy> saveJtcies;
	
	
	
	public ZxjFamillyListAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Keeps the caller's list by reference, so later addJtcy calls append to that same list.
	 */
	public void setSaveJtcies(List<SaveJtcy> saveJtcies) {
		this.saveJtcies = saveJtcies;
		notifyDataSetChanged();
	}
	
	public void addJtcy (SaveJtcy saveJtcy){
		if(saveJtcies==null){
			saveJtcies = new ArrayList<SaveJtcy>();
		}
		saveJtcies.add(saveJtcy);
		notifyDataSetChanged();
	}
	
	/**
	 * Never returns null: on first use it creates an empty list and keeps it, and that same
	 * instance is what the rows are built from.
	 */
	public List<SaveJtcy> getSaveJtcies() {
		if(saveJtcies==null){
			saveJtcies = new ArrayList<SaveJtcy>();
		}
		return saveJtcies;
	}

	@Override
	public int getCount() {
		return saveJtcies == null ? 0 : saveJtcies.size();
	}

	@Override
	public Object getItem(int position) {
		return saveJtcies == null ? null : saveJtcies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_zxj_home_familly, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewAge = (TextView) convertView.findViewById(R.id.textview_age);
			viewHolder.textViewXm = (TextView) convertView.findViewById(R.id.textview_xm);
			viewHolder.textViewGx = (TextView) convertView.findViewById(R.id.textview_gx);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SaveJtcy saveJtcy = saveJtcies.get(position);
		viewHolder.textViewAge.setText(saveJtcy.getAge());
		viewHolder.textViewGx.setText(getGxmc(saveJtcy.getGxm()));
		viewHolder.textViewXm.setText(saveJtcy.getCyxm());
		
		return convertView;
	}

	private class ViewHolder{
		TextView textViewXm,textViewAge,textViewGx;
	}
	
	/**
	 * Maps a two-digit relationship code to a string resource by exact match. Null, empty or any
	 * code not listed, such as 01, yields an empty string, which leaves the row's label blank.
	 */
	public String getGxmc(String  gxbm){
		if(!TextUtils.isEmpty(gxbm)){
			if(gxbm.equals("03")){
				return mContext.getString(R.string.fzi);
			}else if(gxbm.equals("04")){
				return mContext.getString(R.string.fn);
			}else if(gxbm.equals("05")){
				return mContext.getString(R.string.mz);
			}else if(gxbm.equals("06")){
				return mContext.getString(R.string.mn);
			}else if(gxbm.equals("07")){
				return mContext.getString(R.string.xd);
			}else if(gxbm.equals("08")){
				return mContext.getString(R.string.xmei);
			}else if(gxbm.equals("09")){
				return mContext.getString(R.string.jdi);
			}else if(gxbm.equals("00")){
				return mContext.getString(R.string.jm);
			}
		}
		
		return "";
	}
}

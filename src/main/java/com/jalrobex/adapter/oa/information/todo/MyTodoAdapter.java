/*
 * Shows MyTodoBean entries in item_list_todo rows: a title from getSubject, getWfDoccreated and
 * getWfAddnameCn in the two content cells, and a label chosen by getLcbz from the bean's own
 * getLcbz code. setMyTodos replaces the list and calls notifyDataSetChanged itself, so the
 * attached list view redraws right away.
 */
package com.jalrobex.adapter.oa.information.todo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.MyTodoBean;

import java.util.List;

@SuppressLint("InflateParams")
public class MyTodoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Package-visible, unlike the other fields. It stays null until setMyTodos is called, and
	 * until then getCount reports no rows.
	 */
	List<MyTodoBean> myTodos;
	
	public MyTodoAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setMyTodos(List<MyTodoBean> myTodos) {
		this.myTodos = myTodos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return myTodos == null ? 0 : myTodos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return myTodos == null ? null : myTodos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
			
		// The four TextViews are inflated and cached only when the list offers no recycled row;
		// otherwise the tag set here is read back.
		if (convertView == null) {
			
			convertView = layoutInflater.inflate(R.layout.item_list_todo, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.textviewLaunchTime = (TextView) convertView.findViewById(R.id.tv_content_left);
			viewHolder.textviewLauncher = (TextView) convertView.findViewById(R.id.tv_content_right);
			viewHolder.textviewLcbz = (TextView) convertView.findViewById(R.id.tv_lcbz);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		MyTodoBean todoBean = myTodos.get(position);
		
		String lcbz = getLcbz(todoBean.getLcbz());
		viewHolder.textviewLcbz.setText(lcbz);
		viewHolder.textViewTitle.setText(todoBean.getSubject());
		viewHolder.textviewLaunchTime.setText(todoBean.getWfDoccreated());
		viewHolder.textviewLauncher.setText(todoBean.getWfAddnameCn());
		
		return convertView;
	}
	
	/**
	 * Turns a code into a display label using equals called on the literals, so null is accepted.
	 * "sw", "cw", "yysq", "jdsq" and "tzfb" each map to their own label, and anything else, null
	 * included, falls through to "发文".
	 */
	private String getLcbz(String lcbz) {
		String retVal = null;
		
		if("sw".equals(lcbz)) {//收文
			retVal = "收文";
		} else if("cw".equals(lcbz)) {//呈文
			retVal = "呈文";
		} else if("yysq".equals(lcbz)) {//用印申请
			retVal = "用印申请";
		} else if("jdsq".equals(lcbz)) {//接待申请
			retVal = "接待申请";
		} else if("tzfb".equals(lcbz)) {//通知发布
			retVal = "通知发布";
		} else {
			retVal = "发文";
		}
		
		return retVal;
	}
	
	private class ViewHolder {
		TextView textViewTitle;
		TextView textviewLaunchTime;
		TextView textviewLauncher;
		TextView textviewLcbz;
	}
}

/*
 * Lists plain strings, one text row each, with rows built in code instead of inflated from a
 * layout. The string list is kept by reference; bindData turns null into an empty list, so
 * getCount never fails before data is bound.
 */
package com.jalrobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行文字列表的适配器，每项是一个字符串
 */
public class SimpleListAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list = new ArrayList<String>();

	public SimpleListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置数据，之后调用 notifyDataSetChanged 刷新
	 */
	public void bindData(List<String> list) {
		this.list = list == null ? new ArrayList<String>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only a TextView is reused; any other recycled view is dropped and a styled row is built
		// instead.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			int paddingH = dp(16);
			int paddingV = dp(12);
			textView.setPadding(paddingH, paddingV, paddingH, paddingV);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.parseColor("#FF333333"));
			// AbsListView.LayoutParams are used because the row is placed directly in a list view;
			// full width and content height.
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		// Runs for both new and reused rows, so the style above is set once and only the text
		// changes.
		textView.setText(list.get(position));
		return textView;
	}

	private int dp(int value) {
		// applyDimension returns a float and the cast truncates it, for example 16dp at density
		// 1.5 gives 24 pixels and 12dp gives 18.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}

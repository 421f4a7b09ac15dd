/*
 * Base list adapter for typed data: each row is inflated from the layout id given at construction,
 * and subclasses fill it and attach click handling. getView calls bindDatas and then showDialog on
 * every bind, new or recycled, so both must set every field and handler the row needs. Row views
 * are found by id through a ViewHolder that caches each lookup.
 */
package com.jalrobex.adapter.studentnetwork;

import java.util.List;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类：每行用构造时给出的布局，子类在 bindDatas 里填一行，
 * 在 showDialog 里给这一行装上需要的点击处理。
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

	private Context context;
	private int resource;
	/**
	 * Kept by reference; null until setDatas, which refreshes at once.
	 */
	private List<T> datas;

	public AbsBaseAdapter(Context context, int resource) {
		this.context = context;
		this.resource = resource;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against the parent with attach false keeps the layout's root size settings
			// without adding the row to the list.
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		T data = getItem(position);
		// Fill comes before handlers, and both run on every bind, including reused rows.
		bindDatas(viewHolder, data);
		showDialog(position, convertView, context, data);
		return convertView;
	}

	/** 把一条数据填进一行 */
	public abstract void bindDatas(ViewHolder viewHolder, T data);

	/** 给一行装上点击处理（如弹出详情） */
	public abstract void showDialog(int position, View convertView, Context context, T data);

	/** 一行的控件缓存 */
	public class ViewHolder {
		private final View itemView;
		/**
		 * Caches views by id so each id is searched in the row once.
		 */
		private final SparseArray<View> views = new SparseArray<View>();

		ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			View view = views.get(viewId);
			// A lookup that found nothing stores null, so that id is searched again on the next
			// call.
			if (view == null) {
				view = itemView.findViewById(viewId);
				views.put(viewId, view);
			}
			// The cast to V is unchecked; asking for the wrong view type fails where the result is
			// used.
			return (V) view;
		}
	}
}

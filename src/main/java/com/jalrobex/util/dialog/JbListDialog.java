/*
 * Shows a reusable single-choice list of Jbdj entries, each labelled by its getJbmc() text, and
 * reports the picked position and entry to a listener. The adapter is created in the constructor,
 * so setJbdjs() can feed it either before or after the dialog exists. The dialog is built on the
 * first show() and only reshown on later calls. setSelect() stores a position and fires the same
 * callback a tap would when that position is in range and a listener is set. show() calls it on
 * first build to report the stored selection.
 */
package com.jalrobex.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.kjjs.Jbdj;

import java.util.List;

/**
 * 级别选择列表对话框
 * 
 */
public class JbListDialog {

	private Activity activity;
	private AlertDialog alertDialog;
	private JbListDialogItemClickListener jbListDialogItemClickListener;
	private ListView listview;
	private DjListAdapter djListAdapter;
	private List<Jbdj> jbdjs;
	/**
	 * Stored position, 0 until set. Tapping a row does not update it.
	 */
	private int select;

	public JbListDialog(Activity activity) {
		this.activity = activity;
		djListAdapter = new DjListAdapter(this.activity);
	}

	/**
	 * The list is kept both here and in the adapter, so it is available when show() first binds
	 * the adapter.
	 */
	public void setJbdjs(List<Jbdj> jbdjs) {
		this.jbdjs = jbdjs;
		if (djListAdapter != null) {
			djListAdapter.setFzdjList(jbdjs);
		}
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
		// Checked against the adapter count: with 3 entries, select values of -1 or 3 only store
		// the value. With no list the count is 0, so no callback fires.
		if (select >= 0 && select < djListAdapter.getCount()
				&& jbListDialogItemClickListener != null) {
			Jbdj jbdj = (Jbdj) djListAdapter.getItem(select);
			jbListDialogItemClickListener.jbListDialogItemClick(select, jbdj);
		}
	}

	public void setJbListDialogItemClickListener(
			JbListDialogItemClickListener jbListDialogItemClickListener) {
		this.jbListDialogItemClickListener = jbListDialogItemClickListener;
	}

	public void show() {
		// Built once; later calls reuse the same window, ListView and item click handler.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.show();
			// The content is set after show() so that it replaces the AlertDialog's default view;
			// this call goes through the dialog rather than its window.
			alertDialog.setContentView(R.layout.simple_listview);

			int screenWidth = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			// A 1080 px wide screen gives 1080 * 3 / 4 = 810 px; the height wraps the list.
			alertDialog.getWindow().setLayout(screenWidth * 3 / 4,
					LayoutParams.WRAP_CONTENT);

			listview = (ListView) alertDialog.getWindow().findViewById(
					R.id.listview);
			listview.setAdapter(djListAdapter);
			if (jbdjs != null) {
				djListAdapter.setFzdjList(jbdjs);
			}
			// On first build this reports the stored selection (0 by default) to the listener,
			// provided it is in range, before any tap.
			setSelect(select);

			// 设置ListView子项点击事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dismissed before the callback, so the listener always runs with the dialog
					// already closed.
					alertDialog.dismiss();
					if (jbListDialogItemClickListener != null) {
						Jbdj jbdj = (Jbdj) djListAdapter.getItem(position);
						jbListDialogItemClickListener.jbListDialogItemClick(
								position, jbdj);
					}
				}
			});
		} else {
			alertDialog.show();
		}
	}

	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * 列表项点击监听器
	 */
	public interface JbListDialogItemClickListener {
		/**
		 * arg1 is the tapped or selected list position.
		 */
		void jbListDialogItemClick(int arg1, Jbdj jbdj);
	}

	/**
	 * 级别列表项适配器
	 */
	@SuppressLint("InflateParams")
	private class DjListAdapter extends BaseAdapter {

		// 定义上下文
		private Context mContext;
		/**
		 * The same list reference the outer class holds; it is replaced wholesale, never copied or
		 * edited here.
		 */
		private List<Jbdj> jbdjs;
		private LayoutInflater layoutInflater;

		public DjListAdapter(Context context) {
			mContext = context;
			layoutInflater = LayoutInflater.from(mContext);
		}

		public void setFzdjList(List<Jbdj> jbdjs) {
			this.jbdjs = jbdjs;
			// 更新数据
			notifyDataSetChanged();
		}

		public int getCount() {
			// A null list counts as empty, so the ListView draws no rows.
			return (jbdjs == null ? 0 : jbdjs.size());
		}

		public Object getItem(int item) {
			// An out-of-range position throws from List.get, which is why setSelect checks the
			// count before calling this.
			return (jbdjs == null ? null : jbdjs.get(item));
		}

		public long getItemId(int id) {
			// Every row reports id 0; callers identify rows by position only.
			return 0;
		}

		// 创建View方法
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered. The holder cached in the
			// tag spares later findViewById calls.
			if (convertView == null) {
				convertView = layoutInflater
						.inflate(R.layout.item_simple, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置资源
			Jbdj jbdj = jbdjs.get(position);

			// The row shows only the entry's getJbmc() text.
			viewHolder.textView.setText(jbdj.getJbmc());
			return convertView;
		}

		private class ViewHolder {
			TextView textView;
		}
	}
}

/*
 * Presents a list of strings in a dialog three quarters of the screen wide and reports the chosen
 * row and its text to a listener. The outer class stores the list and selected position, and the
 * inner adapter keeps its own copies to draw rows and highlight the selected one with the
 * ListView's selector drawable. A selection is reported by setSelected, by show() for a stored
 * valid position, and by a row click, which also dismisses the dialog.
 */
package com.jalrobex.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;

import java.util.List;

/**
 * @description：简单的列表选择框
 * @Activity：调用dialog的Activity
 */
@SuppressLint("InflateParams")
public class SimpleListDialog {

	public interface SimpleListDialogItemClickListener {
		public void simpleListDialogItemClick(int position, String value);
	}

	private Activity activity;
	private AlertDialog alertDialog;// 弹出框
	private ListView listview;
	private SimpleAdapter simpleAdapter;

	private List<String> menuList;

	/**
	 * -1 means nothing selected; any value is kept, but only one inside the list's range is
	 * reported or highlighted.
	 */
	private int selectPosition = -1;

	private SimpleListDialogItemClickListener simpleListDialogItemClickListener;

	public SimpleListDialog(Activity context) {
		this.activity = context;
		// Created before any dialog exists, so menu and selection calls made before show() reach
		// the adapter.
		simpleAdapter = new SimpleAdapter(this.activity);
	}

	public void setSimpleListDialogItemClickListener(SimpleListDialogItemClickListener simpleListDialogItemClickListener) {
		this.simpleListDialogItemClickListener = simpleListDialogItemClickListener;
	}

	public void setMenuList(List<String> menuList) {
		this.menuList = menuList;
		if (simpleAdapter != null) {
			simpleAdapter.setMenuList(menuList);
		}
	}

	public void setSelected(int position) {
		selectPosition = position;
		if (simpleAdapter != null) {
			// With no list yet the count is 0, so the listener is not called now; show() reports
			// the stored position once the list is present.
			if (position >= 0 && position < simpleAdapter.getCount()) {
				String value = (String) simpleAdapter.getItem(position);
				if (simpleListDialogItemClickListener != null) {
					simpleListDialogItemClickListener.simpleListDialogItemClick(position, value);
				}
				simpleAdapter.setSelectPosition(selectPosition);
			}

		}

	}

	public void show() {
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.simple_listview);
		int wm = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		alertDialog.getWindow().setLayout(wm * 3 / 4, LayoutParams.WRAP_CONTENT);
		listview = (ListView) alertDialog.getWindow().findViewById(R.id.listview);
		listview.setAdapter(simpleAdapter);
		// The list's own selector drawable becomes the background of the selected row in getView.
		simpleAdapter.setDrawable(listview.getSelector());
		if (this.menuList != null) {
			simpleAdapter.setMenuList(menuList);
		}
		// Each show() reports a valid stored selection again, so the listener hears it once per
		// opening.
		if (selectPosition >= 0 && selectPosition < simpleAdapter.getCount()) {
			String value = (String) simpleAdapter.getItem(selectPosition);
			if (simpleListDialogItemClickListener != null) {
				simpleListDialogItemClickListener.simpleListDialogItemClick(selectPosition, value);
			}
			simpleAdapter.setSelectPosition(selectPosition);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked row becomes the selection in both the adapter and the outer field, so
				// the next show() highlights and reports it again.
				alertDialog.dismiss();
				String value = (String) simpleAdapter.getItem(position);
				if (simpleListDialogItemClickListener != null) {
					simpleListDialogItemClickListener.simpleListDialogItemClick(position, value);
				}
				simpleAdapter.setSelectPosition(position);
				selectPosition = position;
			}
		});
	}

	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * @description：列表的适配器
	 * @Activity：调用本适配器的Activity
	 */
	private class SimpleAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater layoutInflater;
		private List<String> menuList;
		private int selectPosition = -1;
		private Drawable selector;

		public SimpleAdapter(Context context) {
			this.mContext = context;
			layoutInflater = LayoutInflater.from(mContext);
		}

		public void setDrawable(Drawable selector) {
			this.selector = selector;
		}

		public void setMenuList(List<String> menuList) {
			this.menuList = menuList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A missing list counts as empty, which keeps the outer range checks from reaching
			// get().
			return menuList == null ? 0 : menuList.size();
		}

		@Override
		public Object getItem(int i) {
			return menuList == null ? null : menuList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; the dialog works with positions, not ids.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder viewHold;
			if (view == null) {
				view = layoutInflater.inflate(R.layout.item_simple, null);
				viewHold = new ViewHolder();
				viewHold.textView = (TextView) view.findViewById(R.id.textview);
				view.setTag(viewHold);
			} else {
				viewHold = (ViewHolder) view.getTag();
			}
			viewHold.textView.setText(menuList.get(position));
			try {
				// Recycled views may carry an old highlight, so each non-selected row has its
				// background cleared.
				if (selectPosition == position) {
					view.setBackgroundDrawable(selector);
				} else {
					view.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		private class ViewHolder {
			TextView textView;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
			notifyDataSetChanged();
		}
	}

}

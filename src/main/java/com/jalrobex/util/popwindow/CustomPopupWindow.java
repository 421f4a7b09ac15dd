/*
 * Shows a list of strings in a PopupWindow that drops below a given view and is either as wide as
 * that view or as wide as the screen. Each show call builds a new window and sums the measured
 * height of every row, capping the result at half the screen height. It also registers this object
 * as the list's item listener. A click passes the position, the row view and the item's text to
 * the listener, then closes the window.
 */
package com.jalrobex.util.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrobex.R;
import com.jalrobex.adapter.SimpleListAdapter;

import java.util.List;

/**
 * PopupWindow 工具类
 * 
 */
@SuppressLint("InflateParams")
public class CustomPopupWindow implements AdapterView.OnItemClickListener {
	private Activity mActivity;
	/**
	 * 屏幕高度和宽度
	 */
	private int screenHeight, screenWidth;
	/**
	 * 弹出的PopupWindow
	 */
	private PopupWindow popupWindow;
	/**
	 * 依附布局的view 和 弹出窗口的布局
	 */
	private View mView, mPopView;
	/**
	 * listview的item点击事件
	 */
	private OnCustomPopupWindowItemClickListener listener;
	private LayoutInflater layoutInflater;

	/**
	 * 监听点击事件
	 * 
	 */
	public interface OnCustomPopupWindowItemClickListener {
		public void onItemClickCustomPopupWindow(int position,View view, String name);
	}

	public CustomPopupWindow(Activity activity) {
		this.mActivity = activity;
		// The screen size is read once here and reused by every show call.
		this.screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		this.screenWidth =  mActivity.getWindowManager().getDefaultDisplay().getWidth();
		layoutInflater = mActivity.getLayoutInflater();
	}

	/**
	 * 选择显示PopupWindow
	 * 
	 * @param view
	 *            显示到的控件
	 * @param isAllScreen
	 *            是否占满全屏宽
	 * @param list
	 *            显示的数据源
	 */
	public void show(View view, boolean isAllScreen, List<String> list) {
		mView = view;
		// getWidth returns 0 if the anchor view has not been laid out yet.
		int width = mView.getWidth();
		if (isAllScreen) {
			width = screenWidth;
		}
		initPopupwindow(width, list);
	}

	/**
	 * 初始化PopupWindow
	 * 
	 * @param width
	 *            宽度
	 * @param list
	 *            显示的数据源
	 */
	private void initPopupwindow(int width, List<String> list) {
		mPopView = layoutInflater.inflate(R.layout.listview_dialog_pop_window, null);
		ListView mListView = (ListView) mPopView.findViewById(R.id.listview_dialog_pop);
		final SimpleListAdapter listAdapter = new SimpleListAdapter(mActivity);
		mListView.setAdapter(listAdapter);
		listAdapter.bindData(list);
		popupWindow = new PopupWindow(mActivity);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(mPopView);
		popupWindow.setWidth(width);
		// 计算ListView的高度
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. The
			// sum is the height needed to show every row.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int height = totalHeight;
		// Example: on a screen 1920 tall, rows that sum to 1200 exceed 960, so the height becomes
		// 960 and the list scrolls. Rows that sum to 500 keep a height of 500.
		if (totalHeight > screenHeight / 2 || totalHeight == screenHeight) {
			height = screenHeight / 2;
		}
		popupWindow.setHeight(height);
		popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ic_launcher));
		popupWindow.showAsDropDown(mView, 0, 0);
		listAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 公开提供设置Item点击事件的方法
	 * 
	 * @param listener
	 */
	public void setOnCustomPopupWindowItemClickListener(OnCustomPopupWindowItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置监听点击Item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the adapter's getItem, so the reported name is that object's
		// toString.
		String name = parent.getItemAtPosition(position).toString();
		if (listener != null) {
			listener.onItemClickCustomPopupWindow(position, view, name);
		}
		dismiss();
	}

	/***
	 * 取消PopupWindow
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

}

/*
 * Builds a focusable PopupWindow from a layout resource, two fifths of the screen width wide and
 * as tall as its content.
 */
package com.jalrobex.util.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopwindowUtils {

	public static PopupWindow getPopupWindow(Context context, int layout) {

		// 窗口里面的布局
		View popupSettingWindow = LayoutInflater.from(context).inflate(layout, null);

		// 窗口的大小和位置
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenW = wm.getDefaultDisplay().getWidth();
		// The width multiplies before dividing, so 1080 gives 432. Any fraction is dropped, e.g.
		// 1000 gives 400.
		PopupWindow popupWindowSettings = new PopupWindow(popupSettingWindow, screenW * 2 / 5,
				WindowManager.LayoutParams.WRAP_CONTENT);

		// 点击其它地方消失
		popupWindowSettings.setTouchable(true);
		popupWindowSettings.setFocusable(true);
		// The empty BitmapDrawable gives the window a background that draws nothing. On older
		// Android versions, a background is what lets outside touches close a focusable
		// PopupWindow.
		popupWindowSettings.setBackgroundDrawable(new BitmapDrawable());
		return popupWindowSettings;
	}
}

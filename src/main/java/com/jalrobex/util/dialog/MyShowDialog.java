/*
 * Shows the text stored by setContent in a new dialog on each show(), so text set later appears
 * only on the next show(), and dismiss() closes only the latest dialog.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;

public class MyShowDialog {
	private AlertDialog alertDialog;// 弹出框
	private Activity activity;// 调用此dialog的Activity
	private String msg;

	public MyShowDialog(Activity activity) {
		this.activity = activity;
	}

	public void setContent(String msg) {
		this.msg = msg;
	}

	public void show() {
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.view_show);
		TextView textView = (TextView) alertDialog.getWindow().findViewById(R.id.textview);
		textView.setText(msg);
		int wm = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		// Six sevenths of the screen width with integer division, e.g. 1080 px gives 925.
		alertDialog.getWindow().setLayout(wm * 6 / 7, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 消失
	 */
	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

}

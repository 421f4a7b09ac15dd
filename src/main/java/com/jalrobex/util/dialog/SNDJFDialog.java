/*
 * Asks a two-way choice and reports "是" from the ll_s view or "否" from the ll_f view to an
 * optional listener, then dismisses. Each show() creates a fresh dialog and wires both click
 * targets again, and onClick dismisses whichever dialog was shown last.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

public class SNDJFDialog implements View.OnClickListener {

	private Activity mActivity;
	private AlertDialog mDialog;
	private LinearLayout lls, llf;
	private int wm;
	private OnNDJFListener mSListener = null;

	public interface OnNDJFListener {
		void onSNDJF(String answer);
	}

	public SNDJFDialog(Activity activity) {
		this.mActivity = activity;
		// Screen width is read once here; show() sizes the dialog to six sevenths of it.
		wm = this.mActivity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public void setOnNDJFListener(OnNDJFListener listener) {
		mSListener = listener;
	}

	public void show() {
		mDialog = new AlertDialog.Builder(mActivity).create();
		mDialog.show();
		mDialog.getWindow().setContentView(R.layout.dialog_ndjf);
		mDialog.getWindow().setLayout(wm * 6 / 7, LayoutParams.WRAP_CONTENT);
		lls = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_s);
		llf = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_f);
		lls.setOnClickListener(this);
		llf.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_s:
			// The dialog closes even when no listener is set.
			if (mSListener != null) {
				mSListener.onSNDJF("是");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_f:
			if (mSListener != null) {
				mSListener.onSNDJF("否");
			}
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

}

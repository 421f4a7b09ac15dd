package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrobex.R;

/**
 * Asks a two-way choice and reports "是" from the ll_s view or "否" from the ll_f view to an
 * optional OnXNDJFListener, then dismisses. Each show() creates a fresh dialog on the dialog_ndjf
 * layout and wires both click targets again, and onClick dismisses whichever dialog was shown
 * last.
 */
public class XNDJFDialog implements View.OnClickListener {

	private Activity mActivity;
	private AlertDialog mDialog;
	private LinearLayout lls, llf;
	private int wm;
	private OnXNDJFListener mSListener = null;

	public interface OnXNDJFListener {
		void onXNDJF(String answer);
	}

	public XNDJFDialog(Activity activity) {
		this.mActivity = activity;
		// Screen width is read once here; show() sizes the dialog to six sevenths of it.
		wm = this.mActivity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public void setOnNDJFListener(OnXNDJFListener listener) {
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
				mSListener.onXNDJF("是");
			}
			mDialog.dismiss();
			break;
		case R.id.ll_f:
			if (mSListener != null) {
				mSListener.onXNDJF("否");
			}
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a read-only dialog listing five fields of a MeetingInfoBean. setMeetingInfoBean() must be
 * called before show(). show() builds a new dialog each time and copies the bean's getter values
 * into text views. There are no buttons or listeners; dismiss() closes the latest dialog.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.oa.hyap.MeetingInfoBean;

public class MeetingInfoDetailsDialog {

	private Activity activity;
	private AlertDialog alertDialog;
	private MeetingInfoBean bean;
	private int screenWidth;

	private TextView tvCyr;
	private TextView tvDd;
	private TextView tvSj;
	private TextView tvZcr;
	private TextView tvZynr;

	public MeetingInfoDetailsDialog(Activity activity) {
		this.activity = activity;
		screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	/**
	 * 设置会议详情
	 * 
	 * @param meetingInfoBean
	 */
	public void setMeetingInfoBean(MeetingInfoBean meetingInfoBean) {
		// Only the reference is stored; values are read when show() runs, so changes made to the
		// bean before then are what get displayed.
		this.bean = meetingInfoBean;
	}

	public void show() {
		// Each call creates a new dialog and replaces alertDialog, so dismiss() reaches only the
		// latest one.
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.dialog_meeting_details);
		// A 1080 px wide screen gives 925 px; the height wraps the content.
		alertDialog.getWindow().setLayout(screenWidth * 6 / 7,
				LayoutParams.WRAP_CONTENT);
		tvCyr = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cyr);
		tvDd = (TextView) alertDialog.getWindow().findViewById(R.id.tv_dd);
		tvSj = (TextView) alertDialog.getWindow().findViewById(R.id.tv_sj);
		tvZcr = (TextView) alertDialog.getWindow().findViewById(R.id.tv_zcr);
		tvZynr = (TextView) alertDialog.getWindow().findViewById(R.id.tv_zynr);
		// bean must be set beforehand; if it is null, these getter calls throw
		// NullPointerException.
		tvCyr.setText(bean.getLxrxm());
		tvDd.setText(bean.getHydd());
		tvSj.setText(bean.getSj());
		tvZcr.setText(bean.getZcrxm());
		tvZynr.setText(bean.getHyzt());
	}

	/**
	 * The null check lets this run before the first show().
	 */
	public void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}
}

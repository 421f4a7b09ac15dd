/*
 * Shows one SchoolLeavingManagementBean in a dialog four fifths of the screen wide, e.g. 864 px on
 * a 1080 px screen. The bean must be set before show(), which builds a new dialog each time,
 * copies three text fields directly, blanks a missing remark and turns the status code into a
 * label.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.lxgl.SchoolLeavingManagementBean;

public class SchoolLeavingManagemenDetailsDialog {
	private Activity activity;
	private AlertDialog alertDialog;// 弹出框
	private int screenWidth;
	private SchoolLeavingManagementBean schoolLeavingManagementBean;

	private TextView textviewJdmc;
	private TextView textviewFzdw;
	private TextView textviewBlbmmc;
	private TextView textviewZt;
	private TextView textviewBz;

	public SchoolLeavingManagemenDetailsDialog(Activity context) {
		this.activity = context;
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public void setSchoolLeavingManagementBean(SchoolLeavingManagementBean schoolLeavingManagementBean) {
		this.schoolLeavingManagementBean = schoolLeavingManagementBean;
	}

	public void show() {
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.dialog_school_leaving_management_details);
		alertDialog.getWindow().setLayout(screenWidth * 4 / 5, LayoutParams.WRAP_CONTENT);
		textviewJdmc = (TextView) alertDialog.getWindow().findViewById(R.id.textview_jdmc);
		textviewFzdw = (TextView) alertDialog.getWindow().findViewById(R.id.textview_fzdw);
		textviewBlbmmc = (TextView) alertDialog.getWindow().findViewById(R.id.textview_blbmmc);
		textviewZt = (TextView) alertDialog.getWindow().findViewById(R.id.textview_zt);
		textviewBz = (TextView) alertDialog.getWindow().findViewById(R.id.textview_bz);

		// These three values are shown exactly as the bean returns them.
		textviewJdmc.setText(this.schoolLeavingManagementBean.getJdmc());
		textviewFzdw.setText(this.schoolLeavingManagementBean.getFzdw());
		textviewBlbmmc.setText(this.schoolLeavingManagementBean.getBlbmmc());

		// A null or empty remark becomes an empty string before display.
		String bz = this.schoolLeavingManagementBean.getBz();
		if (TextUtils.isEmpty(bz)) {
			bz = "";
		}
		textviewBz.setText(bz);
		// Status "2" shows "未办理", "1" shows "通过" and any other non-empty code shows "未通过"; a null
		// or empty status leaves the text view as the layout defines it.
		String status = this.schoolLeavingManagementBean.getBlzt();
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("2")) {
				textviewZt.setText("未办理");
			} else if (status.equals("1")) {
				textviewZt.setText("通过");
			} else {
				textviewZt.setText("未通过");
			}

		}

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

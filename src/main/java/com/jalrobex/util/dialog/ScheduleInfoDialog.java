/*
 * Displays the fields of one JwKbBean in a dialog six sevenths of the screen wide. setScheduleBean
 * must be called before show(), which builds a fresh dialog each time and copies five getter
 * values into the text views; a null bean makes show() throw a NullPointerException at the first
 * getter.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jw.kb.JwKbBean;

public class ScheduleInfoDialog {

	private Activity activity;
	private AlertDialog alertDialog;// 弹出框
	private int screenWidth;
	private JwKbBean bean;

	private TextView tvSj;
	private TextView tvKcmc;
	private TextView tvXqmc;
	private TextView tvDd;
	private TextView tvSkjs;

	public ScheduleInfoDialog(Activity context) {
		this.activity = context;
		// Width is read once at construction and reused by every show().
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public void setScheduleBean(JwKbBean bean) {
		this.bean = bean;
	}

	public void show() {
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.dialog_schedule_info);
		alertDialog.getWindow().setLayout(screenWidth * 6 / 7, LayoutParams.WRAP_CONTENT);
		tvDd = (TextView) alertDialog.getWindow().findViewById(R.id.tv_dd);
		tvKcmc = (TextView) alertDialog.getWindow().findViewById(R.id.tv_kcmc);
		tvSj = (TextView) alertDialog.getWindow().findViewById(R.id.tv_sj);
		tvSkjs = (TextView) alertDialog.getWindow().findViewById(R.id.tv_skjs);
		tvXqmc = (TextView) alertDialog.getWindow().findViewById(R.id.tv_xqmc);
		// Values are shown as returned, with no formatting or handling of empty values.
		tvDd.setText(bean.getJsmc());
		tvKcmc.setText(bean.getKcmc());
		tvSj.setText(bean.getSkrq());
		tvSkjs.setText(bean.getJsxm());
		tvXqmc.setText(bean.getXqmc());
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

/*
 * Shows a platform DatePickerDialog preset to today and reports the chosen date to a callback. The
 * constructor only stores the activity, callback, title and button labels. Each show() call builds
 * a fresh dialog, so the starting date is read from Calendar when show() runs, not at
 * construction. On confirm, onDateSet forwards the year, month and day to IgetDate.
 */
package com.jalrobex.ui.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框，初始为今天；点确定后把年、月（从 0 开始）、日交给 IgetDate
 */
public class DatePickDialog {

	private Activity activity;
	private IgetDate igetDate;
	private String title;
	private String positiveText;
	private String negativeText;

	/**
	 * 选定日期的回调，month 从 0 开始
	 */
	public interface IgetDate {
		void getDate(int year, int month, int day);
	}

	/**
	 * @param title 标题
	 * @param positiveText 确定按钮文字
	 * @param negativeText 取消按钮文字
	 */
	public DatePickDialog(Activity activity, IgetDate igetDate, String title,
			String positiveText, String negativeText) {
		this.activity = activity;
		this.igetDate = igetDate;
		this.title = title;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	public void show() {
		Calendar calendar = Calendar.getInstance();
		// Year, month and day come from one Calendar snapshot. Calendar.MONTH is already
		// zero-based, so it feeds the dialog unchanged.
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// A null callback is allowed; confirming then only closes the dialog.
						if (igetDate != null) {
							igetDate.getDate(year, monthOfYear, dayOfMonth);
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		// DatePickerDialog 自己处理这两个按钮：确定时回调 onDateSet，取消时关闭
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, dialog);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, dialog);
		dialog.show();
	}
}

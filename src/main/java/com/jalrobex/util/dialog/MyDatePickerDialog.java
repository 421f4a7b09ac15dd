/*
 * Shows a dialog with a date picker and a 24-hour time picker and, on confirm, passes the chosen
 * moment to a listener as text of the form year-MM-dd HH:mm. The dialog and its views are built on
 * the first show() and reused on later calls. onTimeChanged keeps hourMin current, and
 * confirmAction joins it with the picker's date. Both buttons dismiss the dialog, but only confirm
 * calls the listener.
 */
package com.jalrobex.util.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrobex.R;

import java.util.Date;

@SuppressLint("NewApi")
public class MyDatePickerDialog implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    private Context mContext;// 上下文
    private AlertDialog alertDialog;// 弹出框

    private DatePicker datePicker;// 日期选择
    private TimePicker timePicker;// 时间选择
    private TextView textViewConfirm;// 确定
    private TextView textViewCancel;// 取消
    private TextView textviewTitle;// 标题
    private LinearLayout linearLayoutTitle;// 标题
    /**
     * Zero-padded "HH:mm" text kept up to date by onTimeChanged; confirmAction appends it after
     * the date.
     */
    private String hourMin = "";//时分
    private String title;// 标题

    /**
     * Read only when show() first builds the dialog; changing it afterwards does not affect the
     * existing picker.
     */
    private boolean limit;// 日期选择，是否限制只能选择当前日期之后的日期

    private MyDatePickerDialogClickListener myDatePickerDialogClickListener;// 点击确认的回掉函数

    /**
     * 构造方法
     *
     * @param context 调用的Activity
     */
    public MyDatePickerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        // Before the first show() the view is still null, so the title is only stored and is
        // applied when the dialog is built.
        if (textviewTitle != null) {
            linearLayoutTitle.setVisibility(View.VISIBLE);
            textviewTitle.setText(title);
        }
    }

    /**
     * 设置标题
     *
     * @param resId 标题的资源id
     */
    public void setTitle(int resId) {
        this.title = mContext.getString(resId);
        if (textviewTitle != null) {
            linearLayoutTitle.setVisibility(View.VISIBLE);
            textviewTitle.setText(title);
        }
    }

    /**
     * 设置日期选择时，是否限制只能选择当前日期之后的日期
     *
     * @param limit true：限制
     */
    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    /**
     * 设置监听函数
     *
     * @param myDatePickerDialogClickListener 回调函数
     */
    public void setMyDatePickerDialogClickListener(
            MyDatePickerDialogClickListener myDatePickerDialogClickListener) {
        this.myDatePickerDialogClickListener = myDatePickerDialogClickListener;
    }

    /**
     * 显示
     */
    public void show() {
        if (alertDialog == null) {
            // Built only once; the else branch just shows this instance again, keeping the date
            // and time picked before.
            alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.show();
            // Every view below is looked up in this layout, so its ids must exist in
            // view_date_picker or the casts yield null views.
            alertDialog.getWindow().setContentView(R.layout.view_date_picker);
            datePicker = (DatePicker) alertDialog.getWindow().findViewById(
                    R.id.datePicker);
            textViewConfirm = (TextView) alertDialog.getWindow().findViewById(
                    R.id.textview_confirm);
            textViewCancel = (TextView) alertDialog.getWindow().findViewById(
                    R.id.textview_cancel);
            linearLayoutTitle = (LinearLayout) alertDialog.getWindow()
                    .findViewById(R.id.linearLayout_title);
            textviewTitle = (TextView) alertDialog.getWindow().findViewById(
                    R.id.textview_title);

            timePicker = (TimePicker) alertDialog.getWindow().findViewById(
                    R.id.timePicker);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(this);
            // Seeds hourMin from the current clock, since the listener fires only on changes; 9:05
            // gives "09:05".
            Date date1 = new Date();
            this.onTimeChanged(timePicker, date1.getHours(),
                    date1.getMinutes());

            if (!TextUtils.isEmpty(title)) {
                linearLayoutTitle.setVisibility(View.VISIBLE);
                textviewTitle.setText(title);
            }

            alertDialog.setCanceledOnTouchOutside(false);
            // Starts the picker on today; Date.getYear() counts from 1900, so 1900 is added back,
            // while the zero-based month index goes in unchanged because DatePicker also counts
            // months from zero.
            if (limit) {
                Date date = new Date();
                datePicker.init(date.getYear() + 1900, date.getMonth(),
                        date.getDate(), new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view,
                                                      int year, int monthOfYear, int dayOfMonth) {
                                Date dataCurrent = new Date();
                                // Midnight of the picked day; if it is before the current moment,
                                // the picker is reset to today and the same listener is passed
                                // again so the limit keeps applying. Picking today also resets,
                                // but to the same date, so today stays selectable.
                                Date dataSet = new Date(year - 1900, monthOfYear,
                                        dayOfMonth);
                                if (dataSet.getTime() < dataCurrent.getTime()) {
                                    view.init(dataCurrent.getYear() + 1900,
                                            dataCurrent.getMonth(),
                                            dataCurrent.getDate(), this);
                                }
                            }
                        });
            }
            textViewConfirm.setOnClickListener(this);
            textViewCancel.setOnClickListener(this);
        } else {
            alertDialog.show();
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

    /**
     * 确定函数
     */
    private void confirmAction() {
        // getMonth() is zero-based: index 0 becomes "01" and index 11 becomes "12"; a day of 5
        // becomes "05".
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        String mon = "";
        if (month + 1 > 9) {
            mon = "" + (month + 1);
        } else {
            mon = "0" + (month + 1);
        }

        String days = "";
        if (day > 9) {
            days = "" + day;
        } else {
            days = "0" + day;
        }
        String dataString = year + "-" + mon + "-" + days + " " + hourMin;
        if (myDatePickerDialogClickListener != null) {
            myDatePickerDialogClickListener.myDatePickerDialogClick(dataString);
        }
        // Dismissed after the callback, whether or not a listener is set.
        alertDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.textview_confirm:
                confirmAction();
                break;
            // Cancel closes without notifying the listener.
            case R.id.textview_cancel:
                alertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        String hour = "";
        String miunte = "";
        // Pads hours and minutes to two digits, e.g. 7 and 3 give "07:03"; hours run 0 to 23 in
        // the 24-hour view.
        if (hourOfDay > 9) {
            hour = hourOfDay + "";
        } else {
            hour = "0" + hourOfDay;
        }
        if (minute > 9) {
            miunte = minute + "";
        } else {
            miunte = "0" + minute;
        }
        hourMin = hour + ":" + miunte;
    }

    /**
     * 点击确认的回掉函数的接口
     *
     */
    public interface MyDatePickerDialogClickListener {
        public void myDatePickerDialogClick(String value);
    }

}

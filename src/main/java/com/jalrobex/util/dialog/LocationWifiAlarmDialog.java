/*
 * Prompts the user to turn Wi-Fi on when it is off and can switch it on directly.
 * checkWifiEnable() asks WifiManager for the current state and calls show() only when Wi-Fi is
 * disabled. show() builds the warning dialog once with fixed title and message strings, then just
 * reshows it on later calls. The OK button requests Wi-Fi on and closes the dialog; cancel only
 * closes it.
 */
package com.jalrobex.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * wifi定位提醒开启wifi提示框
 *
 */
public class LocationWifiAlarmDialog implements View.OnClickListener {

	private Activity                activity;
    private AlertDialog             alertDialog;
    private WifiManager             wifiManager;

    private TextView                textViewTitle;
    private TextView                textViewMsg;
    private Button                  buttonOpen;
    private Button                  buttonCancel;

    private int                     screenWidth;

    public LocationWifiAlarmDialog(Activity activity) {
    	this.activity = activity;
        wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The width is read once here and reused for the dialog size on first build.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * 判断wifi是否开启
     */
    public void checkWifiEnable() {
    	// No dialog appears while Wi-Fi is already enabled, so repeated checks do not prompt
    	// again.
    	if(!wifiManager.isWifiEnabled()){
    		show();
    	}
    }

    public void show() {
        // Built only once; later calls reshow the same window with the same texts and button
        // handlers.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.show();
            alertDialog.getWindow().setContentView(R.layout.dialog_alert_warn);
            // A 1080 px wide screen gives 810 px; the height wraps the content.
            alertDialog.getWindow().setLayout(screenWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
            textViewTitle = (TextView) alertDialog.getWindow().findViewById(R.id.textview_warm_title);
            textViewMsg = (TextView) alertDialog.getWindow().findViewById(R.id.textview_warm_content);
            buttonOpen = (Button) alertDialog.getWindow().findViewById(R.id.button_ok);
            buttonCancel = (Button) alertDialog.getWindow().findViewById(R.id.button_cancel);
            
            // The shared warning layout's title and message are overwritten with the Wi-Fi
            // specific strings.
            textViewTitle.setText(R.string.location_wifi_alarm_title);
            textViewMsg.setText(R.string.location_wifi_alarm_msg);
            
            buttonOpen.setOnClickListener(this);
            buttonCancel.setOnClickListener(this);
        } else {
            alertDialog.show();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_ok:
            	// The boolean result of setWifiEnabled is not checked; the dialog closes whatever
            	// the outcome.
            	wifiManager.setWifiEnabled(true);
                dismiss();
                break;
            case R.id.button_cancel:
                dismiss();
                break;
        }
    }

}

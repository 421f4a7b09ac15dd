/*
 * Warns about network conditions before a voice or video call and places the call if the user
 * agrees. onCreate reads the call type and contact from the intent extras and then shows the
 * dialog. One dialog button only closes the activity. The other button passes the stored contact
 * name and account to the call kit, choosing voice or video by the type, and then closes the
 * activity.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalrobex.R;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.VoipKitManager;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

public class VoipNetWarnActivity extends Activity {
	/**
	 * 1 音频
	 * 2 视频
	 */
	private int voipType;
	/**
	 * 拨打音频、视频时需要传递的参数
	 */
	public static final String CONTACT_NAME = "contactName";
	/**
	 * 拨打音频、视频时需要传递的参数
	 */
	public static final String CONTACT_ACCOUNT = "contactAccount";
	/**
	 * 拨打音频、视频时需要传递的参数
	 */
	public static final String VOIP_TYPE = "voipType";
	public static final int VOIP_VOICE = 1;
	public static final int VOIP_VIDEO = 2;
	private String contactName;
	private String contactAccount;
	private ECAlertDialog eCAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voip_net_warn);
		// A missing extra gives 0, which matches neither switch case, so that button then closes
		// the activity without placing a call.
		voipType = getIntent().getIntExtra(VOIP_TYPE, 0);
		contactName = getIntent().getStringExtra(CONTACT_NAME);
		contactAccount = getIntent().getStringExtra(CONTACT_ACCOUNT);
		createWarmDialog();
	}

	// 拨打前提示网络情况，确认后发起音频或视频通话
	private void createWarmDialog() {
		try {
			eCAlertDialog = ECAlertDialog.buildAlert(this,
					R.string.voip_net_warn_content,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (voipType) {
							case VOIP_VOICE:
								ECDeviceKit.getVoipKitManager();
								VoipKitManager.makeVoiceCall(
										contactName, contactAccount);
								break;
							case VOIP_VIDEO:
								ECDeviceKit.getVoipKitManager();
								VoipKitManager.makeVideoCall(
										contactName, contactAccount);
								break;
							}
							// The activity finishes on both buttons, so it lives only as long as
							// its dialog.
							finish();
						}
					});
			eCAlertDialog.setTitle(R.string.voip_net_warn_title);
			eCAlertDialog.show();
		} catch (Exception e) {
			// If building or showing the dialog throws, the error is only printed and the activity
			// stays open with no dialog.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}

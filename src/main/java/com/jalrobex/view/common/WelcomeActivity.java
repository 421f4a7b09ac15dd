/*
 * Splash screen that waits a fixed delay and then decides which screen to open. On create it asks
 * a remote endpoint whether a launch page exists. If one does, it stores the attachment path and
 * later opens LaunchActivity with it. Otherwise it shows the logo and picks LoginActivity or
 * MainActivity by whether an access token is stored. Every branch posts a Runnable to the shared
 * handler with the same delay; the Runnable sends a message code, and handleMessage starts the
 * target activity and finishes this one.
 */
package com.jalrobex.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.ECustomHelperUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.SynchronousData;
import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.view.LaunchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {

	private ImageView iv_welcome;

	/**
	 * Static flag that is true from the first onResume until onDestroy; pausing the screen does
	 * not reset it.
	 */
	public static boolean isForeground = false;

	/**
	 * Message codes for handler, one per destination; the three Runnables send them and
	 * handleMessage switches on them.
	 */
	private final int LOGIN_ACTIVITY = 1;
	private final int MAIN_ACTIVITY = 2;
	private final int LAUNCHER_ACTIVITY = 3;
	/**
	 * Delay in milliseconds before navigation, applied in each branch of the startup decision.
	 */
	private final long WELCOME_WAIT_TIME = 2000;

	private LoginActivityHandle loginActivityHandle;
	private MainActivityHandle mainActivityHandle;
	private LauncherActivityHandle launcherActivityHandle;

	@Override
	protected void onResume() {

		isForeground = true;

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		isForeground = false;
		// Passing null removes every pending Runnable and message, so a delayed navigation posted
		// during startup cannot start another activity after this one is destroyed.
		handler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		loginActivityHandle = new LoginActivityHandle();
		mainActivityHandle = new MainActivityHandle();
		launcherActivityHandle = new LauncherActivityHandle();

		// 初始化客服
		ECustomHelperUtils.setEcustomHelper(getApplicationContext());
		setWelcomeImage();
	}

	/**
	 * Runs on the main thread and does the actual navigation; each case starts its target and then
	 * finishes the splash, so back never returns to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			switch (msg.what) {

			case LOGIN_ACTIVITY:

				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				// The login and main cases apply the AnimTools rightToLeft transition; the
				// launch-page case does not.
				AnimTools.rightToLeft(WelcomeActivity.this);

				break;
			case LAUNCHER_ACTIVITY:
				intent.setClass(WelcomeActivity.this, LaunchActivity.class);
				// fjurl is assigned from the response before the launcher Runnable is posted, so
				// it is set by the time this case runs.
				intent.putExtra("fjurl", fjurl);
				startActivity(intent);
				finish();
				break;
			case MAIN_ACTIVITY:

				intent.setClass(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				AnimTools.rightToLeft(WelcomeActivity.this);

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Attachment path of the launch page, taken from qdy.fjPath; it is read only when
	 * LAUNCHER_ACTIVITY is handled.
	 */
	private String fjurl;

	private void setWelcomeImage() {
		iv_welcome = (ImageView) findViewById(R.id.welcome_ivLogo);
		String apiPath = "https://api.example/comrestapp/resources/appqdy/getAppQdy";

		// Without a network the request is skipped, and the logo and login check run at once.
		if (NetUtils.isNetworkAvailable(getApplicationContext())) {
			AsyncHttp.ClientGet(apiPath, new NetForJsonDataCallBack(
					"welcome_image", new HttpRequestCallBack() {

						@Override
						public void onHttpSuccess(String urlTag, JSONArray response) {

						}

						@Override
						public void onHttpSuccess(String urlTag,
								JSONObject response) {
							try {
								Log.i("welcome", response.toString()+"");
								// Expected shape: a success boolean, then result.hasQdy, where
								// only "0" means a launch page exists. A missing key throws
								// JSONException, which falls back to the logo path in the catch
								// block.
								boolean success = response.getBoolean("success");
								if (success){
									JSONObject jsonObject = response.getJSONObject("result");
									String code = jsonObject.getString("hasQdy");
									if ("0".equals(code)){
										JSONObject qdy = jsonObject.getJSONObject("qdy");
										String fj = qdy.getString("fjPath");
										fjurl = fj;
										Log.i("welcome", fjurl+"");
										// This branch leaves the ImageView unchanged and skips the
										// token check; LaunchActivity opens after the same delay.
										handler.postDelayed(launcherActivityHandle, WELCOME_WAIT_TIME);
									} else {
										iv_welcome.setImageResource(R.drawable.ic_logo);
										checkHasLogin();
									}
								} else {
									iv_welcome.setImageResource(R.drawable.ic_logo);
									checkHasLogin();
								}	
							} catch (JSONException e) {
								e.printStackTrace();
								iv_welcome.setImageResource(R.drawable.ic_logo);
								checkHasLogin();
							}
						}

						// A request failure takes the same fallback as a false success flag or a
						// parse error.
						@Override
						public void onHttpFailure(String urlTag,
								Throwable error) {
							iv_welcome.setImageResource(R.drawable.ic_logo);
							checkHasLogin();
						}
					}));
		} else {
			iv_welcome.setImageResource(R.drawable.ic_logo);
			checkHasLogin();
		}
	}

	/**
	 * 判断用户有没有登录
	 */
	private void checkHasLogin() {
		// An empty or absent access_token leads to LoginActivity and any other value to
		// MainActivity, both after WELCOME_WAIT_TIME.
		String tokan = SharedPreferencesUtils
				.getInstances(getApplicationContext()).getString(
						"access_token");

		if (TextUtils.isEmpty(tokan))
			handler.postDelayed(loginActivityHandle, WELCOME_WAIT_TIME);
		else {
			handler.postDelayed(mainActivityHandle, WELCOME_WAIT_TIME);
		}
	}

	/**
	 * Assigns this activity to the static SynchronousData.mContext, then starts SynchronousData as
	 * a service with the stored token under "access_token". Any exception is printed and
	 * swallowed.
	 */
	private void SynchronousFriendData() {

		try {
			String accessToken = SharedPreferencesUtils.getInstances(
					getApplicationContext()).getString(
					"access_token");

			SynchronousData.mContext = this;
			Intent intent = new Intent(this, SynchronousData.class);
			intent.putExtra("access_token", accessToken);
			startService(intent);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 延迟一定的时间后跳转到LoginActivity
	 */
	private class LoginActivityHandle implements Runnable {
		/**
		 * Posted with a delay; it only forwards a code to handler, so navigation itself always
		 * happens in handleMessage.
		 */
		@Override
		public void run() {
			handler.sendEmptyMessage(LOGIN_ACTIVITY);
		}
	}

	/**
	 * 如果用户已经登录，那么跳转到MainActivity
	 */
	private class MainActivityHandle implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessage(MAIN_ACTIVITY);
		}
	}
	
	private class LauncherActivityHandle implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessage(LAUNCHER_ACTIVITY);
		}
	}

	/**
	 * Builds a GroupUtils on the application context and calls its SynsGroup method.
	 */
	private void sysnGroup() {
		GroupUtils groupUtils = new GroupUtils(getApplicationContext());
		groupUtils.SynsGroup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back key presses are returned unhandled without calling super.onKeyDown, so the
		// Activity's default back handling is not started from here while the splash waits.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
}

/*
 * Login screen. It fills the account and password fields from saved preferences, keeps the login
 * button enabled only while both fields are non-empty, and passes the trimmed input to LoginUtil,
 * which reports back through loginSuccess or loginFailed. On success the account is added to the
 * drop-down account list if it is new. The handler then calls ECAuthenUtils.initEc and either
 * opens MainActivity or just finishes when the "sharing" preference is set. The static
 * isForeground flag is set in onResume and cleared in onDestroy.
 */
package com.jalrobex.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.entity.account.Account;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.Base64Utils;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.LoginUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.SynchronousData;
import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.util.popwindow.AccountSelectPopWindow;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 登陆入口
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener,
		LoginUtil.LoginListener, TextWatcher,AccountSelectPopWindow.AccountSelectPopWindowOnItemClickListener {

	/**
	 * Handler message codes: MAIN_ACTIVITY opens the main screen, and SHARE_ACTIVITY only finishes
	 * this one.
	 */
	private final int MAIN_ACTIVITY = 1;
	private final int SHARE_ACTIVITY = 2;
	/**
	 * Static, so it is shared across instances. It is true from onResume until onDestroy and is
	 * not cleared in onPause.
	 */
	public static boolean isForeground = false;
	private Context mContext;
	private EditText editTextAccount;
	private EditText editTextPassword;
	private Button buttonLogin;
	private ImageView imageviewExpandAollapse;
	private RelativeLayout relationlayoutAccount;

	private AccountSelectPopWindow accountSelectPopWindow;

	/**
	 * 登陆dialog Util
	 */
	private LoginUtil loginUtil;
	/**
	 * 提交数据提示
	 */
	private ECProgressDialog mPostingdialog;

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		initView();
		initResource();
		initListener();
		// Runs after the saved credentials are filled in, so the button state reflects them. After
		// that, afterTextChanged keeps it in step with the fields.
		checkAccountAndPwd();
	}

	private void initView() {
		editTextAccount = (EditText) findViewById(R.id.login_et_account);
		editTextPassword = (EditText) findViewById(R.id.login_et_passward);
		buttonLogin = (Button) findViewById(R.id.login_btn_login);
		imageviewExpandAollapse = (ImageView) findViewById(R.id.imageview_expand_collapse);
		relationlayoutAccount = (RelativeLayout) findViewById(R.id.relationlayout_account);
	}

	private void initResource() {
		loginUtil = new LoginUtil(getApplicationContext(), this);
		accountSelectPopWindow = new AccountSelectPopWindow(this);
		mPostingdialog = new ECProgressDialog(this, "亲，正在努力为你登录！");
		// The stored password is Base64-decoded before it is shown. If decoding throws, the catch
		// swallows the exception and neither field is filled, because the account is also set
		// inside the same try.
		String account = SharedPreferencesUtils.getInstances(
				getApplicationContext()).getString("account");
		String miwen = SharedPreferencesUtils.getInstances(
				getApplicationContext()).getString("password");
		String password = null;
		try {
			password = new String(Base64Utils.decryptBASE64(miwen));
			if (account != null && account.length() > 0) {
				editTextAccount.setText(account);
				editTextAccount.setSelection(account.length());
			}
			if (password != null && password.length() > 0) {
				editTextPassword.setText(password);
				editTextPassword.setSelection(password.length());
			}
		} catch (Exception e) {
		}

	}

	private void initListener() {
		editTextAccount.addTextChangedListener(this);
		editTextPassword.addTextChangedListener(this);
		buttonLogin.setOnClickListener(this);
		imageviewExpandAollapse.setOnClickListener(this);
		accountSelectPopWindow.setAccountSelectPopWindowOnItemClickListener(LoginActivity.this);
		accountSelectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imageviewExpandAollapse.setSelected(false);
			}
		});
	}

	/**
	 * 验证通信账号密码
	 */
	private void checkAccountAndPwd() {
		if (!TextUtils.isEmpty(editTextAccount.getText().toString())
				&& !TextUtils.isEmpty(editTextPassword.getText().toString())) {
			buttonLogin.setEnabled(true);
		} else {
			buttonLogin.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_expand_collapse:
			imageviewExpandAollapse.setSelected(true);
			// The pop-up is made as wide as the account row and opens 3 pixels below it. The
			// dismiss listener set in initListener clears the arrow's selected state again.
			accountSelectPopWindow.setWidth(relationlayoutAccount.getWidth());
			accountSelectPopWindow.showAsDropDown(relationlayoutAccount, 0, 3);
			break;
		case R.id.login_btn_login:
			loginAction();
			break;
		}
	}

	private void loginAction() {
		try {
			// Both fields are trimmed before the checks, so whitespace-only input gets an alert
			// even though the untrimmed check had enabled the button. The button stays disabled
			// while a login is in flight, until reset re-enables it.
			String account = editTextAccount.getText().toString().trim();
			String password = editTextPassword.getText().toString().trim();
			if (account != null && account.length() > 0) {
				if (password != null && password.length() > 0) {
					mPostingdialog.show();
					loginUtil.login(account, password);
					buttonLogin.setEnabled(false);
				} else {
					Toast.makeText(mContext, R.string.input_password_alert,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, R.string.input_account_alert,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
		// Saves the pop-up's account list when the screen is destroyed, including any account
		// added in loginSuccess.
		accountSelectPopWindow.saveAccountList();
		if (mPostingdialog != null) {
			mPostingdialog.dismiss();
		}
	}

	@Override
	public void loginSuccess() {
		// The entered account is added to the pop-up list only if getAccount finds no match, so
		// repeated logins do not duplicate it. Navigation is posted to the handler rather than
		// done here.
		String accountStr = editTextAccount.getText().toString();
		Account account =  accountSelectPopWindow.getAccount(accountStr);
		if(account == null) {
			account = new Account();
			account.setAccount(accountStr);
			accountSelectPopWindow.addAcount(account);
		}
		reset();
		if(SharedPreferencesUtils.getInstances(getBaseContext()).getBoolean(
				"sharing")) {
			handler.sendEmptyMessage(SHARE_ACTIVITY);
		} else {
			handler.sendEmptyMessage(MAIN_ACTIVITY);
		}
	}

	/**
	 * 同步好友数据
	 */
	private void SynchronousFriendData() {
		// Starts the SynchronousData service with the stored token as the "access_token" extra,
		// after setting the service class's static context to this activity.
		try {
			String access_token = SharedPreferencesUtils.getInstances(
					getApplicationContext()).getString("access_token");
			SynchronousData.mContext = this;
			Intent intent = new Intent(this, SynchronousData.class);
			intent.putExtra("access_token", access_token);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步群组数据
	 */
	private void sysnGroup() {
		// Runs group synchronisation through GroupUtils, using the application context.
		GroupUtils groupUtils = new GroupUtils(this.getApplicationContext());
		groupUtils.SynsGroup();
	}

	/**
	 * 重置控件状态
	 */
	private void reset() {
		// Called on both success and failure. It re-enables the button disabled in loginAction and
		// hides the progress dialog.
		buttonLogin.setEnabled(true);
		mPostingdialog.dismiss();
	}

	@Override
	public void loginFailed(String errorMsg) {
		reset();
		Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * UI 线程处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// initEc is called for every message, before the case is chosen, so it runs whether
			// the screen goes to MainActivity or just finishes.
			ECAuthenUtils.getInstances().initEc(
					LoginActivity.this.getApplicationContext());
			switch (msg.what) {
			case MAIN_ACTIVITY:
				Intent intent = new Intent();
				// 指定启动类
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				AnimTools.rightToLeft(LoginActivity.this);
				break;
			// When the "sharing" preference is set, the activity only closes and opens no other
			// screen.
			case SHARE_ACTIVITY:
				LoginActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
		checkAccountAndPwd();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void accountSelectPopWindowItemClick(Account account) {
		// Fills the account field from the chosen entry and moves the cursor to its end; the
		// password field is left as it is. Any exception, such as a null account string failing on
		// length(), is printed and ignored.
		try {
			editTextAccount.setText(account.getAccount());
			editTextAccount.setSelection(account.getAccount().length());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * Lets the user change their password by entering the old one, a new one and a confirmation, then
 * posts the change to a remote service. The old password is checked against a Base64-encoded copy
 * kept in shared preferences under "password": once when the old-password field loses focus, and
 * again on submit. The submit button is enabled only while all three fields hold text, and it is
 * re-evaluated after every edit. A submit whose old password matches and whose two new entries
 * agree sends both passwords plus the stored access token, with a progress dialog shown meanwhile.
 * On a response with "success" true, the new password is stored re-encoded and the screen closes
 * 1.6 s later.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.Base64Utils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.loopj.android.http.RequestParams;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyVcardActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher ,View.OnTouchListener
{
    /**
     * Shown while the change request is in flight; it is dismissed in the success and failure
     * callbacks and again in onDestroy.
     */
    private ECProgressDialog mPostingdialog;
	private Context mContext;
	private Button btnsubmit;
	private ImageView back;
	private EditText editjiuPassword;
	private EditText editxinPassword;
	private EditText editxindePassword;
	/**
	 * tishi is the hint shown when the old password does not match the stored one; tishill is the
	 * hint shown when the confirmation differs from the new password.
	 */
	private TextView tishi,tishill;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyvacrd);
		initView();
		initResource();
		initListener();
		// Runs once after the listeners are attached so the button's initial state matches the
		// fields' contents; with all three fields empty the button starts disabled.
		checkPwd();
	}
	
	
	private void initView() {
		back = (ImageView) findViewById(R.id.iv_back);
		editjiuPassword = (EditText) findViewById(R.id.et_jiu_passward);
		editxinPassword = (EditText) findViewById(R.id.et_xin_passward);
		editxindePassword = (EditText) findViewById(R.id.et_xinde_passward);
		btnsubmit = (Button) findViewById(R.id.btn_submit);
		tishi = (TextView)findViewById(R.id.pass);
		tishill = (TextView)findViewById(R.id.ward);
	}
	private void initResource() {
		mPostingdialog = new ECProgressDialog(
                this,"亲，正在努力为您修改验证！");
		
		SharedPreferencesUtils sharePre = SharedPreferencesUtils.getInstances(getApplicationContext());
		sharePre.getString("account");
	}
	private void initListener() {
		editjiuPassword.addTextChangedListener(this);
		editxinPassword.addTextChangedListener(this);
		editxindePassword.addTextChangedListener(this);
		btnsubmit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Checks the old password against the stored one when the field loses focus
		editjiuPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only on focus loss, so the hint is not toggled on every keystroke
				// while the user is still typing.
				if(!hasFocus){
					String password = editjiuPassword.getText().toString().trim();
					SharedPreferencesUtils sp = SharedPreferencesUtils.getInstances(getApplicationContext());
		        	String miwen = sp.getString("password");
					try {
						// The stored value is Base64 text; if decoding throws, the exception is
						// printed and the hint keeps its previous visibility.
						String oldpassword = new String(Base64Utils.decryptBASE64(miwen));
						if(!password.equals(oldpassword)){
							tishi.setVisibility(View.VISIBLE);
						}else{
							tishi.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
		// Submitting makes all three fields non-focusable, so each touch listener restores
		// focusability and requests focus; returning false lets the EditText still handle the
		// touch itself.
		editjiuPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				editjiuPassword.setFocusable(true);
				editjiuPassword.setFocusableInTouchMode(true);
				editjiuPassword.requestFocus();
				return false;
			}
		});
		editxinPassword.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				editxinPassword.setFocusable(true);
				editxinPassword.setFocusableInTouchMode(true);
				editxinPassword.requestFocus();
				return false;
			}
		});
		editxindePassword.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				editxindePassword.setFocusable(true);
				editxindePassword.setFocusableInTouchMode(true);
				editxindePassword.requestFocus();
				return false;
			}
		});
	}
	/**
	 * Uses the untrimmed text, so a field holding only spaces counts as filled here even though
	 * submitAction trims it to empty.
	 */
	private void checkPwd() {
		if (!TextUtils.isEmpty(editjiuPassword.getText().toString()) && !TextUtils.isEmpty(editxinPassword.getText().toString())
				&&!TextUtils.isEmpty(editxindePassword.getText().toString())){
			btnsubmit.setEnabled(true);
		} else {
			btnsubmit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// After this the button stays disabled until some field's text changes, because only
			// afterTextChanged re-runs checkPwd; that includes the case where submitAction returns
			// early.
			editjiuPassword.setFocusable(false);
			editxinPassword.setFocusable(false);
			editxindePassword.setFocusable(false);
			btnsubmit.setEnabled(false);
			submitAction();
			break;
		case R.id.iv_back:
            finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}

	private void submitAction() {
		String password;
		String passwordxin;
		String passwordxinde;
		
		try {
			password = editjiuPassword.getText().toString().trim();
			 passwordxin = editxinPassword.getText().toString().trim();
			 passwordxinde = editxindePassword.getText().toString().trim();
			SharedPreferencesUtils sp = SharedPreferencesUtils.getInstances(getApplicationContext());
        	String miwen = sp.getString("password");
			try {
				String oldpassword = new String(Base64Utils.decryptBASE64(miwen));
				// A mismatch returns without a message, relying on the focus-loss hint. If
				// decoding throws, the check is skipped and the flow continues to the confirmation
				// check.
				if(!password.equals(oldpassword)){
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Compares trimmed values, so "abc " and "abc" count as equal.
			if(!passwordxinde.equals(passwordxin)){
				tishill.setVisibility(View.VISIBLE);
			}
			else{
				tishill.setVisibility(View.GONE);
				mPostingdialog.show();
				String token = SharedPreferencesUtils.getInstances(this).getString("access_token");
				// Each password is Uri.encode'd so characters such as '/' or spaces stay inside
				// one path segment; for example "a/b" becomes "a%2Fb". The token is appended as a
				// query parameter without encoding.
				final String url = "https://apps.service.example/AppServer/rest/oauth/im/ldapPWD2/"+Uri.encode(password)+"/"+Uri.encode(passwordxin)+"?token="+token;
				new RequestParams();
				AsyncHttp.ClientPost(url, new NetForJsonDataCallBack("mima", new HttpRequestCallBack() {
					
					@Override
					public void onHttpSuccess(String tag, JSONArray response) {
					}
					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
					try {
						mPostingdialog.dismiss();
						// getBoolean throws JSONException when "success" is missing or not a
						// boolean; the dialog has already been dismissed by then, and the
						// exception is only printed.
						boolean isSuccess = response.getBoolean("success");
						response.getString("msg");
						Log.i("msg", response.toString());
						if (isSuccess) {
							ToastUtil.showMessage("修改成功");
							SharedPreferencesUtils sharePre = SharedPreferencesUtils.getInstances(getApplicationContext());
							try {
								// Re-encodes the new password so later old-password checks compare
								// against it.
								String miwen = Base64Utils.encryptBASE64(passwordxin.getBytes());
								sharePre.putString("password", miwen);
								Handler mHadHandler = new Handler();
								// The 1600 ms delay leaves the success toast visible before the
								// activity finishes.
								mHadHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
										AnimTools.exitToRight(ModifyVcardActivity.this);
										
									}
								}, 1600);
							} catch (Exception e) {
							}
							
						}else{
							ToastUtil.showMessage("修改失败，请您稍后重新修改验证!");
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					}
					@Override
					public void onHttpFailure(String tag, Throwable error) {
						// Only the dialog is dismissed; no message is shown and the button stays
						// disabled until a field changes.
						mPostingdialog.dismiss();
					}
				}));	
				
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog in case the activity is destroyed while a request is still pending.
		if (mPostingdialog != null) {
			mPostingdialog.dismiss();
			System.gc();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Called for edits in any of the three fields, since this activity is registered as the
		// watcher on each.
		checkPwd();
	}
	/**
	 * The three fields use the anonymous focus and touch listeners set in initListener; these
	 * class-level handlers do nothing, and onTouch returns false.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}

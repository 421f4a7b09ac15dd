/*
 * Lets the logged-in user bind a mobile number to their card, or change it, through two server
 * calls. Tapping the code button checks the typed number, starts a 300-second countdown that locks
 * that button and enables submit, and posts the number with the stored access token. Submitting
 * posts the typed code the same way. When the check succeeds, the card info is reloaded through
 * MyVcarUtils; 1.5 seconds later a bindingMobile broadcast is sent and the screen closes. The
 * countdown is kept in the time field so that a new request or onDestroy can cancel the one
 * already running.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Description: 绑定手机号视图控制器
 */
public class BindingPhoneActivity extends Activity implements View.OnClickListener{

    /**
     * Action of the broadcast sent after a successful bind; other components can register for it
     * to learn that the number changed.
     */
    public static final String ACTION_BINDING_MOBILE="bindingMobile";
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvMsg;
    private EditText etInputPhoneNum;
    private EditText etInputVerificationCode;
    private TextView tvGetVerificationCode;
    private TextView tvSubmit;
    private VCard vCard;
    /**
     * Number already on the login card, possibly empty; it chooses the title wording and blocks
     * rebinding the same number.
     */
    private String mobilePhone;

    /**
     * Trimmed text from the number field, stored on every code request whether or not it then
     * passes the checks.
     */
    private String phoneNum;


    private MyVcarUtils myVcarUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initViews();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown keeps writing to this activity's views, so it is stopped when the activity
        // goes away.
        if (time != null) {
            time.cancel();
        }

    }

    private void initViews() {
        // The login card is read once here, and mobilePhone keeps that snapshot for the life of
        // the screen.
        vCard=MyVcarUtils.getLoginVCard(this);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvMsg=(TextView)findViewById(R.id.tv_msg);
        mobilePhone=vCard.getMobile();

       // An existing number switches the title to the change wording; otherwise the first-bind
       // wording is used.
       if(!TextUtils.isEmpty(mobilePhone)){
           tvTitle.setText("修改绑定");
       }else{
           tvTitle.setText("绑定手机");
       }


        etInputPhoneNum=(EditText)findViewById(R.id.et_input_phone_number);
        etInputVerificationCode=(EditText)findViewById(R.id.et_input_verification_code);
        tvGetVerificationCode=(TextView)findViewById(R.id.tv_get_verification_code);
        tvSubmit=(TextView)findViewById(R.id.tv_submit);

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The back icon and the hardware back key both go through the confirmation dialog
                // instead of closing at once.
                showTipDialog();
                break;
            case R.id.tv_get_verification_code:
                getVerificationCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void showTipDialog() {
        // The dialog's listener finishes the activity and then plays the exit-to-right animation.
        ECAlertDialog builder = ECAlertDialog.buildAlert(this,
                "是否确定退出验证",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                       AnimTools.exitToRight(BindingPhoneActivity.this);
                    }
                });
        builder.setTitle(R.string.app_tip);
        builder.show();


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showTipDialog();
            // the dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only read in submit(); nothing here sets it to false, so the submit button is made
     * unclickable while each request runs, and a wrong code or a failed request makes it
     * clickable again.
     */
    private boolean isSubmit=true;


    private boolean checkIsMobileNumber(String mobileNumber) {

        return com.jalrobex.util.TextUtils.isMobileNumber(mobileNumber);
    }


    private void getVerificationCode() {
        // Checks run in order: empty, same as the bound number, then number format. The first
        // failure shows a toast and nothing is sent; when mobilePhone is null the equality test is
        // simply false.
        phoneNum = etInputPhoneNum.getText().toString().trim();

        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.showMessage("手机号码不能为空!");
        }else if(phoneNum.equals(mobilePhone)){
            ToastUtil.showMessage("手机号码相同，无需再次绑定!");
        }else if(!checkIsMobileNumber(phoneNum)){
            ToastUtil.showMessage("手机号码非法!");
        }else{
            // Any earlier timer is cancelled so that two timers never write to the code button at
            // once.
            if (time != null) {
                time.cancel();
            }
            // Submit is enabled only while the countdown runs, because MyCount.onFinish disables
            // it again; a code must be requested to open each 300-second window.
            tvSubmit.setEnabled(true);
            // 300000 ms with 1000 ms ticks: the label counts down from about 299 seconds, and the
            // button unlocks after five minutes.
            time = new MyCount(300000, 1000);
            // The timer starts before the request is sent and keeps running whatever the server
            // answers.
            time.start();

            String token= SharedPreferencesUtils.getInstances(this).getString("access_token");
            // The number and the token read from shared preferences are concatenated into the URL
            // path and query as they are.
            String url = "https://apps.example/AppServer/rest/oauth/im/bindTelphone/"+phoneNum+"?token="+token;
            AsyncHttp.ClientPost(url,new NetForJsonDataCallBack("getcode", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String url, JSONArray jsonArrays) {

                }

                @Override
                public void onHttpSuccess(String url, JSONObject jsonObject) {
                    try {
                        boolean isGetVerificationCodeSuccess=jsonObject.getBoolean("success");
                        String msg=jsonObject.getString("msg");
                        if(!isGetVerificationCodeSuccess){
                            ToastUtil.showMessage(msg);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHttpFailure(String url, Throwable throwable) {
                    // A network failure shows the throwable's text, and the countdown is not
                    // reset.
                    ToastUtil.showMessage(throwable.toString());
                }
            }));

        }
    }
    private void submit() {

        // Only emptiness is checked locally; the code itself is judged by the server.
        String verificationCode=etInputVerificationCode.getText().toString().trim();
        if(TextUtils.isEmpty(verificationCode)){
            ToastUtil.showMessage("验证码不能为空!");
        }else{

            String token= SharedPreferencesUtils.getInstances(this).getString("access_token");
            // The phone number is not part of this request; only the code and the token are sent.
            String url = "https://apps.example/AppServer/rest/oauth/im/validateMsmcode/"+verificationCode+"?token="+token;
            AsyncHttp.ClientPost(url,new NetForJsonDataCallBack("bind", new HttpRequestCallBack() {
                @Override
                public void onHttpSuccess(String url, JSONArray jsonArrays) {

                }

                @Override
                public void onHttpSuccess(String url, JSONObject jsonObject) {
                    try {
                        boolean isSuccess=jsonObject.getBoolean("success");
                        String msg=jsonObject.getString("msg");
                        if(isSuccess){
                            ToastUtil.showMessage(msg);
                            myVcarUtils = new MyVcarUtils(BindingPhoneActivity.this);
                            // Reloads the login card through MyVcarUtils; this callback is the
                            // only place that helper is created.
                            myVcarUtils.getMyVcardInfo();

                            // The 1500 ms wait keeps the success toast on screen before the
                            // broadcast goes out and the activity finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent=new Intent();
                                    intent.setAction(ACTION_BINDING_MOBILE);
                                    // The broadcast carries no extras, so receivers learn only
                                    // that a bind succeeded.
                                    sendBroadcast(intent);

                                    finish();
                                    AnimTools.exitToRight(BindingPhoneActivity.this);
                                }
                            },1500);

                        }else{
                            // A rejected code clears the field and makes submit clickable again,
                            // so the user can retry within the same countdown.
                            etInputVerificationCode.setText("");
                            tvSubmit.setClickable(true);
                            ToastUtil.showMessage("验证失败，请您稍后重新验证!");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHttpFailure(String url, Throwable throwable) {
                    // A failure also makes the button clickable again, as the rejected-code branch
                    // does.
                    tvSubmit.setClickable(true);
                    ToastUtil.showMessage(throwable.toString());
                }
            }));
            // Disabled as soon as the request is sent, until a failure comes back.
            if(isSubmit) {
                tvSubmit.setClickable(false);
            }
        }
    }

    /**
     * Null until the first valid code request; onDestroy and the next request cancel the timer
     * through this field.
     */
    private MyCount time;

    /**
     * An inner class, so its callbacks reach the activity's views directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // At the end of the window the code button unlocks with the retry label and submit is
            // disabled, so a code can no longer be submitted from this screen until a new one is
            // requested.
            tvGetVerificationCode.setClickable(true);
            tvSubmit.setEnabled(false);
            tvGetVerificationCode.setText("重新获取");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time: 299500 ms left shows as 299秒.
            tvGetVerificationCode.setClickable(false);
            tvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}

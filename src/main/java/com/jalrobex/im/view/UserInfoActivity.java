/*
 * Shows a user profile passed in the launching intent under "data", and lets the viewer open a
 * chat with that user, send a friend request, or confirm removal from a popup menu. onCreate reads
 * the bean and binds views, then builds the popup, then wires listeners; this order matters
 * because initPopWindow uses the inflater set in initView and initListener uses the views it
 * found. One onClick method serves both the screen's buttons and the popup rows, choosing by view
 * id. The user's tid, kept in userId, is both the chat target and the friend id posted to the
 * server.
 */
package com.jalrobex.im.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.im.bean.UserBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivMoreSettings;
    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private View popupView;
    private TextView tvUserId, tvUserName;
    private ImageView ivGener;
    private Button btnSendMsg,btnAddContact;
    private UserBean userBean;
    /**
     * Copied from the bean's tid; stays null when no bean was passed, and the send button then
     * opens a chat with a null target.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initPopWindow();
        initListener();
    }


	private void initView() {
        layoutInflater = LayoutInflater.from(this);
        // getExtras() must return a bundle, so launching this screen without extras throws here;
        // the cast also requires "data" to hold a UserBean.
        userBean = (UserBean) this.getIntent().getExtras().get("data");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("详细资料");
        ivMoreSettings = (ImageView) findViewById(R.id.iv_more);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvUserName = (TextView) findViewById(R.id.tv_first_name);
        ivGener = (ImageView) findViewById(R.id.iv_gender);
        btnSendMsg = (Button) findViewById(R.id.btn_send);
        btnAddContact = (Button) findViewById(R.id.btn_add_contact);
        // Without a bean the labels keep their layout defaults and the gender icon is left unset.
        if(userBean != null){
        	userId = userBean.getTid();
            tvUserId.setText(userBean.getTid());
            tvUserName.setText(userBean.getFirstname());
            String gener = userBean.getGender();
            // Only an exact "男" shows the male icon; any other value, including null, falls to the
            // female icon.
            if("男".equals(gener)){
                ivGener.setImageResource(R.drawable.ic_male);
            }else{
            	ivGener.setImageResource(R.drawable.ic_female);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initPopWindow() {
        popupView = layoutInflater.inflate(R.layout.popupmenu_user_details_more_settings, null);
        //宽和高均为自适应内容
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focus lets the popup's view receive key events, so the back-key listener below can close
        // the popup before the activity sees the key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_bg));

        //设置popupWindow里的按钮的事件
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsum = false;
                // Other keys return false so they pass on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    isConsum = true;
                }
                return isConsum;
            }
        });
        popupView.findViewById(R.id.more_ll_remark).setOnClickListener(this);
        popupView.findViewById(R.id.more_ll_delete).setOnClickListener(this);
    }

    private void initListener() {
        btnSendMsg.setOnClickListener(this);
        btnAddContact.setOnClickListener(this);//添加好友
        ivBack.setOnClickListener(this);
        ivMoreSettings.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has begun finishing, so the right-exit transition
        // applies to this closing page; the iv_back branch in onClick pairs finish() with the same
        // call.
        AnimTools.exitToRight(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                AnimTools.exitToRight(this);
                break;
            case R.id.iv_more:
                // Shows the popup anchored just below the tapped "more" icon.
                popupWindow.showAsDropDown(v);
                break;
            case R.id.btn_send:
            	/**
            	 * 启动聊天chatting界面 
            	 */
                try {
					Intent intent = new Intent(CCPAppManager.getContext(), ECChattingActivity.class);
					// If a chat screen is already in the task, CLEAR_TOP removes the screens above
					// it instead of stacking another; finishing this page next means back from the
					// chat does not return to the profile.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("com.yuntongxun.kitsdk.conversation.target", userId);
					startActivity(intent);
					finish();
					AnimTools.rightToLeft(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
                break;
            case R.id.btn_add_contact:
            	addFriend();
                break;
            case R.id.more_ll_delete:
                // The popup is closed first so the confirmation dialog is not shown beneath it.
                popupWindow.dismiss();
                deleteFriend();
                break;
        }
    }


    /**
     * 确认删除好友后关闭当前页面
     */
    private void deleteFriend() {
        // Only the positive button has a handler; it closes the dialog, then finishes this page
        // with the right-exit animation.
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this, R.string.are_you_sure_delete_this_friend, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                AnimTools.exitToRight(UserInfoActivity.this);
            }
        });
        buildAlert.setTitle(R.string.app_tip);
        buildAlert.show();
    }

    /**
     * 添加好友
     */
    private void addFriend(){
    	try {
			//调用添加好友接口
	    	String friendid = userBean.getTid();//用户id
	    	String access_token = SharedPreferencesUtils.getInstances(this).getString("access_token");
	    	String url = "http://203.0.113.10:8080/imapp/rest/oauth/friend/add";
	    	JSONObject jsonObject = new JSONObject();
	    	jsonObject.put("friendid", friendid);
	    	jsonObject.put("access_token", access_token);
			// The body is a UTF-8 JSON object, for example
			// {"friendid":"<tid>","access_token":"<token>"}, posted with an application/json
			// content type.
			StringEntity entity = new StringEntity(jsonObject.toString(),"UTF-8");
	    	AsyncHttp.ClientPost(
					this,
					url,
					entity,
					"application/json",
					new NetForJsonDataCallBack("addfriend",new HttpRequestCallBack(){
						@Override
						public void onHttpSuccess(String tag, JSONArray data) {
							
						}
						@Override
						public void onHttpSuccess(String tag, JSONObject data) {
							// The server's "msg" text is shown as a toast; if "success" or "msg"
							// is missing, a JSONException is caught and printed and no toast
							// appears.
							try{
								data.getBoolean("success");
								String msg = data.getString("msg");
								ToastUtil.showMessage(msg);
							}catch(Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onHttpFailure(String tag, Throwable failInfo) {
							// A failed request is only logged; the user gets no feedback.
							Log.e("TAG", "add friend failed",failInfo);
						}
						
					})
			);
		} catch (Exception e) {
			// Catches failures while building the request, such as JSON or encoding errors, so the
			// screen stays open.
			e.printStackTrace();
		}

    }
}

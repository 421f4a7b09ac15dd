/*
 * Shows a contact's profile, taken from a VCard passed in the intent, and offers the actions that
 * fit the relationship: chatting with or deleting an existing friend, or sending a friend request
 * to anyone else. onCreate reads the logged-in account from shared preferences, fills the views,
 * picks which button row to show from the local friend table, and registers a receiver that
 * reloads the remark name when a remark change is broadcast. After a request is sent, a Timer
 * counts down on a background thread and posts codes to the main-thread handler, which greys the
 * add button, shows the seconds left and later re-enables it. onDestroy stops the timer, drops
 * queued handler messages and unregisters the receiver.
 */
package com.jalrobex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.biz.FriendApplyMessageManager;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.FriendManagerUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.view.settings.ModifyRemarkActivity;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户详情页面
 * @ClassName: UserDetailsActivity
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class UserDetailsActivity extends Activity implements View.OnClickListener,FriendApplyMessageManager.FriendApplyMessageListener {
	
	private  final String TAG= UserDetailsActivity.class.getName();
	private ImageView ivBack;
	private ImageView ivPhoto;
	private TextView tvTitle, tvMore, tvNickName, tvRemark;

	private TextView tvPhoneNum;//工号 手机号码
	private TextView textViewUserId;
	private TextView textViewMobile;
	private TextView textViewEmail;
	private ImageView imageViewGener;
	private Button btnSendMsg;
	
	private FriendApplyMessageManager friendApplyMessageManager;
	/**添加好友按钮布局**/
	private LinearLayout linearLayoutAddButtons;
	/**消息按钮布局**/
	private LinearLayout linearLayoutMsgButtons;
	
	private Button buttonAddContacts;
	
	/**删除按钮布局*/
	private LinearLayout linearLayoutDelButtons;
	private Button btnDelete;

	private PopupWindow popupWindow;
	private View popupView;
	/**布局载入**/
	private LayoutInflater layoutInflater;
	// 当前登录用户ID
	private String userId;
	/**好友用户ID**/
	private String friendId;
	private String name;
	
	// Contact being shown; read from the "data" extra in onCreate, updated with the remark name,
	// and passed on to the chat and remark screens.
	private VCard vcs;
	
	private Context mContext;
	
	/**定时器**/
	private Timer timer;
	/**开启ADD时间定时器**/
	private final int SRART_ADD_TIMER=1;
	/**结束ADD时间定时器**/
	private final int END_ADD_TIMER=2;
	/**ADD时间重新赋值**/
	private final int ADD_TIME_PRI=3;
	
	private RemarkFriendReceiver mReceiver;
	
	/**消息再次发送时间**/
	private final int ADD_MSG_RE_SEND_TIME=20;
	/**重新发送次数**/
	private int addMsgReSendCount=0;
	
	// Created with the activity, so its messages are handled on the UI thread; the timer thread
	// changes the add button only by sending codes here.
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Disables the button as soon as a request is sent; its text stays unchanged until the
			// first countdown tick.
			case SRART_ADD_TIMER:
                buttonAddContacts.setEnabled(false);
			    buttonAddContacts.setBackgroundResource(R.drawable.ic_grey_bg);
				break;
            case END_ADD_TIMER:
                buttonAddContacts.setEnabled(true);
                buttonAddContacts.setText(R.string.add_contacts);
                buttonAddContacts.setBackgroundResource(R.drawable.ic_green_bg);
                break;
            case ADD_TIME_PRI:
                String addContent=mContext.getString(R.string.msg_re_send_content);
                // The resource string is a format pattern filled with the seconds left, which run
                // from 19 down to 1 during a countdown.
                addContent=String.format(addContent, addMsgReSendCount);
                buttonAddContacts.setText(addContent);
                break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_user_details);
			mContext=this;
			// Logged-in account ID, used as the owner side of the remark, friend-request and
			// delete calls.
			userId=SharedPreferencesUtils.getInstances(this).getString("account");
			
			// Everything below depends on this VCard; if the extra is missing, the exception is
			// logged and the screen stays partly filled, with the receiver not registered.
			vcs = (VCard) this.getIntent().getExtras().get("data");
			friendId=vcs.getId();
			name=vcs.getFirstName();
			String phoneNum=vcs.getPhone();
			
			ivPhoto = (ImageView) findViewById(R.id.userDetails_ivPhoto);
			tvNickName = (TextView) findViewById(R.id.userDetails_tvNickName);
			tvRemark = (TextView) findViewById(R.id.userDetails_tvRemark);
			tvPhoneNum = (TextView) findViewById(R.id.userDetails_tvPhoneNum);
			
			textViewMobile = (TextView) findViewById(R.id.textview_mobile);
			textViewEmail = (TextView) findViewById(R.id.textview_email);
			
			tvNickName.setText("" + name);
			tvPhoneNum.setText("" + phoneNum);
			// Needs tvRemark, userId and friendId, which are all set above.
			setRemarkName();
			
			// setViews must run before setListeners, since it looks up the back image, send and
			// delete buttons that setListeners uses.
			setViews();
			setListeners();
			setClass_Department();
			
			textViewUserId = (TextView) findViewById(R.id.textview_user_id);
			imageViewGener=(ImageView)findViewById(R.id.imageview_gener);
			friendApplyMessageManager=new FriendApplyMessageManager(this);
			friendApplyMessageManager.setFriendApplyMessageListener(this);
			//加载头像
			UserIconUtils.checkUserIcon(ivPhoto, friendId,vcs.getPhoto(), this);
			if (vcs != null) {
				textViewUserId.setText(friendId);
				String gener=vcs.getGender();
				// Gender "男" or "1" shows the male icon; any other value, including null, shows
				// the female one.
				if("男".equals(gener)||"1".equals(gener)){
					imageViewGener.setImageResource(R.drawable.ic_male);
				}else{
					imageViewGener.setImageResource(R.drawable.ic_female);
				}
				textViewMobile.setText(TextUtils.checkString(vcs.getMobile()));
				textViewEmail.setText(TextUtils.checkString(vcs.getEmail()));
			}
			// Must follow setViews, which finds the three button rows this method toggles.
			setButtonsLayoutStatus();
			mReceiver = new RemarkFriendReceiver();
			IntentFilter filter = new IntentFilter("gaca_action_remark_friend");
			// Registered last, so when an earlier step throws this is skipped and mReceiver stays
			// null, which onDestroy checks.
			registerReceiver(mReceiver, filter);
			
		} catch (Exception e) {
			Log.e(TAG, "init user details activity error!", e);
		}
	}
	
	private void setClass_Department(){
	    TextView  tv_lablename =(TextView) findViewById(R.id.tv_lable_class_department);
	    TextView  tv_class_department=(TextView) findViewById(R.id.tv_class_department);
	    // User type 1 gets the department label and department number; every other type gets the
	    // class label and class name.
	    if(vcs.getUserType()==1){
	    	tv_lablename.setText("部门名称");
	    	tv_class_department.setText(vcs.getDepartmentnumber());
	    }else{
	    	tv_lablename.setText("班级名称");
	    	tv_class_department.setText(vcs.getClassname());
	    }
	}
	public void setRemarkName(){
		try {
			String remark=FriendSqlManager.getInstance().getRemarkName(userId, friendId);
			// The stored remark is copied into the VCard even when null, so the chat screen and
			// remark editor receive the current value.
			vcs.setRemarkName(remark);
			// Null and the literal text "null" both count as no remark and leave the label as it
			// was.
			if (null!=remark && !remark.equals("null")) {
				tvRemark.setText(remark);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ivPhoto != null) {
			ivPhoto.setImageDrawable(null);
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		// Removes pending countdown messages so none reach the button after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		// 初始化失败时广播接收器未注册
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		System.gc();
	}

	private void setListeners() {
		ivBack.setOnClickListener(this);
		tvRemark.setOnClickListener(this);
		btnSendMsg.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	private void setViews() {
		layoutInflater = LayoutInflater.from(this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("联系人详情");
		btnSendMsg = (Button) findViewById(R.id.userDetails_btnSendMsg);
		linearLayoutMsgButtons=(LinearLayout)findViewById(R.id.linearlayout_msg_buttons);
		linearLayoutAddButtons=(LinearLayout)findViewById(R.id.linearlayout_add_buttons);
		buttonAddContacts=(Button)findViewById(R.id.button_add_contact);
		btnDelete = (Button) findViewById(R.id.userDetails_btnDelete);
		linearLayoutDelButtons=(LinearLayout)findViewById(R.id.linearlayout_del_buttons);
		// The popup is built once per activity and is dismissed and cleared in onDestroy.
		popupView = layoutInflater.inflate(
				R.layout.popupmenu_user_details_more_settings, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_bg));
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isConsume = false;
				// Back while the popup has focus closes the popup and consumes the event, so the
				// activity itself does not close.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					popupWindow = null;
					isConsume = true;
				}
				return isConsume;
			}
		});
		buttonAddContacts.setOnClickListener(this);
	}

	/**
	 * 
	 * @Description:设置按钮布局状态
	 */
	private void setButtonsLayoutStatus() {
		//获取用户ID 来自联系人列表的VCard
		String userId=vcs.getId();
		
		String loginUserId=SharedPreferencesUtils.getInstances(mContext).getString("account");
		// All three rows are first made visible, then each branch below hides the ones that do not
		// fit.
		linearLayoutAddButtons.setVisibility(View.VISIBLE);
		linearLayoutMsgButtons.setVisibility(View.VISIBLE);
		linearLayoutDelButtons.setVisibility(View.VISIBLE);
		// Friendship is read from the local friend table: a friend sees the message and delete
		// rows, anyone else only the add row.
		if(FriendSqlManager.getInstance().isMyFriend(loginUserId, userId)){//是我好友，显示发送消息
			linearLayoutMsgButtons.setVisibility(View.VISIBLE);
			linearLayoutAddButtons.setVisibility(View.GONE);
			linearLayoutDelButtons.setVisibility(View.VISIBLE);
		}else{//非好友，添加按钮布局
			linearLayoutAddButtons.setVisibility(View.VISIBLE);
			linearLayoutMsgButtons.setVisibility(View.GONE);
			linearLayoutDelButtons.setVisibility(View.GONE);
		   VCard loginVCard=VCardSqlManager.getInstance().getVCard(loginUserId);
		   // Both branches hide the message row, so for a non-friend the outcome is the same
		   // whatever the login user's type.
		   if(null!=loginVCard && loginVCard.getUserType()==1){//是管理员，隐藏消息布局
		       linearLayoutMsgButtons.setVisibility(View.GONE);
		   }else{//非管理员，隐藏消息布局
		       linearLayoutMsgButtons.setVisibility(View.GONE);
		   }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);// 返回
			break;
		case R.id.iv_more:
			popupWindow.showAsDropDown(v);
			break;
		case R.id.userDetails_ivPhoto:
		  Intent intent2=new Intent(this,UserBigIconActivity.class);
		  intent2.putExtra(UserBigIconActivity.USER_ID_KEY,friendId);
		  startActivity(intent2);
		  AnimTools.rightToLeft(this);
			break;
		case R.id.userDetails_tvRemark:
			remark();
			break;
		case R.id.userDetails_btnSendMsg:
			try{
				String tagUserId = friendId;
				Log.i("TAG","发送消息到" +tagUserId);
				// Opens the chat screen with the friend's ID as the conversation target and the
				// remark name as the contact label, then closes this screen.
				Intent intent = new Intent(CCPAppManager.getContext(), ECChattingActivity.class);
				Log.i("TAG","CCPAppManager.getContext()=" +CCPAppManager.getContext());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("com.yuntongxun.kitsdk.conversation.target", tagUserId);
				intent.putExtra("contact_user", vcs.getRemarkName());
				startActivity(intent);
				finish();
				AnimTools.rightToLeft(this);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.userDetails_btnDelete:
			deleteFriend();
			break;
		case R.id.button_add_contact:
		    addFriend();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Description:删除好友
	 */
	private void deleteFriend(){
		// The friend is deleted only after the user confirms in the dialog; this screen then
		// closes.
		ECAlertDialog alertDialog=ECAlertDialog.buildAlert(this, R.string.are_you_sure_delete_this_friend,  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FriendManagerUtil friendManagerUtil=new FriendManagerUtil(UserDetailsActivity.this);
				friendManagerUtil.deleteFriend(userId, friendId);
				dialog.cancel();
				finish();
				AnimTools.exitToRight(UserDetailsActivity.this);// 返回
			}
		});
		alertDialog.setTitle(R.string.app_tip);
		alertDialog.show();
	}
	
	/**添加好友 */
	private void addFriend() {
        try {
            // 仅发送添加好友消息
        	String to=friendId;
        	// Only sends the request message; the button countdown starts later, in
        	// friendApplyMessageSendSuccess.
        	friendApplyMessageManager.sendApplyFriendMsg(userId, to, vcs.getFirstName());
        } catch (Exception e) {
            Log.e(TAG, "添加好友失败!", e);
        }
    }

	private void remark() {
		try {
			// The remark editor opens only for contacts with a locally stored VCard; otherwise the
			// tap does nothing.
			if (VCardSqlManager.getInstance().isExits(vcs.getId())) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", vcs);
				Intent intent = new Intent(this, ModifyRemarkActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				AnimTools.rightToLeft(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void friendApplyMessageSendSuccess() {
		handler.sendEmptyMessage(SRART_ADD_TIMER);
		// The task first runs after one second, then once per second: starting from 20 it shows
		// 19, 18 … 1, and on the twentieth tick, with the count at 1, it cancels the timer and
		// re-enables the button.
		addMsgReSendCount=ADD_MSG_RE_SEND_TIME;
		// A new Timer replaces the field on each success, so onDestroy cancels only the latest
		// one.
		timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(addMsgReSendCount<=1){
					timer.cancel();
					timer.purge();
					handler.sendEmptyMessage(END_ADD_TIMER);
				}else{
					addMsgReSendCount--;
					handler.sendEmptyMessage(ADD_TIME_PRI);
				}
			}
		}, 1000, 1000);
	}

	@Override
	public void friendApplyMessageSendFailed() {
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);// 返回
	}
	
	
	/**
	 * 
	 * @ClassName: RemarkFriendReceiver
	 * @Description:好友设置备注接受事件
	 */
	class RemarkFriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's boolean "data" extra reports whether saving the remark worked: true
			// reloads the remark from the database, while false or a missing extra shows a failure
			// toast.
			boolean isSuccess=intent.getBooleanExtra("data", false);
			if(isSuccess){
				try {
					setRemarkName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.showMessage(R.string.friend_remark_failed);
			}
		}
	}
}

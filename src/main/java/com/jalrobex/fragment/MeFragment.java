/*
 * Runs a profile and settings screen: it shows the logged-in user's name, id, icon, QR code and
 * phone-binding state, and routes taps to other screens, a version query or a logout dialog.
 * onCreateView inflates the layout, finds the views, points their clicks at onClick, fills them
 * from MyVcarUtils.getLoginVCard, and registers a receiver so that "bindingMobile" and "usericon"
 * broadcasts refill them. The Handler shows and dismisses the version progress dialog and retries
 * clearing the push alias. Both logout choices end in onLogout, which resets the SDK and storage
 * singletons, finishes the activity and exits the process.
 */
package com.jalrobex.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.globalvariable.VersionVariable;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.storage.ChatSilienceSqlManager;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.MapAddressSqlManager;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.jalrobex.storage.UserTokenSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.VersionManagerUtils;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.util.qr.code.QrCodeViewUtils;
import com.jalrobex.view.BindingPhoneActivity;
import com.jalrobex.view.ModifyVcardActivity;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.Set;

public class MeFragment extends Fragment implements View.OnClickListener {

    private ImageView ivQrCode;
    private RelativeLayout llPersonalInfo;
    private LinearLayout llExit;
    private LinearLayout llBindPhone;
    private TextView tvPhoneState, tvBindPhone;
    private ImageView ivPhoneState;
    private LinearLayout llUpdate;
    private LinearLayout xgVcard;
    private TextView tvName, tvUserId;
    private ImageView ivIcon;
    private VCard vCard;
    private QrCodeViewUtils qrCodeViewUtils;
    private SettingsExitListener settingsExitListener;
    private BindingBroadcastReciver bindingBroadcastReciver;
	private ECProgressDialog checkProgressDialog;
	/**
	 * Set to true only by the exit-account button; onLogout reads it to decide whether to open
	 * LoginActivity, so the exit-app path leaves it false and opens nothing.
	 */
	private boolean isExitAccount = false;
	/**
	 * Shares one switch with UpdateUi and the VersionVariable codes, so its value must differ from
	 * all of them; being final with a constant value lets it serve as a case label.
	 */
	private final int MSG_SET_ALIAS_NULL = 7;
	private final int UpdateUi = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// QUERY_SUCCESS, QUERY_FAILED and DOWNLOAD_FAILED are not sent from this class; the
			// handler is handed to VersionManagerUtils in getLatestVersion.
			switch (msg.what) {
			case UpdateUi:
				// Shown on UpdateUi and dismissed only by QUERY_SUCCESS or QUERY_FAILED; DOWNLOAD_FAILED leaves the dialog up.
				checkProgressDialog.show();
				break;
			case VersionVariable.QUERY_SUCCESS:
				checkProgressDialog.dismiss();
				break;
			case VersionVariable.QUERY_FAILED:
				checkProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.read_server_failed);
				break;
			case VersionVariable.DOWNLOAD_FAILED:
				ToastUtil.showMessage(R.string.download_failed);
				break;
			case MSG_SET_ALIAS_NULL:
			
			// An empty alias asks JPush to unbind the device alias. On result code 6002 the same
			// message is queued again after 60 * 1000 = 60000 ms, so the retry repeats until some
			// other code arrives. Codes other than 0 and 6002 are ignored.
			JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
			
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					             switch (code) {
			                    case 0:
			                        Log.i("jpushsetalias", "success2");
			                        break;
			                    case 6002:
			                        Log.i("jpushsetalias", "false2");
			                        handler.sendMessageDelayed(
			                            handler.obtainMessage(MSG_SET_ALIAS_NULL, null),60 * 1000);
			                        break; 
			                }
					
				}
			}); 
			break;
			default:
				break;
			}
		}

	};
	
	private final String TAG = MeFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null if inflation or any setup step throws; the exception is printed and null is
		// returned as the fragment's view.
		View view = null;
		try {
			view = View.inflate(getActivity(),
					R.layout.fragment_me, null);
			initView(view);
			initListener();
			initUserInfo();
			// When onCreateView runs again for a recreated view, this drops the earlier receiver
			// before a new one is made, so onDestroy's single unregister matches the live
			// instance.
			if (bindingBroadcastReciver != null) {
				getActivity().unregisterReceiver(bindingBroadcastReciver);
			}
			bindingBroadcastReciver = new BindingBroadcastReciver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("bindingMobile");
			getActivity().registerReceiver(bindingBroadcastReciver,
					intentFilter);
			// The same filter object, now holding both actions, is registered again with the same
			// receiver; onReceive handles either action by calling initUserInfo.
			intentFilter.addAction("usericon");
			getActivity().registerReceiver(bindingBroadcastReciver,
					intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if(checkProgressDialog != null){
			checkProgressDialog.dismiss();
		}
		getActivity().unregisterReceiver(bindingBroadcastReciver);
	
		super.onDestroy();
	}

	private void initView(View view) {
		llPersonalInfo = (RelativeLayout) view
				.findViewById(R.id.rl_personal_info);
		llExit = (LinearLayout) view.findViewById(R.id.ll_exit);
		llUpdate = (LinearLayout) view.findViewById(R.id.ll_update);
		xgVcard = (LinearLayout) view.findViewById(R.id.xg_vcard);
		llBindPhone = (LinearLayout) view.findViewById(R.id.ll_bind_phone);
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tvName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUserId = (TextView) view.findViewById(R.id.tv_user_id);
		ivQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
		// The QR bitmap is built once, when the view is created; initUserInfo does not redraw it
		// after a broadcast.
		ivQrCode.setImageBitmap(QrCodeUtils.createMyQrCode(getActivity()));
		tvPhoneState = (TextView) view.findViewById(R.id.tv_phone_state);
		ivPhoneState = (ImageView) view.findViewById(R.id.tv_phone_img);
		tvBindPhone = (TextView) view.findViewById(R.id.tv_bind_phone);
		qrCodeViewUtils = new QrCodeViewUtils(getActivity());
		// The handler's UpdateUi and query cases dereference this dialog, so getLatestVersion must
		// only run after initView has finished.
		checkProgressDialog = new ECProgressDialog(getActivity(),
				R.string.getting_new_version_info);
	}

	private void initListener() {
		ivQrCode.setOnClickListener(this);
		llPersonalInfo.setOnClickListener(this);
		llExit.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
		llBindPhone.setOnClickListener(this);
		xgVcard.setOnClickListener(this);
	}

	private void initUserInfo() {
		
		// When no login vCard is found, every header view keeps its layout default.
		vCard = MyVcarUtils.getLoginVCard(getActivity());
		if(vCard != null){
			String name =vCard.getFirstName();
			Log.i("mefragment", String.valueOf(name));
			String useId =vCard.getId();
			Log.i("mefragment", String.valueOf(useId));
			tvName.setText(TextUtils.checkString(name));
			tvUserId.setText(TextUtils.checkString(useId));
			Log.i("email1", tvUserId.toString());
			String iconPath = vCard.getPhoto();
			// The icon is loaded only for a non-empty photo path; otherwise ivIcon keeps whatever
			// image it already shows.
			if (!android.text.TextUtils.isEmpty(iconPath)) {// 判断是否为空
				UserIconUtils.checkUserIcon(ivIcon, useId, iconPath, getActivity());
				
			}
			String mobilePhone = vCard.getMobile();
			// The binding state follows the mobile number alone: a non-empty number is shown with
			// the bound label and the selected drawable, while an empty one clears the text and
			// shows the unbound label and the normal drawable.
			if (!android.text.TextUtils.isEmpty(mobilePhone)) {
				tvBindPhone.setText(mobilePhone);
            	tvPhoneState.setText("已绑定");
            	ivPhoneState.setImageResource(R.drawable.ic_bind_phone_selected);
				
			} else {
				tvBindPhone.setText("");
           	    tvPhoneState.setText("未绑定手机");
                ivPhoneState.setImageResource(R.drawable.ic_bind_phone_normal);
			}
		}
		
		
	}

	// 用户退出
	public void addSettingsExitListener(
			SettingsExitListener settingsExitListener) {
		this.settingsExitListener = settingsExitListener;
	}

	@Override
	public void onClick(View v) {
		// Cases are chosen by view id; each one that starts an activity follows the start with
		// AnimTools.rightToLeft for the transition.
		switch (v.getId()) {
		case R.id.rl_personal_info:
			ActivityUtils.startAty(getActivity(), PersonalInfoActivity.class);
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.iv_qr_code:
			qrCodeViewUtils.show();
			break;
		case R.id.ll_bind_phone:
			ActivityUtils.startAty(getActivity(), BindingPhoneActivity.class);
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.ll_update:
			getLatestVersion();
			break;
		case R.id.xg_vcard:
			ActivityUtils.startAty(getActivity(), ModifyVcardActivity.class);
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.ll_exit:
			showSettings();
			break;
		default:
			break;
		}
	}
	private void showSettings() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The dialog is later sized to four fifths of this width, e.g. 1080 px gives 1080 * 4 / 5
		// = 864 px.
		int width = wm.getDefaultDisplay().getWidth();

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// AlertDialog installs its own layout when it is first shown, so the custom content must
		// be set after show() or it would be replaced.
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.exit_menu_view);
		alertDialog.getWindow().setLayout(width * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		alertDialog.getWindow()
				.findViewById(R.id.linearlayout_exit_account)
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Set before eccLogout, so onLogout sees true and starts LoginActivity.
						isExitAccount = true;
						ChatNotification.forceCancelNotification();
						alertDialog.dismiss();
						// Clearing the login flag and the access token here marks the session as
						// ended in preferences; the exit-app button skips this, so the saved login
						// survives it.
						SharedPreferencesUtils.getInstances(getActivity())
                        .putBoolean("is_success_login_key", false);
						SharedPreferencesUtils.getInstances(getActivity())
                        .putString("access_token", null);
						JPushInterface.clearAllNotifications(getActivity());
					    JPushInterface.clearLocalNotifications(getActivity()); 
						 // Unbinds the push alias; on code 6002 a retry is queued through the
						 // handler's MSG_SET_ALIAS_NULL case 60 seconds later.
						 JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
							@Override
							public void gotResult(int code, String alias,  
                                    Set<String> tags) {
								             switch (code) {
						                    case 0:
						                        Log.i("jpushsetalias", "success1");
						                        break;
						                    case 6002:
						                        Log.i("jpushsetalias", "false1");
						                        handler.sendMessageDelayed(
						                            handler.obtainMessage(MSG_SET_ALIAS_NULL, null),60 * 1000);
						                        break; 
						                }
						      }
						    });
						 JPushInterface.stopPush(getActivity());
						 eccLogout();
					}
				});
		alertDialog.getWindow().findViewById(R.id.linearlayout_exit_app)
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only notifications are cleared here; preferences, push alias and push
						// service are left as they are, and isExitAccount stays false.
						ChatNotification.forceCancelNotification();
						alertDialog.dismiss();
						eccLogout();
					}
				});
	}
	/**
	 * sdk注销
	 */
	protected void eccLogout() {
		// The host activity must implement OnLogoutSDKListener or this cast throws
		// ClassCastException. onLogout runs right after the call, without waiting for that
		// listener.
		ECDeviceKit.logout((OnLogoutSDKListener)getActivity());
		onLogout();
	}
	

	/** 代表用户已注销 */
	private void onLogout() {
		try{
			// The SDK is uninitialised first, then the image cache, each storage manager and the
			// authentication state are released.
			ECDeviceKit.unInitial();//反初始化
			ImageLoader.getInstance().release();
			VCardSqlManager.getInstance().reset();
			FriendSqlManager.getInstance().rest();
			UserTokenSqlManager.getInstance().rest();
			MapAddressSqlManager.getInstance().reset();
			MyIMessageSqlManager.getInstance().reset();
			ChatSilienceSqlManager.getInstance().rest();
			ECAuthenUtils.release();
			// All steps share one try block, so an exception in any reset skips the rest,
			// including finish() and System.exit(0).
			if(isExitAccount){
				Intent in = new Intent(getActivity(), LoginActivity.class);
				startActivity(in);
			}
			getActivity().finish();
			System.exit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取最新版本信息
	 */
	private void getLatestVersion() {
		try {
			// The show is queued on the handler rather than run at once; later QUERY_SUCCESS or
			// QUERY_FAILED messages on this same handler dismiss it.
			handler.sendEmptyMessage(UpdateUi);
			VersionManagerUtils manager = new VersionManagerUtils(
					getActivity(), handler);
			manager.Version();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置页面
	 */
	public interface SettingsExitListener {
		/**
		 * Callback a holder registers through addSettingsExitListener.
		 */
		void settingsExit();
	}
	


	private class BindingBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Either action reloads the login vCard and refills the name, id, icon and
			// phone-binding views.
			if (action.equals("bindingMobile")
					|| action.equals("usericon")) {
				initUserInfo();
			}
		}
	}

}

/*
 * Supplies the chat kit's custom hooks: display names for long-clicks and the title bar, portrait
 * and top-bar clicks, the plus-menu titles, icons and clicks, avatars, the chat background and the
 * top-bar colour. Most hooks store the Context they receive in the static mContext and post a
 * Message to the private handler, which starts the matching activity or call with that context.
 * Contact names come from VCardSqlManager, preferring a non-empty remark name over the first name.
 * A portrait click first looks in the local card store; on a miss, VCardUtils fetches the card
 * with this object as listener, and success re-enters the same posting path.
 */
package com.jalrobex.ecc.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.util.vcard.VCardUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.VoipNetWarnActivity;
import com.jalrobex.view.chat.GroudInfoActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.jalrobex.view.settings.ChatSettingsActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.VoipKitManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.TopBarView;

import java.io.File;
import java.io.Serializable;

/**
 * 自定义聊天辅助类
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CustomChatHelper implements ECCustomChatActionProvider, ECCustomChatPlusExtendProvider,VCardUtils.VCardRequestHttpListener {

	private final String TAG = CustomChatHelper.class.getName();
	ECChatManager manager = ECDevice.getECChatManager();
	// The what codes that handleMessage switches on; each poster sets one of them on its Message.
	private final int VOICE_CALL = 100;
	private final int VIDEO_CALL = 200;
	private final int START_GROUD_INFO_ACTIVITY = 300;
	private final int START_GET_FRIEND = 400;
	private final int SET_CHATTING_USER_ICON = 500;
	private final int PERSION_ACTIVITY = 600;
	private final int START_USER_DETAILS_ACTIVITY = 700;
	private final int TOP_SETTINGS = 800;
	private final int START_CHAT_LOCATION_ACTIVITY = 1;
	// Bundle key for the session id, written by the posting methods and read back in
	// handleMessage.
	private final String SESSION_ID_KEY = "SESSION_ID_KEY";
	private final String HOLDER = "holder";
	// Static and overwritten by each hook call, so the handler always starts activities from the
	// context of the most recent caller, shared across all instances.
	public static Context mContext;
	// Created lazily by initVCardUtils, only when a card has to be fetched remotely.
	private VCardUtils vCardUtils;
	/**
	 * 初始化
	 */
	private void initVCardUtils(){
		if(vCardUtils == null){
			vCardUtils = new VCardUtils();
		}
	}
	/**
	 * 发送启动用户明细消息
	 * @param vCard
	 */
	private void sendStartUserDetailsMessage(VCard vCard) {
		// A null card is ignored, so a failed lookup opens nothing.
		if(vCard == null){
			return;
		}
		try {
			 // This changes the caller's VCard object itself, so it no longer holds its photo
			 // after this call.
			 vCard.setPhoto(null);//传递前清除头像数据
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", vCard);
			message.setData(bundle);
			message.what = START_USER_DETAILS_ACTIVITY;
			// Posting instead of starting the activity directly lets the local-store path and the
			// vcardRequestSuccess callback share the START_USER_DETAILS_ACTIVITY branch.
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// Only the call messages built by handlerSendMsg carry these keys; for every other
				// code they are null and are not used.
				String contactName = msg.getData().getString("name");
				String contactAccount = msg.getData().getString("account");

				switch (msg.what) {
				case VOICE_CALL:
					// Without Wi-Fi, a warning screen gets the contact and voipType 1 (voice) or 2
					// (video) instead of a call, and the break skips the call below.
					if (!NetUtils.isWifiConnected(mContext)) 
					{
						Intent intent = new Intent();
						intent.setClass(mContext, VoipNetWarnActivity.class);
						intent.putExtra("voipType", 1);
						intent.putExtra("contactName", contactName);
						intent.putExtra("contactAccount", contactAccount);
						mContext.startActivity(intent);
						break;
					}
					ECDeviceKit.getVoipKitManager();
					VoipKitManager.makeVoiceCall(contactName, contactAccount);// 语音
					break;
				case VIDEO_CALL:
					if (!NetUtils.isWifiConnected(mContext)) 
					{
						Intent intent = new Intent();
						intent.setClass(mContext, VoipNetWarnActivity.class);
						intent.putExtra("voipType", 2);
						intent.putExtra("contactName", contactName);
						intent.putExtra("contactAccount", contactAccount);
						mContext.startActivity(intent);
						break;
					}
					ECDeviceKit.getVoipKitManager();
					VoipKitManager.makeVideoCall(contactName, contactAccount);// 视频
					break;
				case START_GROUD_INFO_ACTIVITY:
					Bundle bundle = msg.getData();
					String gSessionId = bundle.getString(SESSION_ID_KEY);// 群组id
					Intent intent = new Intent(mContext, GroudInfoActivity.class);
					intent.putExtra("GROUD_ID", gSessionId);
					mContext.startActivity(intent);
					break;
				// Cached card first; otherwise a network fetch whose result returns through
				// vcardRequestSuccess or vcardRequestFailed.
				case START_GET_FRIEND:// 获取名片
					try {
						bundle = msg.getData();
						String sessionId = bundle.getString(SESSION_ID_KEY);
						VCard vCard = VCardSqlManager.getInstance().getVCard(sessionId);
						if(vCard!=null){
							sendStartUserDetailsMessage(vCard);
						}else{
							initVCardUtils();
							vCardUtils.getVCard(sessionId, mContext, CustomChatHelper.this);
						}					
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case PERSION_ACTIVITY:
					Intent intent1 = new Intent(mContext, PersonalInfoActivity.class);
					mContext.startActivity(intent1);
					break;
				case SET_CHATTING_USER_ICON:
					bundle = msg.getData();
					// The message stays inside this process, so the Bundle is not parcelled and
					// the ImageView reference in the holder arrives intact.
					UserIconHolder userIconHolder = (UserIconHolder) bundle.getSerializable(HOLDER);
					String userId = userIconHolder.userId;
					ImageView imageView = userIconHolder.imageViewIcon;
					UserIconUtils.loadUserIcon(imageView, userId, mContext);
					break;
				case START_USER_DETAILS_ACTIVITY:
					// Card placed by sendStartUserDetailsMessage; it is passed on under the same
					// "data" key.
					VCard destV = (VCard) msg.getData().getSerializable("data");					
					if(destV != null){
						Intent detailsIntent = new Intent(mContext,UserDetailsActivity.class);
						Bundle detailsBundle = new Bundle();
						detailsBundle.putSerializable("data", destV);
						detailsIntent.putExtras(detailsBundle);
						mContext.startActivity(detailsIntent);
					}				
					break;
				case TOP_SETTINGS:
					Intent intentTop = new Intent();
					intentTop.setClass(mContext, ChatSettingsActivity.class);
					// Filled by onRightavigationBarClick for sessions that do not start with "g".
					String sessionIdTop = msg.getData().getString(SESSION_ID_KEY);// 会话窗口id
					intentTop.putExtra("sessionId", sessionIdTop);
					mContext.startActivity(intentTop);					
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 重载自定义聊天消息条目长按事件
	 * 
	 * @return 联系人显示名称
	 */
	@Override
	public String onCustomChatMessageItemLongClick(Context context,
			ECMessage message) {
		try {
			mContext = context;
			// A null message yields no name.
			if (message == null)
				return null;

			String sessionId = message.getForm();// 获取发送方
			String to = message.getTo();

			String contactName = null;

			// The recipient decides group versus private, case-insensitively: for "g12" a message
			// you sent is named from the sender's card, and a received one returns null at once.
			if (to.toUpperCase().startsWith("G")) {// 如果是群聊消息
				// 如果是自己发的消息
				if(message.getDirection() == ECMessage.Direction.SEND){
					VCard vcard = VCardSqlManager.getInstance().getVCard(sessionId);
					if (vcard != null) {
						// Remark name wins when non-empty, otherwise the first name; with no
						// stored card the name stays null.
						if(vcard.getRemarkName() != null && !vcard.getRemarkName().equals("")){//优先显示备注名称
							contactName =vcard.getRemarkName();
						}else{
							contactName = vcard.getFirstName();
						}
					}

				}else{//如果是收到的消息			
					return null;

				}

			} else {// 如果是私聊消息
				// An empty sender id in a private chat skips the lookup and returns null.
				if (!TextUtils.isEmpty(sessionId)) {
					VCard vcard = VCardSqlManager.getInstance().getVCard(sessionId);
					if (vcard != null) {
						if(vcard.getRemarkName() != null && !vcard.getRemarkName().equals("")){//优先显示备注名称
							contactName =vcard.getRemarkName();
						}else{
							contactName = vcard.getFirstName();
						}
					}
				}
			}
			return contactName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the try block throws.
		return null;
	}

	@Override
	public boolean onMessagePortRaitClick(Context context, ECMessage message) {
		try {
			mContext = context;

			String sessionId = message.getForm();
			// Compares the sender with the account saved in shared preferences: a match opens your
			// own profile, anything else starts the contact card lookup.
			String myUserId = SharedPreferencesUtils.getInstances(context).getString(
					"account");
			if (sessionId.equals(myUserId)) {
				handler.sendEmptyMessage(PERSION_ACTIVITY);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString(SESSION_ID_KEY, sessionId);
				Message msg = new Message();
				msg.what = START_GET_FRIEND;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true whether or not an exception occurred.
		return true;
	}

	@Override
	public boolean onRightavigationBarClick(Context context, String sessionId) {
		try {
			mContext = context;
			Bundle bundle = new Bundle();
			bundle.putString(SESSION_ID_KEY, sessionId);
			Message message = new Message();
			message.setData(bundle);

			// Only a lowercase "g" counts as a group here: "g01" opens group info, while "G01"
			// goes to chat settings.
			if (sessionId.startsWith("g")) {
				message.what = START_GROUD_INFO_ACTIVITY;
			} else {
				message.what = TOP_SETTINGS;
			}
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false on every path.
		return false;
	}

	@Override
	public String[] getCustomPlusTitleArray(Context context,
			String conversationAccount) {
		// 可重载自定义二级扩展菜单,返回标题 [音频通话、视频通话]
		try {
			mContext = context;
			// Group accounts get an empty title array; every other account gets the voice and
			// video call titles.
			if (conversationAccount != null
					&& conversationAccount.startsWith("g")) {
				return new String[]{};
			}else{
				return new String[] {
					context.getString(R.string.voice_call),
					context.getString(R.string.video_call) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null comes back only when an exception occurred.
		return null;
	}

	@Override
	public int[] getCustomPlusDrawableArray(Context context,
			String conversationAccount) {
		// 可重载自定义二级扩展菜单,返回资源图标 [音频通话、视频通话、地理位置]
		try {
			mContext = context;
			if (conversationAccount != null
					&& conversationAccount.startsWith("g")) {
				// 群组聊天窗口返回内容
				return new int[] { R.drawable.chat_location };
			
			} 
			// Private chats get three icons in the order call, video, location.
			int[] resArr = new int[3];
			resArr[0] = R.drawable.im_icon_call;
			resArr[1] = R.drawable.im_icon_video;
			resArr[2] = R.drawable.chat_location;
			return resArr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onPlusExtendedItemClick(Context context, String title,
			int index, String contactName, String contactAccount) {
		mContext = context;
		try {
			// For groups only index 3 acts, posting what 1; private chats map index 3 to a voice
			// call, 4 to a video call and 5 to what 1.
			if (contactAccount != null && contactAccount.startsWith("g")) {
				// 群组聊天窗口返回内容
				if (index == 3) {// 地理位置共享
					handler.sendEmptyMessage(1);
				}
			} else {
				// The name passed in is replaced by the card's remark or first name when a card
				// exists, and kept otherwise.
				VCard vcard = VCardSqlManager.getInstance().getVCard(contactAccount);
				
				if (vcard != null) {
					if(vcard.getRemarkName() != null && !vcard.getRemarkName().equals("")){//优先显示备注名称
						contactName =vcard.getRemarkName();
					}else{
						contactName = vcard.getFirstName();
					}
				}

				if (index == 3) {// 音频呼叫
					handlerSendMsg(contactName, contactAccount, VOICE_CALL);
				} else if (index == 4) {// 视频呼叫
					handlerSendMsg(contactName, contactAccount, VIDEO_CALL);
				}else if(index == 5){//地理位置共享
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			// Errors are logged, and the method still returns true.
			Log.e(TAG, "voice or video call error!", e);
		}
		return true;
	}

	// Packs the name and account under the keys that handleMessage reads first, then posts the
	// given what code.
	private void handlerSendMsg(String contactName, String contactAccount,
			int what) {
		try {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("name", contactName);
			bundle.putString("account", contactAccount);
			message.what = what;
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setChattingUserIcon(BaseHolder baseHolder,
		ECMessage detail)
	{
		// Without a holder or message there is no avatar view or sender to use.
		if (baseHolder == null || detail == null) {
			return;
		}
		try {			
			
			// The sender's id decides whose avatar goes into the holder's ImageView.
			String userId = detail.getForm();	
			UserIconHolder userIconHolder = new UserIconHolder();
			userIconHolder.imageViewIcon = baseHolder.getChattingAvatar();
			userIconHolder.userId = userId;
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable(HOLDER, userIconHolder);
			message.setData(bundle);
			message.what = SET_CHATTING_USER_ICON;
			// Icon loading is deferred to the handler, which calls UserIconUtils with mContext.
			handler.sendMessage(message);
		} catch (Exception e) {
			Log.e(TAG, "获取聊天界面用户头像出错", e);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public String getChattingActionBarTitle(String session) {
		try {

			// A title is looked up only for non-empty, non-group sessions (any case of "G") that
			// do not contain "friend_apply_session_id"; all other sessions get null.
			if (!TextUtils.isEmpty(session) &&  !session.toUpperCase().startsWith("G") && session.indexOf("friend_apply_session_id") < 0) {
				
				VCard vcard = VCardSqlManager.getInstance().getVCard(session);
				if (vcard != null) {
					if(vcard.getRemarkName() != null && !vcard.getRemarkName().equals("")){//优先显示备注名称
						return vcard.getRemarkName();
					}else{
						return   vcard.getFirstName();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Implements Serializable only so it can be put into a Bundle with putSerializable.
	private class UserIconHolder implements Serializable {
		private static final long serialVersionUID = 1L;

		public ImageView imageViewIcon;

		public String userId;
	}

	@Override
	public void vcardRequestFailed() {
		// Shows a toast and logs; no message is posted, so no details screen opens.
		ToastUtil.showMessage(R.string.get_info_failed);
		Log.e(TAG, "get vcard failed");
	
	}

	@Override
	public void vcardRequestSuccess(VCard vcard) {
		// A fetched card goes down the same path as a cached one.
		sendStartUserDetailsMessage(vcard);
	}
	
    /** 
     * 设置聊天背景，图片按布局或屏幕大小缩放 
     */  
    @Override
    @SuppressLint("NewApi")
	public  void setChatBackground(LinearLayout linearLayout,String sessionId,Context context) {  
    	try {
			 // One background image path per session; when that file is missing, a fixed colour is
			 // used.
			 String  path = FilesUtils.getChatBackgroundPath(sessionId, context);
			 File   imagePathFile  = new File(path);
		     if(imagePathFile.exists()){
				   int  reqWidth = linearLayout.getWidth();
				   int  reqHeight = linearLayout.getHeight();
				   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				   int  width = wm.getDefaultDisplay().getWidth();
				   int height = wm.getDefaultDisplay().getHeight();
				   // An unmeasured layout reports 0, so the screen size is used instead: a 0x0
				   // layout on a 1080x1920 screen requests a 1080x1920 bitmap.
				   reqWidth =reqWidth>0?reqWidth:width;
				   reqHeight =reqHeight>0?reqHeight:height;
				   Bitmap   bitmap = ImageLoader.getInstance().decodeSampledBitmapFromResource(path, reqWidth, reqHeight);
				   BitmapDrawable  bd =  new BitmapDrawable(bitmap);
				   linearLayout.setBackground(bd);
			      }else{ 
			        	linearLayout.setBackgroundResource(R.color.bbutton_danger_disabled);
			     }	
		 } catch (Exception e) {
				e.printStackTrace(); 
			}
    } 
	@Override
	public void setChattingTopBarBackground(TopBarView topBarView,
			String conversationAccount, Context context) {
		// Only a stored card with user type 1 changes the top bar colour; every other case leaves
		// it as it is.
		if (topBarView != null && !TextUtils.isEmpty(conversationAccount)) {		
			VCard vcard = VCardSqlManager.getInstance().getVCard(conversationAccount);
			if(vcard !=null){
				if(vcard.getUserType()==1){
					topBarView.setTopBarBackgroud(R.color.chat_top_teacher);
				}
			}
		}
	}
		

}

package com.jalrobex.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.entity.FriendAddParams;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.BroadCastUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.chat.ChatUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.vcard.VCardUtils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class FriendApplyMessageManager implements
		ECChatManager.OnSendMessageListener {
	
	/**
	 * Used for string resources and for reading the stored account and access token.
	 */
	private Context mContext;
	/**
	 * May be null; every send method fetches it again from IMChattingHelper before sending.
	 */
	private ECChatManager manager;
	private VCardUtils vCardUtils;
	
	/**
	 * Passed with the two user ids to IMessageSqlManager.getECMessage to find an existing
	 * friend-apply record for that pair.
	 */
	public static final String FRIEND_APPLY_KEY = "FriendApply";
	public static final String FROM_NAME = "fromName";
	/**
	 * Key read from a message's user info JSON to put the peer's nickname into the stored record
	 * text.
	 */
	public static final String TO_NAME = "toName";
	
	/**
	 * 这是发送好友申请的UserData标记
	 */
	public static final String FRIEND_APPLY_SEND = "FriendApplySend";
	
	/**
	 * 这是拒绝好友申请的UserData标记
	 */
	public static final String FRIEND_APPLY_REFUSE = "FriendApplyRefuse";
	
	/**
	 * 这是接受好友申请的UserData标记
	 */
	public static final String FRIEND_APPLY_ACCEPT = "FriendApplyAccept";
	
	/**
	 * Session id under which newly inserted friend-apply records are stored, in place of the
	 * message's own session.
	 */
	public static final String FRIEND_APPLY_SESSION_ID = "friend_apply_session_id";
	
	/**
	 * Optional; when null, outcomes appear only as toasts and log lines.
	 */
	private FriendApplyMessageListener friendApplyMessageListener;
	
	/**
	 * 好友添加的队列
	 */
	private HashMap<String, FriendAddParams> friendAddListHashMap = new HashMap<String, FriendAddParams>();
	
	private final String LOG_TAG = FriendApplyMessageManager.class.getName();
	
	/**
	 * Receives the outcome of an apply, accept, refuse or add-friend request; success is reported
	 * only after the local record has been written.
	 */
	public interface FriendApplyMessageListener {
		/**
		 * 好友申请发送成功
		 */
		public void friendApplyMessageSendSuccess();
		
		/**
		 * 好友申请发送失败
		 */
		public void friendApplyMessageSendFailed();
	}
	
	
	
	/**
	 * If the helper has no chat manager yet, the field stays null and each send method retries the
	 * lookup.
	 */
	public FriendApplyMessageManager(Context context){
		this.mContext = context;
		this.manager = IMChattingHelper.getInstance().getChatManager();
		this.vCardUtils = new VCardUtils();
	}
	
	public void setFriendApplyMessageListener(FriendApplyMessageListener friendApplyMessageListener) {
		this.friendApplyMessageListener = friendApplyMessageListener;
	}
	
	/**
	 * 发送添加好友消息
	 */
	public void sendApplyFriendMsg(String from, String to, String toUserName) {
		// Exceptions thrown while building or queuing the message are reported here; errors the
		// SDK reports later arrive in onSendMessageComplete instead.
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setForm(from);
			msg.setTo(to);
			msg.setMsgTime(System.currentTimeMillis());
			msg.setSessionId(to);
			msg.setDirection(ECMessage.Direction.SEND);
			// Display name: a non-empty remark name wins, then the first name; with no vCard the
			// raw id is used. Example: remark "" and first name "Li" gives "Li".
			String fromUserName = from;
			VCard vCard = VCardSqlManager.getInstance().getVCard(from);
			if(null!=vCard){
				if(vCard.getRemarkName()!=null&&!vCard.getRemarkName().equals("")){
					fromUserName = vCard.getRemarkName();
				}else{
					fromUserName = vCard.getFirstName();
				}
			}
			String msgBodyContent = mContext.getString(R.string.friend_apply);
			// String.format puts the chosen display name into the resource's pattern.
			msgBodyContent = String.format(msgBodyContent, fromUserName);
			ECTextMessageBody msgBody = new ECTextMessageBody(msgBodyContent);
			msg.setBody(msgBody);
			
			// setLocalMsgData later parses this JSON back out of the message and reads TO_NAME
			// from it.
			JSONObject userJson = ChatUtils.getMsgUserInfoJSON(from, toUserName);
			// UserData: "msgType://<type>,<user info json>"
			msg.setUserData("msgType://" + FRIEND_APPLY_SEND + "," + userJson.toString());
			Log.i(LOG_TAG, "send friend apply msg, from["+from+"] to["+to+"]");
			if(null == manager) {
				manager = IMChattingHelper.getInstance().getChatManager();
			}
			// Passing this routes the completion to onSendMessageComplete.
			manager.sendMessage(msg , this);
		} catch(Exception e) {
			msgSendFailed();
			ToastUtil.showMessage(R.string.send_msg_failed);
			Log.e(LOG_TAG, "send apply friend msg error!", e);
		}
	}
	
	/**
	 * 发送拒绝加好友消息
	 */
	public void sendRefuseApplyFriendMsg(String from, String to, String toUserName) {
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setForm(from);
			msg.setTo(to);
			msg.setMsgTime(System.currentTimeMillis());
			msg.setSessionId(to);
			msg.setDirection(ECMessage.Direction.SEND);
			String fromUserName = from;
			VCard vCard = VCardSqlManager.getInstance().getVCard(from);
			if(null!=vCard){
				if(vCard.getRemarkName()!=null&&!vCard.getRemarkName().equals("")){
					fromUserName = vCard.getRemarkName();
				}else{
					fromUserName = vCard.getFirstName();
				}
			}
			String msgBodyContent = mContext.getString(R.string.friend_apply_refuse);
			msgBodyContent = String.format(msgBodyContent, fromUserName);
			ECTextMessageBody msgBody = new ECTextMessageBody(msgBodyContent);
			msg.setBody(msgBody);
			
			JSONObject userJson = ChatUtils.getMsgUserInfoJSON(from, toUserName);
			// Same build and send steps as sendApplyFriendMsg, with the refuse text and the
			// FRIEND_APPLY_REFUSE tag.
			msg.setUserData("msgType://" + FRIEND_APPLY_REFUSE + "," + userJson.toString());
			Log.i(LOG_TAG, "send friend apply msg from["+from+"] to["+to+"]");
			if(null == manager) {
				manager = IMChattingHelper.getInstance().getChatManager();
			}
			manager.sendMessage(msg , this);
		} catch(Exception e) {
			msgSendFailed();
			ToastUtil.showMessage(R.string.send_msg_failed);
			Log.e(LOG_TAG, "send apply friend msg error!", e);
		}
	}
	
	/**
	 * 发送接受加好友消息
	 */
	public void sendAcceptApplyFriendMsg(String from, String to, String toUserName) {
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setForm(from);
			msg.setTo(to);
			msg.setMsgTime(System.currentTimeMillis());
			msg.setSessionId(to);
			msg.setDirection(ECMessage.Direction.SEND);
			String fromUserName = from;
			VCard vCard = VCardSqlManager.getInstance().getVCard(from);
			if(null!=vCard){
				if(vCard.getRemarkName()!=null&&!vCard.getRemarkName().equals("")){
					fromUserName = vCard.getRemarkName();
				}else{
					fromUserName = vCard.getFirstName();
				}
			}
			String msgBodyContent = mContext.getString(R.string.friend_apply_accept);
			msgBodyContent = String.format(msgBodyContent, fromUserName);
			ECTextMessageBody msgBody = new ECTextMessageBody(msgBodyContent);
			msg.setBody(msgBody);
			
			JSONObject userJson = ChatUtils.getMsgUserInfoJSON(from, toUserName);
			// On a successful send, this tag leads setLocalMsgData into the add-friend path.
			msg.setUserData("msgType://" + FRIEND_APPLY_ACCEPT + "," + userJson.toString());
			Log.i(LOG_TAG, "send friend apply msg from["+from+"] to["+to+"]");
			if(null == manager) {
				manager = IMChattingHelper.getInstance().getChatManager();
			}
			manager.sendMessage(msg , this);
		} catch(Exception e) {
			msgSendFailed();
			ToastUtil.showMessage(R.string.send_msg_failed);
			Log.e(LOG_TAG, "send apply friend msg error!", e);
		}
	}
	
	/**
	 * 发送已经是好友成功的消息
	 * @param from
	 * @param to
	 */
	public void sendApplyFriendSuccessMsg(String from, String to ) {
		// This message has no try/catch and no UserData, so exceptions reach the caller, and on
		// completion setLocalMsgData stores it through its plain-insert branch.
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setForm(from);
		msg.setTo(to);
		msg.setMsgTime(System.currentTimeMillis());
		msg.setSessionId(to);
		msg.setDirection(ECMessage.Direction.SEND);
		String msgBodyContent = mContext.getString(R.string.friend_apply_success_msg);
		ECTextMessageBody msgBody = new ECTextMessageBody(msgBodyContent);
		msg.setBody(msgBody);
		if(null == manager) {
			manager = IMChattingHelper.getInstance().getChatManager();
		}
		manager.sendMessage(msg , FriendApplyMessageManager.this);
	}
	
	/**
	 * Notifies only the listener; callers show their own toast.
	 */
	private void msgSendFailed() {
		if(friendApplyMessageListener != null) {
			friendApplyMessageListener.friendApplyMessageSendFailed();
		}
	}

	@Override
	public void onProgress(String arg0, int arg1, int arg2) {
		
	}



	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
		try {
			// Only code 200 counts as success; any other code triggers the failure callback and a
			// toast.
			if(error.errorCode==200) {
				setLocalMsgData(message);
			} else {
				
				msgSendFailed();
				
				ToastUtil.showMessage(R.string.send_msg_failed);
			}
			Log.i(LOG_TAG, "send msg code["+error.errorCode+"] msg["+error.errorMsg+"]");
		} catch (Exception e) {
			Log.e(LOG_TAG, "处理好友请求返回报文出错", e);
		}
	}



	public void setLocalMsgData(ECMessage message) {
		try {
			String userData = message.getUserData();
			if(null != userData) {
				if(userData.indexOf(FRIEND_APPLY_SEND)>0) {
					ToastUtil.showMessage(R.string.friend_allpy_msg_send_success);
					String from = message.getForm();
					String to = message.getTo();
					// Looks for an existing record between the same sender and recipient, so a
					// repeated apply updates that row instead of adding a second one.
					ECMessage msg = IMessageSqlManager.getECMessage(from, to, FRIEND_APPLY_KEY);
					// Fallback text, used when the message has no user info JSON.
					String content = mContext.getString(R.string.friend_allpy_msg_send_success);
					
					JSONObject userJson = ChatUtils.getMsgUserInfoJSON(message);
					if(userJson != null) {
						// A missing TO_NAME key throws, and the outer catch then skips the rest of
						// the method and reports the failure to the listener.
						String nickName = userJson.getString(TO_NAME);
						content = mContext.getString(R.string.friend_allpy_msg_content_success);
						content = String.format(content, nickName);
					}
					
					// With no existing row, the message body is replaced by the stored text and
					// the message is inserted under the friend-apply session; otherwise only the
					// text and UserData of the existing row change.
					if(null == msg) {
						ECTextMessageBody ecTextMessageBody = new ECTextMessageBody(content);
						String newSessionId = FRIEND_APPLY_SESSION_ID;
						message.setBody(ecTextMessageBody);
						long rowId = IMessageSqlManager.insertIMessage(message, newSessionId, message.getDirection().ordinal());
						Log.i(LOG_TAG, "insert friend apply msg rowId["+rowId+"]");
					} else {
						IMessageSqlManager.updateMsgInfo(msg.getId(), content, userData);
					}
				} else if(userData.indexOf(FRIEND_APPLY_ACCEPT)>0) {
					// Sender and recipient are swapped for the lookup, so the stored record is
					// found with the peer as its from and the local user as its to.
					String from = message.getTo();
					String to = message.getForm();
					ECMessage msg = IMessageSqlManager.getECMessage(from, to, FriendApplyMessageManager.FRIEND_APPLY_KEY);
					String content = mContext.getString(R.string.accept_request_content);
					
					JSONObject userJson = ChatUtils.getMsgUserInfoJSON(message);
					if(null != userJson) {
						String nickName = userJson.getString(TO_NAME);
						content = mContext.getString(R.string.friend_apply_accept_content);
						content = String.format(content, nickName);
					}
					
					// The logged-in user id is read from SharedPreferences under "account".
					String loginUserId = SharedPreferencesUtils.getInstances(mContext).getString("account");
					// If the peer is not yet a friend, addFriend takes over and the early return
					// skips the toast and listener call below; the HTTP callback reports the
					// result instead. If the peer is already a friend, the success text is sent
					// and an existing row is updated, but no row is inserted.
					if(!FriendSqlManager.getInstance().isMyFriend(loginUserId, from)) {
						addFriend(message.getTo(), message, content, true);
						return;
					} else {
						sendApplyFriendSuccessMsg(message.getForm(),message.getTo());
						if(null != msg) {
							IMessageSqlManager.updateMsgInfo(msg.getId(), content, userData);
						}
					}
				} else if(userData.indexOf(FRIEND_APPLY_REFUSE) > 0) {
					// Sender and recipient are swapped, and the message is rewritten with them
					// before insertion, so the stored row has the peer as its sender.
					String from = message.getTo();
					String to = message.getForm();
					String content = mContext.getString(R.string.refuse_request_content);
					JSONObject userJson = ChatUtils.getMsgUserInfoJSON(message);
					if(userJson != null) {
						String nickName = userJson.getString(TO_NAME);
						content = mContext.getString(R.string.friend_apply_refuse_content);
						content = String.format(content, nickName);
					}

					ECMessage msg = IMessageSqlManager.getECMessage(from, to, FriendApplyMessageManager.FRIEND_APPLY_KEY);
					if(null == msg) {
						ECTextMessageBody ecTextMessageBody = new ECTextMessageBody(content);
						String newSessionId = FRIEND_APPLY_SESSION_ID;
						message.setBody(ecTextMessageBody);
						message.setForm(from);
						message.setTo(to);
						IMessageSqlManager.insertIMessage(message, newSessionId, message.getDirection().ordinal());
					} else {
						IMessageSqlManager.updateMsgInfo(msg.getId(), content, userData);
					}
				}
				// The apply branch has already shown its own toast; the other branches show the
				// generic success toast.
				if(userData.indexOf(FRIEND_APPLY_SEND) <= 0) {
					ToastUtil.showMessage(R.string.send_msg_success);
				}
				// Reached by every tagged message whose branch did not return, including UserData
				// that matches none of the three tags.
				if(friendApplyMessageListener != null) {
					friendApplyMessageListener.friendApplyMessageSendSuccess();
				}
			} else {
				// Untagged messages, such as the already-friends text, are inserted without a
				// session override.
				IMessageSqlManager.insertIMessage(message, message.getDirection().ordinal());
			}
			
		} catch (Exception e) {
			// Any failure here, including a JSON lookup error, calls the listener but shows no
			// toast.
			e.printStackTrace();
			msgSendFailed();
		}
	}
	
	/**
	 * 调用服务器接口添加好友，成功后更新本地申请消息
	 */
	private void addFriend(final String friendId, ECMessage msg, String content, final boolean isUpdate) {
		// The friend id is appended as a path segment and the stored access token as the token
		// query parameter.
		String url = "https://app-server.example/AppServer/rest/oauth/im/friend/add";
		String accessToken = SharedPreferencesUtils.getInstances(mContext).getString("access_token");
		url += "/" +friendId+"?token="+accessToken;
		// The tag keys the pending request, so the callback can get its parameters back. For
		// example, with two entries pending the tag is "addFriend2" unless that tag is still
		// pending. The entry is removed on success or on HTTP failure.
		int methodId = friendAddListHashMap.size();
		while(friendAddListHashMap.containsKey("addFriend"+methodId)) {
			methodId++;
		}
		String tag = "addFriend"+methodId;
		FriendAddParams friendAddParams = new FriendAddParams();
		friendAddParams.methodId = methodId;
		friendAddParams.msg = msg;
		friendAddParams.content = content;
		friendAddParams.friendId = friendId;
		friendAddListHashMap.put(tag, friendAddParams);
		// The tag goes to NetForJsonDataCallBack, and each callback finds its pending entry by the
		// tag it receives.
		AsyncHttp.ClientPost(url, new NetForJsonDataCallBack(tag, new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONObject response) {
				try {
					// A null response drops the pending entry and is reported as a failure.
					if(null == response) {
						friendAddListHashMap.remove(tag);
						msgSendFailed();
						return;
					}
					// A missing "success" key throws, and the catch below leads to the failure
					// notification.
					boolean success = response.getBoolean("success");
					if(success) {
						// If no entry matches the tag, the code skips the update and falls through
						// to the failure notification.
						if(friendAddListHashMap.containsKey(tag)) {
							FriendAddParams friendAddParams = friendAddListHashMap.get(tag);
							ECMessage message = friendAddParams.msg;
							String content = friendAddParams.content;
							String friendId = friendAddParams.friendId;
							// Uses the same swapped lookup as the accept branch of
							// setLocalMsgData, so it finds the same record.
							String from = message.getTo();
							String to = message.getForm();
							String userData = message.getUserData();
							ECMessage msg = IMessageSqlManager.getECMessage(from, to, FriendApplyMessageManager.FRIEND_APPLY_KEY);
							if(null == msg) {
								ECTextMessageBody ecTextMessageBody = new ECTextMessageBody(content);
								String newSessionId = FRIEND_APPLY_SESSION_ID;
								message.setBody(ecTextMessageBody);
								message.setForm(from);
								message.setTo(to);
								IMessageSqlManager.insertIMessage(message, newSessionId, message.getDirection().ordinal());
							} else {
								IMessageSqlManager.updateMsgInfo(msg.getId(), content, userData);
							}
							ToastUtil.showMessage(R.string.friend_add_success);
							friendAddListHashMap.remove(tag);
							
							String loginUserId = SharedPreferencesUtils.getInstances(mContext).getString("account");
							// The peer's vCard is requested only when the local friend table does
							// not yet list them.
							if(!FriendSqlManager.getInstance().isMyFriend(loginUserId, friendId)) {
								vCardUtils.getFriendVCard(friendId, mContext);
							}

							// After the swap, to is the local user and from is the peer, so the
							// success text goes from the local user to the peer.
							sendApplyFriendSuccessMsg(to, from);
							// Tells contact list screens to refresh now that the friendship has
							// been added.
							BroadCastUtils.sendContactsListUiUpdateBroadCast(mContext);
							if(friendApplyMessageListener != null) {
								friendApplyMessageListener.friendApplyMessageSendSuccess();
							}
							return;
						}
					} else {
						ToastUtil.showMessage(R.string.send_msg_failed);
						String msg = response.getString("msg");
						Log.i(LOG_TAG, "add friend failed, success["+success+"] msg["+msg+"]");
					}
				} catch(Exception e) {
					Log.e(LOG_TAG, "handle add friend respone error");
				}
				// Reached when success is false, when the tag has no pending entry, or after an
				// exception.
				if(friendApplyMessageListener != null) {
					friendApplyMessageListener.friendApplyMessageSendFailed();
				}
			}
			@Override
			public void onHttpSuccess(String tag, JSONArray response) {
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				// Drops the pending entry so its tag can be used again by a later request.
				if(friendAddListHashMap.containsKey(tag)) {
					friendAddListHashMap.remove(tag);
				}
				if(friendApplyMessageListener != null) {
					friendApplyMessageListener.friendApplyMessageSendFailed();
				}
				ToastUtil.showMessage(R.string.send_msg_failed);
				Log.e(LOG_TAG, "send accept friend msg failed", throwable);
			}
		}));
	}
}

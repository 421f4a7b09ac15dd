/*
 * Performs two friend operations against the app server and mirrors each result locally: deleting
 * a friend and setting a friend's remark name. Each call builds a POST URL carrying the access
 * token read in the constructor. When the server reports success, the JSON callback updates
 * FriendSqlManager and VCardSqlManager and then broadcasts intents so listeners can refresh. A
 * delete also sends a text chat message to the removed friend, with this object as the send
 * listener. A false success flag or an HTTP failure shows a toast, while a response that cannot be
 * parsed is only logged.
 */
package com.jalrobex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jalrobex.R;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友管理
 */
public class FriendManagerUtil implements ECChatManager.OnSendMessageListener {

	private final String LOG_TAG = FriendManagerUtil.class.getName();
	
	/**
	 * 删除好友
	 */
	public static final String FRIEND_DELETE_SEND = "FriendDelete";
	
	/**
	 * 资源
	 */
	private Context mContext;
	
	/**
	 * 访问令牌
	 */
	private String accessToken;
	
	/**
	 * 聊天管理
	 */
	private ECChatManager manager;
	
	/**
	 * 构造
	 * @param context 资源
	 */
	public FriendManagerUtil(Context context){
		mContext = context;
		// The token and chat manager are captured once here, so a token stored later is not seen
		// by this instance.
		accessToken = SharedPreferencesUtils.getInstances(context).getString("access_token");
		// If this is null, the send in sendMessages throws inside its try block and the deletion
		// message is dropped after printing the stack trace.
		manager = IMChattingHelper.getInstance().getChatManager();
	}

	/**
	 * 删除好友
	 * @param from
	 * @param to
	 */
	public void deleteFriend(final String from, final String to){
		// Only the friend id goes into the path, and it is appended as given without Uri.encode;
		// from is used only for the local delete and the message.
		String url = "https://apps.server.example/AppServer/rest/oauth/im/friend/delete/" + to +"?token=" + accessToken;
		
		// Only the JSONObject overload does any work, so a response that arrives as an array is
		// ignored.
		AsyncHttp.ClientPost(url, new NetForJsonDataCallBack("deleteFriend", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				// A null object does nothing at all: no toast, no local change and no broadcast.
				if(jsonObject != null){
					try {
						// getBoolean throws if "success" is missing, which lands in the catch
						// below and is only logged.
						boolean success = jsonObject.getBoolean("success");
						if(success){
							//删除好友
							FriendSqlManager.getInstance().delete(from, to);
							// The friend row keyed by (from, to) and the friend's vCard are both
							// removed before the broadcast, so receivers that read the database
							// already see the deletion.
							VCardSqlManager.getInstance().delete(to);
							
							/**
							 * 发送广播更新界面
							 */
							Intent intent = new Intent("gaca_action_update_friend_data");
							// Receivers get the success flag, which is always true on this path,
							// and the removed friend's id.
							intent.putExtra("data", success);
							intent.putExtra("friendId", to);
							mContext.sendBroadcast(intent);
							
							//发送删除好友消息
							sendMessages(from, to);
						}else{
							// The toast is shown before msg is read, so a response without msg
							// still shows it and then only logs through the catch.
							ToastUtil.showMessage(R.string.friend_delete_failed);
							String msg = jsonObject.getString("msg");
							Log.i(LOG_TAG, "delete friend failed, success["+success+"] msg["+msg+"]");
						}
						
					} catch (Exception e) {
						Log.e(LOG_TAG, "handle delete friend respone error");
					}
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				// A transport failure leaves local data untouched and sends no message.
				ToastUtil.showMessage(R.string.friend_delete_failed);
			}
		}));
	}
	
	
	/**
	 * 发送删除消息
	 * @param from
	 * @param to
	 */
	protected void sendMessages(String from, String to) {
		// The message's session id and recipient are both the deleted friend. The friend_delete
		// string is used as a format that receives from as its only argument.
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setForm(from);
			msg.setSessionId(to);
			msg.setTo(to);
			msg.setMsgTime(System.currentTimeMillis());
			msg.setDirection(ECMessage.Direction.SEND);
			String msgBodyContent = mContext.getString(R.string.friend_delete);
			msgBodyContent = String.format(msgBodyContent, from);
			ECTextMessageBody msgBody = new ECTextMessageBody(msgBodyContent);
			msg.setBody(msgBody);
			msg.setUserData("msgType://" + FRIEND_DELETE_SEND);
			Log.i(LOG_TAG, "send friend delete msg, from["+from+"] to["+to+"]");
			// This object is the listener, and both of its callbacks below are empty, so send
			// progress and result are not acted on.
			manager.sendMessage(msg, this);
		} catch (Exception ex) {
			// Any error while building or sending is printed and dropped. By then the server and
			// local deletion have already happened.
			ex.printStackTrace();
		}
	}

	@Override
	public void onProgress(String arg0, int arg1, int arg2) {
	}

	@Override
	public void onSendMessageComplete(ECError arg0, ECMessage arg1) {
	}

	/**
	 * 添加备注
	 * @param friendId
	 * @param remarkname
	 */
	public void addRemark(final String from, final String friendId, final String remarkname) {
		// The remark name goes through Uri.encode so characters outside the URL-safe set, such as
		// spaces, are percent-escaped; friendId is appended as given.
		String url = "https://apps.server.example/AppServer/rest/oauth/im/remarkname/" + friendId + "/" + Uri.encode(remarkname) + "?token=" + accessToken;
		AsyncHttp.ClientPost(url, new NetForJsonDataCallBack("remarkname", new HttpRequestCallBack() {
			
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
			}
			
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				if(jsonObject != null){
					try {
						boolean success = jsonObject.getBoolean("success");
						if(success){
							// The remark is written both on the (from, friendId) friend relation
							// and on the friend's vCard.
							FriendSqlManager.getInstance().updateRemarkName(from, friendId, remarkname);
							VCardSqlManager.getInstance().updateRemarkName(friendId, remarkname);
							/**
							 * 发送广播更新界面
							 */
							Intent intent = new Intent("gaca_action_remark_friend");
							// Two actions are broadcast, both carrying success=true, so listeners
							// registered on either one are told.
							intent.putExtra("data", success);
							mContext.sendBroadcast(intent);
							
							Intent contactintent= new Intent("com.gacg.update.contacts.list.ui.data");
							contactintent.putExtra("data", success);
							mContext.sendBroadcast(contactintent);
							
						}else{
							// As with delete, the toast comes first; a response lacking msg then
							// ends in the catch's log line.
							ToastUtil.showMessage(R.string.friend_remark_failed);
							String msg = jsonObject.getString("msg");
							Log.i(LOG_TAG, "remark friend failed, success["+success+"] msg["+msg+"]");
						}
						
					} catch (Exception e) {
						Log.e(LOG_TAG, "handle remark friend respone error");
					}
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable throwable) {
				// A transport failure leaves the stored remark name unchanged.
				ToastUtil.showMessage(R.string.friend_remark_failed);
			}
		}));
		
	}
}

/*
 * Lists friend-request messages and lets the user accept incoming ones. Each row takes its status
 * text from markers in the message's user data and its name from the user-info JSON that
 * ChatUtils.getMsgUserInfoJSON extracts. Its icon comes from the other party's id. The accept
 * button carries its message as a tag; a click sends the acceptance through
 * FriendApplyMessageManager, which reports back to this adapter as its listener. Success is passed
 * on to an optional FriendApplyAcceptSendListener, while failure is ignored.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.biz.FriendApplyMessageManager;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.chat.ChatUtils;
import com.jalrobex.util.image.UserIconUtils;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * description 朋友申请列表adapter
 */
@SuppressLint({"InflateParams", "SimpleDateFormat"})
public class FriendApplyNotifyListAdapter extends BaseAdapter
		implements FriendApplyMessageManager.FriendApplyMessageListener{
	private Context mContext;
	private LayoutInflater layoutInflater;
	// Starts empty. setEcMessages may replace it with null, which getCount and getItem treat as no
	// rows.
	private List<ECMessage> ecMessages = new ArrayList<ECMessage>();
	private String myAccount;
	private FriendApplyMessageManager friendApplyMessageManager;
	private FriendApplyAcceptSendListener friendApplyAcceptSendListener;
	private VCard loginUserVCard;
	
	// The logged-in account and its card are read once here and used by every row; a null account
	// makes rows fail inside getView's try block, a missing card leaves the "toName" shown.
	public FriendApplyNotifyListAdapter(Context context){
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		myAccount = SharedPreferencesUtils.getInstances(mContext).getString("account");
		friendApplyMessageManager = new FriendApplyMessageManager(mContext);
		// Registers the adapter so that the manager's send results reach
		// friendApplyMessageSendSuccess and friendApplyMessageSendFailed below.
		friendApplyMessageManager.setFriendApplyMessageListener(this);
		loginUserVCard = VCardSqlManager.getInstance().getVCard(myAccount);
	}
	
	public void setEcMessages(List<ECMessage> ecMessages) {
		this.ecMessages = ecMessages;
	}

	
	
	/**
	 * @param friendApplyAcceptSendListener the friendApplyAcceptSendListener to set
	 */
	public void setFriendApplyAcceptSendListener(
			FriendApplyAcceptSendListener friendApplyAcceptSendListener) {
		this.friendApplyAcceptSendListener = friendApplyAcceptSendListener;
	}

	@Override
	public int getCount() {
		return ecMessages == null ? 0 : ecMessages.size();
	}
	
	@Override
	public Object getItem(int position) {
		return ecMessages == null ? null : ecMessages.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_list_friend_apply_notify, null);
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.textview_content);
			viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textview_time);
			viewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.textview_status);
			viewHolder.buttonAccept = (TextView) convertView.findViewById(R.id.button_accept);
			viewHolder.linearLayoutStatus = (LinearLayout) convertView.findViewById(R.id.linearlayout_status);
			viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ECMessage ecMessage = ecMessages.get(position);
		try {
			String nickName;
			// The default name is the other party's id: the recipient when the user sent the
			// message, otherwise the sender.
			if (myAccount.equals(ecMessage.getForm())) {
				nickName = ecMessage.getTo();
			} else {
				nickName = ecMessage.getForm();
			}
			
			JSONObject userJson = ChatUtils.getMsgUserInfoJSON(ecMessage);
			if(userJson != null){
				// When the JSON exists but lacks "toName", a JSONException jumps to the catch at
				// the end and leaves the row partly filled.
				nickName = userJson.getString("toName");
			}
			
			ECTextMessageBody msgBody = (ECTextMessageBody) ecMessage.getBody();
			viewHolder.textViewContent.setText(msgBody.getMessage());
			//判断状态
			String userData = ecMessage.getUserData();
			// The test is > 0, so a marker at index 0 counts as absent. Because the accept marker
			// is checked first, it wins when both markers are present. A null user data throws and
			// is caught at the end.
			if(userData.indexOf("FriendApplyAccept") > 0){
				viewHolder.textViewStatus.setText(R.string.has_accept);
			}else if(userData.indexOf("FriendApplyRefuse") > 0){
				viewHolder.textViewStatus.setText(R.string.has_refuse);
			}else{
				viewHolder.textViewStatus.setText(R.string.wait_confirm);
			}
			
			viewHolder.textViewTime.setText(DateUtil.getDateString(ecMessage.getMsgTime(), 3).trim());
			String from = ecMessage.getForm();
			//判断当用户发送好友邀请并已经有好友关系时 做隐藏
			if(userData.indexOf("FriendApplySend") > 0){
				if(from.equals(myAccount)){
					viewHolder.buttonAccept.setVisibility(View.GONE);
					viewHolder.linearLayoutStatus.setVisibility(View.VISIBLE);
				}else{
					viewHolder.buttonAccept.setVisibility(View.VISIBLE);
					// The tag carries this row's message to the click handler, because the button
					// view is reused across rows.
					viewHolder.buttonAccept.setTag(ecMessage);
					viewHolder.linearLayoutStatus.setVisibility(View.GONE);
					
					// An incoming request already marked accepted, whose sender is a friend in the
					// local store, hides the button and shows the accepted status.
					if(userData.indexOf("FriendApplyAccept") > 0){
						boolean flag = FriendSqlManager.getInstance().isMyFriend(myAccount, from);
						if(flag){
							viewHolder.buttonAccept.setVisibility(View.GONE);
							viewHolder.textViewStatus.setText(R.string.has_accept);
							viewHolder.linearLayoutStatus.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				viewHolder.buttonAccept.setVisibility(View.GONE);
				viewHolder.linearLayoutStatus.setVisibility(View.VISIBLE);
			}
			
			if(userJson != null){
				nickName = userJson.getString("toName");
				//接收方是当前用户时显示发送方名称
				if(loginUserVCard != null && loginUserVCard.getFirstName().equals(nickName)){
					nickName = userJson.getString("fromName");
				}else{
					nickName = userJson.getString("toName");
				}
					
			}
			
			viewHolder.textViewName.setText(nickName);
			String userId = from;
			// The icon shows the other party: the recipient for the user's own messages, otherwise
			// the sender.
			if(from.equals(myAccount)){
				userId = ecMessage.getTo();
			}
			UserIconUtils.loadUserLocalIcon(viewHolder.imageViewIcon, userId, mContext);
			
			// A new listener is attached on every bind, replacing the one from the row's previous
			// message.
			viewHolder.buttonAccept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						ECMessage ecMessage = (ECMessage) v.getTag();
						if(ecMessage != null){
							// The acceptance goes back to the request's sender, under the JSON's
							// "fromName" when present and otherwise under the sender id.
							String to = ecMessage.getForm();
							String from = myAccount;
							String toUserName = to;
							//获取消息中用户名称
							JSONObject userJson = ChatUtils.getMsgUserInfoJSON(ecMessage);
							if(userJson != null){
								toUserName =userJson.getString("fromName"); 
							}
							// Success is reported back through friendApplyMessageSendSuccess
							// below.
							friendApplyMessageManager.sendAcceptApplyFriendMsg(from, to,toUserName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	private class ViewHolder{
		TextView textViewName;
		TextView textViewContent;
		TextView textViewTime;
		TextView textViewStatus;
		TextView buttonAccept;
		ImageView imageViewIcon;
		LinearLayout linearLayoutStatus;
	}
	
	
	// Implemented by the screen that needs to refresh after an acceptance has been sent.
	public interface FriendApplyAcceptSendListener{
		/** 
		 * description <发送接收消息成功>
		 */
		public void friendApplySendSuccess();
	}
	@Override
	public void friendApplyMessageSendSuccess() {
		// Forwards the result only when a listener has been set.
		if(friendApplyAcceptSendListener != null){
			friendApplyAcceptSendListener.friendApplySendSuccess();
		}
	}
	@Override
	public void friendApplyMessageSendFailed() {
		
	}
}

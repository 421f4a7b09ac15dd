/*
 * Shows a list of chat messages, with each row giving the sender's name, the message text, the
 * send time and an icon. setEcMessages replaces the list and empties the name cache. getView then
 * resolves each row's sender through getContactsName before it reads the cache, so getContactName
 * returns a real name only for senders already drawn since the last setEcMessages. Rows reuse
 * inflated views through a ViewHolder tag. Any exception while a row is being filled is printed,
 * and the view is returned as it stands.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.image.UserIconUtils;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.utils.DateUtil;

import java.util.HashMap;
import java.util.List;

/** 
 * description 展示历史聊天信息列表
 */
@SuppressLint("InflateParams")
public class ChatHistoryListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<ECMessage> ecMessages;
	/**
	 * Maps a sender id to the name shown for it. The first entry stored for an id is kept until
	 * setEcMessages clears the map.
	 */
	private HashMap<String, String> contactsName;
	private VCardSqlManager vCardSqlManager;
	
	public ChatHistoryListAdapter(Context context){
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		contactsName = new HashMap<String, String>();
		vCardSqlManager = new VCardSqlManager();
	}
	public void setEcMessages(List<ECMessage> ecMessages) {
		this.ecMessages = ecMessages;
		contactsName.clear();
	}
	/**
	 * Falls back to the id itself when no name is cached, for example for a sender not yet drawn
	 * in any row.
	 */
	public String getContactName(String userId){
		String contactNameStr = userId;
		if(contactsName != null && contactsName.containsKey(userId)){
			contactNameStr = contactsName.get(userId);
		}
		return contactNameStr;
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
		// A null list or a null message at this position yields 0; otherwise the message's own id
		// is used.
		return ecMessages == null ? 0 : ecMessages.get(position) == null ? 0 : ecMessages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_chat_history, null);
			viewHolder = new ViewHolder();
			viewHolder.imageViewicon = (ImageView) convertView.findViewById(R.id.imageview_icon);
			viewHolder.textViewMsg = (TextView) convertView.findViewById(R.id.textview_chat_content);
			viewHolder.textViewMsgTime = (TextView) convertView.findViewById(R.id.textview_chat_time);
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// The sender id from getForm is the key for the name lookup and for the icon lookup.
			ECMessage ecMessage = ecMessages.get(position);
			String sessionId = ecMessage.getForm();
			// Must run before the next line so that contactsName holds an entry for this sender.
			getContactsName(sessionId);
			viewHolder.textViewName.setText(contactsName.get(sessionId));
			// The cast expects a text body; a message with any other body type throws here, and
			// the catch below leaves the rest of the row unset.
			ECTextMessageBody msgBody = (ECTextMessageBody) ecMessage.getBody();
			String msgContent = msgBody.getMessage();
			// Null or empty message text is not written into the view.
			if(!TextUtils.isEmpty(msgContent)){
				viewHolder.textViewMsg.setText(msgContent);
			}
			UserIconUtils.loadUserLocalIcon(viewHolder.imageViewicon, sessionId, mContext);
			viewHolder.textViewMsgTime.setText(DateUtil.getDateString(ecMessage.getMsgTime(), 3).trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/** 
	 * description <获取联系人姓名>
	 * @param userId
	 */
	private void getContactsName(String userId){
		VCard vCard = vCardSqlManager.getVCard(userId);
		if(vCard != null){
			if(!contactsName.containsKey(userId)){
				contactsName.put(userId, vCard.getFirstName());
			}
		}else{
			if(!contactsName.containsKey(userId)){
				contactsName.put(userId, userId);
			}
		}
	}
	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder{
		TextView textViewMsg;
		TextView textViewMsgTime;
		TextView textViewName;
		ImageView imageViewicon;
	}
}

/*
 * Shows the messages of one conversation as chat rows, built in code rather than from a layout.
 * The adapter owns its own message list, and the setters and insert methods copy into it and
 * refresh the list. Each row's layout depends on the message direction, so the adapter declares
 * two view types and only reuses a row for a message going the same way. Binding fills the name,
 * time and text, resets the picture and long-press handling left over from a recycled row, and
 * lets the kit's custom providers override the sender name and avatar. setGroupMembers and
 * onDestory change state without refreshing, so a refresh must follow when rows are on screen.
 */
package com.jalrobex.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.view.chat.ChattingHistoryDisplayActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListAdapterProvicer;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.ui.chatting.model.ChattingListLongClickListener;
import com.yuntongxun.kitsdk.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.kitsdk.utils.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天记录界面的消息列表：按时间先后显示一个会话的消息，每行为头像、发送人、时间和内容
 * （文本、图片、文件、语音）。发出的消息靠右，收到的靠左。
 */
public class MyChattingListAdapter extends BaseAdapter {
	/**
	 * View type values; they must stay 0 and 1, the range implied by getViewTypeCount returning 2.
	 */
	private static final int ROW_RECEIVE = 0;
	private static final int ROW_SEND = 1;

	/**
	 * Used both as the Context for building views and as the activity passed to the name provider.
	 */
	private ChattingHistoryDisplayActivity mContext;
	/**
	 * Owned by the adapter: setData and the insert methods copy elements in, so callers keep
	 * control of their own lists.
	 */
	private List<ECMessage> ecMessages = new ArrayList<ECMessage>();
	/** 群成员账号 → 群名片 */
	private HashMap<String, String> memberNames = new HashMap<String, String>();
	/** 图片、文件消息的长按菜单（删除、转发、分享），内容控件的 tag 为 ViewHolderTag */
	private ChattingListLongClickListener longClickListener;

	public MyChattingListAdapter(ChattingHistoryDisplayActivity context) {
		mContext = context;
		// A single listener is shared by every row; it finds the message through the ViewHolderTag
		// set on the clicked view.
		longClickListener = new ChattingListLongClickListener(context, null);
	}

	/**
	 * 替换全部消息，null 视为没有消息
	 */
	public void setData(List<ECMessage> messages) {
		// Clearing first means a null argument leaves an empty list, and the refresh below then
		// shows no rows.
		ecMessages.clear();
		if (messages != null) {
			ecMessages.addAll(messages);
		}
		notifyDataSetChanged();
	}

	/**
	 * 在末尾加一条消息
	 */
	public void insertData(ECMessage message) {
		if (message == null) {
			return;
		}
		ecMessages.add(message);
		notifyDataSetChanged();
	}

	/**
	 * 在开头加入更早的一页消息（按时间先后排列）
	 */
	public void insertDataArrays(List<ECMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		ecMessages.addAll(0, messages);
		notifyDataSetChanged();
	}

	/**
	 * 在末尾加入新收到的消息
	 */
	public void insertDataArraysAfter(List<ECMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		ecMessages.addAll(messages);
		notifyDataSetChanged();
	}

	/**
	 * 移除一条消息（同一对象，或 msgId 相同的消息）
	 */
	public void removeMsg(ECMessage message) {
		if (message == null) {
			return;
		}
		for (int i = 0; i < ecMessages.size(); i++) {
			ECMessage item = ecMessages.get(i);
			// Matches by identity first, then by equal non-null msgId, so a different object for
			// the same stored message is still found; only the first match is removed, and the
			// list is refreshed even if nothing matched.
			if (item == message || (item.getMsgId() != null && item.getMsgId().equals(message.getMsgId()))) {
				ecMessages.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 群聊时记下成员的群名片，用作发送人名称（通讯录中的好友仍显示备注名或姓名）
	 */
	public void setGroupMembers(List<ECGroupMember> members) {
		// Does not refresh; members with an empty account are skipped, and for a repeated account
		// the later display name wins.
		memberNames.clear();
		if (members == null) {
			return;
		}
		for (ECGroupMember member : members) {
			if (member != null && !TextUtils.isEmpty(member.getVoipAccount())) {
				memberNames.put(member.getVoipAccount(), member.getDisplayName());
			}
		}
	}

	/**
	 * 回到界面时重绘，显示期间改过的备注名和头像
	 */
	public void onResume() {
		notifyDataSetChanged();
	}

	/**
	 * 界面销毁时清空数据，可重复调用
	 */
	public void onDestory() {
		// Does not refresh, so the list must not be drawn again from this adapter after this call.
		ecMessages.clear();
		memberNames.clear();
	}

	@Override
	public int getCount() {
		return ecMessages.size();
	}

	/**
	 * 位置超出范围时返回 null
	 */
	@Override
	public ECMessage getItem(int position) {
		if (position < 0 || position >= ecMessages.size()) {
			return null;
		}
		return ecMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		ECMessage message = getItem(position);
		// Uses the message's own id, not the position, so getItemId stays 0 only for an
		// out-of-range position.
		return message == null ? 0 : message.getId();
	}

	@Override
	public int getViewTypeCount() {
		// The list keeps one recycle pool per type; with two pools a send row is never reused for
		// a received message, so createRow's fixed side order stays correct.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ECMessage message = getItem(position);
		// A position with no message falls into the received type.
		return message != null && message.getDirection() == ECMessage.Direction.SEND ? ROW_SEND : ROW_RECEIVE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row's side layout is chosen once here; it is never rebuilt on reuse.
			convertView = createRow(viewHolder, getItemViewType(position) == ROW_SEND);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ECMessage message = getItem(position);

		// 先显示群名片（没有时为账号），通讯录中的好友再换成备注名或姓名
		String memberName = memberNames.get(message.getForm());
		// An empty display name falls back to the account, for example a member with no card shows
		// its raw account string.
		viewHolder.textViewName.setText(TextUtils.isEmpty(memberName) ? message.getForm() : memberName);
		// When the kit registers a list provider, it may replace the name just set.
		ECCustomChatListAdapterProvicer nameProvider = ECKitCustomProviderManager.getProvider(
				ECCustomProviderEnum.CHATTING_LIST_DATAPTER_PROVIDER, ECCustomChatListAdapterProvicer.class);
		if (nameProvider != null) {
			nameProvider.setChatUserDisplayName(viewHolder.textViewName, message.getForm(), mContext);
		}
		viewHolder.textViewTime.setText(DateUtil.getDateString(message.getMsgTime(), 3));
		viewHolder.textViewContent.setText(getContent(message));

		// 图片、文件消息长按内容弹出其菜单；其余消息长按交给列表（删除、复制）
		ViewHolderTag tag = new ViewHolderTag(message);
		viewHolder.textViewContent.setTag(tag);
		viewHolder.imageViewPicture.setTag(tag);
		if (message.getType() == ECMessage.Type.IMAGE || message.getType() == ECMessage.Type.FILE) {
			viewHolder.textViewContent.setOnLongClickListener(longClickListener);
			viewHolder.imageViewPicture.setOnLongClickListener(longClickListener);
		} else {
			// setOnLongClickListener(null) does not clear the long-clickable flag set for an
			// earlier image or file message, so it is turned off explicitly and a long press on
			// text falls through to the list.
			viewHolder.textViewContent.setOnLongClickListener(null);
			viewHolder.textViewContent.setLongClickable(false);
			viewHolder.imageViewPicture.setOnLongClickListener(null);
			viewHolder.imageViewPicture.setLongClickable(false);
		}

		// Cleared before the check so a recycled row never shows the previous message's picture.
		viewHolder.imageViewPicture.setImageDrawable(null);
		viewHolder.imageViewPicture.setVisibility(View.GONE);
		if (message.getType() == ECMessage.Type.IMAGE && message.getBody() instanceof ECFileMessageBody) {
			String localUrl = ((ECFileMessageBody) message.getBody()).getLocalUrl();
			// The picture is shown only for an image whose local file exists; otherwise only the
			// "[图片]" text remains.
			if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
				viewHolder.imageViewPicture.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(localUrl, viewHolder.imageViewPicture);
			}
		}

		// The default avatar is set first so a provider that sets nothing leaves no stale avatar
		// from a recycled row.
		viewHolder.imageViewIcon.setImageResource(R.drawable.ic_contact_default_avatar);
		ECCustomChatActionProvider actionProvider = ECKitCustomProviderManager.getCustomChatActionProvider();
		if (actionProvider != null) {
			actionProvider.setChattingUserIcon(new BaseHolder(viewHolder.imageViewIcon), message);
		}
		return convertView;
	}

	/**
	 * 消息内容的文字：文本为原文，图片、文件、语音为类型标记加文件名或时长
	 */
	private String getContent(ECMessage message) {
		// Body types are tested in this order, and a body matching none of them gives an empty
		// string.
		if (message.getBody() instanceof ECTextMessageBody) {
			return ((ECTextMessageBody) message.getBody()).getMessage();
		}
		if (message.getBody() instanceof ECVoiceMessageBody) {
			// For a 5-second voice message this yields [语音] 5" with the duration followed by a
			// double quote.
			return "[语音] " + ((ECVoiceMessageBody) message.getBody()).getDuration() + "\"";
		}
		if (message.getBody() instanceof ECFileMessageBody) {
			String fileName = ((ECFileMessageBody) message.getBody()).getFileName();
			// Images show only the marker, without the file name read above.
			if (message.getType() == ECMessage.Type.IMAGE) {
				return "[图片]";
			}
			return "[文件] " + (fileName == null ? "" : fileName);
		}
		return "";
	}

	/**
	 * 一行：头像在外侧，另一侧为发送人和时间、内容文字、图片
	 */
	private View createRow(ViewHolder viewHolder, boolean send) {
		// dp(8) and dp(40) at density 1.5 give 12 and 60 pixels.
		int padding = dp(8);
		int iconSize = dp(40);
		int gravity = send ? Gravity.RIGHT : Gravity.LEFT;

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(padding, padding, padding, padding);

		viewHolder.imageViewIcon = new ImageView(mContext);
		viewHolder.imageViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		// Gravity follows the direction, so name, time and text sit toward the avatar's side.
		content.setGravity(gravity);
		content.setPadding(padding, 0, padding, 0);

		LinearLayout title = new LinearLayout(mContext);
		title.setOrientation(LinearLayout.HORIZONTAL);
		viewHolder.textViewName = new TextView(mContext);
		viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		viewHolder.textViewName.setTextColor(Color.GRAY);
		viewHolder.textViewTime = new TextView(mContext);
		viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		viewHolder.textViewTime.setTextColor(Color.GRAY);
		viewHolder.textViewTime.setPadding(padding, 0, 0, 0);
		title.addView(viewHolder.textViewName);
		title.addView(viewHolder.textViewTime);
		content.addView(title);

		viewHolder.textViewContent = new TextView(mContext);
		viewHolder.textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		viewHolder.textViewContent.setTextColor(Color.BLACK);
		viewHolder.textViewContent.setGravity(gravity);
		content.addView(viewHolder.textViewContent);

		viewHolder.imageViewPicture = new ImageView(mContext);
		viewHolder.imageViewPicture.setAdjustViewBounds(true);
		// The picture is limited to four avatar widths, 160dp, in each direction;
		// setAdjustViewBounds keeps its aspect ratio inside that box.
		viewHolder.imageViewPicture.setMaxWidth(iconSize * 4);
		viewHolder.imageViewPicture.setMaxHeight(iconSize * 4);
		content.addView(viewHolder.imageViewPicture, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Width 0 with weight 1 lets the content take all the width the fixed-size avatar leaves.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		// Order of addView decides the side: for sent rows the content is added first so the
		// avatar ends up on the right.
		if (send) {
			row.addView(content, contentParams);
			row.addView(viewHolder.imageViewIcon, iconParams);
		} else {
			row.addView(viewHolder.imageViewIcon, iconParams);
			row.addView(content, contentParams);
		}
		return row;
	}

	private int dp(int value) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, for example 8dp at density
		// 1.75 gives 14.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * All five views are created and assigned in createRow; getView only reads them.
	 */
	private class ViewHolder {
		ImageView imageViewIcon;
		TextView textViewName;
		TextView textViewTime;
		TextView textViewContent;
		ImageView imageViewPicture;
	}
}

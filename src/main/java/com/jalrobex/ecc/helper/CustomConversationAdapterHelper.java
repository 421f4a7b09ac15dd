/*
 * Supplies the avatar, display name and background for each row of the conversation list, choosing
 * by session id. Group sessions, the shared friend-apply session, the 10089 account and ordinary
 * contacts each get different treatment. The static mContext is passed to the user-icon loader for
 * contact rows.
 */
package com.jalrobex.ecc.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.image.UserIconUtils;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationAdapterProvicer;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

@SuppressLint({"DefaultLocale", "HandlerLeak"})
public class CustomConversationAdapterHelper implements ECCustomConversationAdapterProvicer
{
	public static Context mContext = null;
	
	// Checks run in order, so a session id starting with G gets the group icon even if it would
	// also match a later case. Contact rows are first set to the default avatar before the loader
	// is asked for the user's icon.
	private void setConversationItemIcon(String sessionId, ImageView imageView)
	{
		if (sessionId.toUpperCase().startsWith("G"))
		{
			imageView.setImageResource(R.drawable.icon_groups);
		} else if (sessionId
				.equals("friend_apply_session_id"))
		{
			imageView.setImageResource(R.drawable.icon_friend_new);
		} else if (sessionId.equals("10089"))
		{
			imageView.setImageResource(R.drawable.ic_home);
		} else
		{
			imageView.setImageResource(R.drawable.ic_contact_default_avatar);

			UserIconUtils.loadUserIcon(imageView, sessionId, mContext);
		}
	}
	
	@Override
	public void setConversationListAvatar(String sessionId,
			ImageView imgAvatar)
	{
		// An empty or null session id, or a null view, leaves the avatar untouched.
		if (!TextUtils.isEmpty(sessionId))
		{
			if (null != imgAvatar)
			{
				setConversationItemIcon(sessionId, imgAvatar);
			}
		}
	}

	@Override
	public void setConversationListNickName(ECConversation conversation,
			TextView textViewNickName)
	{
		if (null != conversation)
		{
			if (null != textViewNickName)
			{
				String sessionId = conversation.getSessionId();
				// Matches any session id that contains the friend-apply id, and copies the
				// resolved title string back into the conversation's username.
				if (sessionId
						.indexOf("friend_apply_session_id") >= 0)
				{
					// 好友申请聊天
					textViewNickName.setText(R.string.friend_apply_title);
					conversation.setUsername(textViewNickName.getText().toString());
				} 
				else if (!sessionId.toUpperCase().startsWith("G"))
				{
					// Contacts use the card's remark name when non-empty, else its first name.
					// Group sessions and contacts with no card keep their current text and
					// username.
					VCard vCard = VCardSqlManager.getInstance().getVCard(sessionId);
					if (null != vCard)
					{
						if (vCard.getRemarkName() != null
								&& !vCard.getRemarkName().equals(""))
						{
							textViewNickName.setText(vCard.getRemarkName());
							conversation.setUsername(vCard.getRemarkName());
						}
						else
						{
							textViewNickName.setText(vCard.getFirstName());
							conversation.setUsername(vCard.getFirstName());
						}
					}
				}
			}
		}
	}

	@Override
	public void setConversationItemBackground(LinearLayout linearLayoutItem,
			ECConversation conversation)
	{
		if (null != linearLayoutItem)
		{
			if(null != conversation)
			{
				// Pinned conversations get a solid color background; all others get the list-item
				// selector.
				if(conversation.isTopChat())
				{
					linearLayoutItem.setBackgroundResource(R.color.bbutton_danger_disabled);
				}
				else
				{
					linearLayoutItem.setBackgroundResource(R.drawable.ytx_contact_list_item_selector);
				}
			}
		}
	}
}

/*
 * Returns null as the long-press menu for a conversation row. As a side effect it sets the
 * conversation's username by the same rules the adapter helper uses for row names.
 */
package com.jalrobex.ecc.helper;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListUIProvider;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.util.List;

@SuppressLint("DefaultLocale")
public class CustomConversationListHelper implements ECCustomConversationListUIProvider
{

	/**
	 * 获取对聊天会话列表项长按的自定义菜单
	 * @param fragment
	 * 				扩展被调用的Fragment
	 * @param conversation
	 * 				当前聊天会话列表项对象
	 * @return 始终为null
	 */
	@Override
	public List<String> getCustomConversationItemLongClickMenu(
			Fragment fragment, ECConversation conversation)
	{
		// Friend-apply sessions take the title from the fragment's resources. Non-group sessions
		// take the card's remark name if non-empty, else its first name. Group sessions and
		// contacts with no card are left unchanged.
		String sessionId = conversation.getSessionId();
		if(sessionId.indexOf("friend_apply_session_id") >= 0)
		{
			// 好友申请聊天
			if(null != conversation)
			{
				conversation.setUsername(fragment.getActivity().getResources().
						getString(R.string.friend_apply_title));
			}
		}
		else if(!sessionId.toUpperCase().startsWith("G"))
		{
			VCard vCard = VCardSqlManager.getInstance().getVCard(sessionId);
			if(null != vCard)
			{
				if (vCard.getRemarkName() != null
						&& !vCard.getRemarkName().equals(""))
				{
					conversation.setUsername(vCard.getRemarkName());
				}
				else
				{
					conversation.setUsername(vCard.getFirstName());
				}
			}
		}
		
		return null;
	}

}

/*
 * Single callback telling an implementer to refresh its conversation list.
 */
package com.jalrobex.listener.conversation;

public interface ConversationListRefreshListener {
	public abstract void conversationListRefresh();
}

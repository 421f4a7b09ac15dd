// Stand-in for the vendor IM kit (not available here): one row of the conversation list (table im_thread).
package com.yuntongxun.kitsdk.ui.chatting.model;

public class ECConversation {
    private long id;
    private String sessionId;
    private String username;
    private int unreadCount;
    private long dateTime;
    private String content;
    private int msgType;
    private boolean topChat;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public long getDateTime() { return dateTime; }
    public void setDateTime(long dateTime) { this.dateTime = dateTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public boolean isTopChat() { return topChat; }
    public void setTopChat(boolean topChat) { this.topChat = topChat; }
}

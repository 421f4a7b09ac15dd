// Stand-in for the vendor IM kit (not available here): a sent or received chat image (table imginfo).
package com.yuntongxun.kitsdk.ui.chatting.model;

public class ImgInfo {
    private long id;
    private String msgId;
    private String bigImgPath;
    private String thumbImgPath;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    /** File name inside FileAccessor.getImagePathName(). */
    public String getBigImgPath() { return bigImgPath; }
    public void setBigImgPath(String bigImgPath) { this.bigImgPath = bigImgPath; }
    /** Full path of the thumbnail. */
    public String getThumbImgPath() { return thumbImgPath; }
    public void setThumbImgPath(String thumbImgPath) { this.thumbImgPath = thumbImgPath; }
}

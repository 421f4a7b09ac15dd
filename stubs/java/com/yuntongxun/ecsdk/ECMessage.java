// Stand-in for the vendor IM SDK (not available here): one IM message; enum ordinals are stored in the kit's im_message table.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

public class ECMessage implements Parcelable {
    public enum Type { NONE, TXT, VOICE, IMAGE, FILE, LOCATION }

    public enum Direction { SEND, RECEIVE, DRAFT }

    public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE, READ }

    private long id;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private Type type = Type.NONE;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private ECMessageBody body;
    private String userData;
    private long msgTime;
    private int version;

    public static ECMessage createECMessage(Type type) {
        ECMessage msg = new ECMessage();
        msg.type = type;
        msg.msgTime = System.currentTimeMillis();
        return msg;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getForm() { return form; }
    public void setForm(String form) { this.form = form; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public Direction getDirection() { return direction; }
    public void setDirection(Direction direction) { this.direction = direction; }
    public MessageStatus getMsgStatus() { return msgStatus; }
    public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
    public ECMessageBody getBody() { return body; }
    public void setBody(ECMessageBody body) { this.body = body; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(msgId);
        out.writeString(form);
        out.writeString(to);
        out.writeString(sessionId);
        out.writeInt(type.ordinal());
        out.writeInt(direction.ordinal());
        out.writeInt(msgStatus.ordinal());
        out.writeString(userData);
        out.writeLong(msgTime);
        out.writeInt(version);
        if (body instanceof ECTextMessageBody) {
            out.writeInt(1);
            out.writeString(((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody file = (ECFileMessageBody) body;
            out.writeInt(body instanceof ECVoiceMessageBody ? 3 : body instanceof ECImageMessageBody ? 4 : 2);
            out.writeString(file.getFileName());
            out.writeString(file.getFileExt());
            out.writeString(file.getLocalUrl());
            out.writeString(file.getRemoteUrl());
            out.writeLong(file.getLength());
            out.writeInt(body instanceof ECVoiceMessageBody ? ((ECVoiceMessageBody) body).getDuration() : 0);
        } else {
            out.writeInt(0);
        }
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            ECMessage msg = new ECMessage();
            msg.id = in.readLong();
            msg.msgId = in.readString();
            msg.form = in.readString();
            msg.to = in.readString();
            msg.sessionId = in.readString();
            msg.type = Type.values()[in.readInt()];
            msg.direction = Direction.values()[in.readInt()];
            msg.msgStatus = MessageStatus.values()[in.readInt()];
            msg.userData = in.readString();
            msg.msgTime = in.readLong();
            msg.version = in.readInt();
            int kind = in.readInt();
            if (kind == 1) {
                msg.body = new ECTextMessageBody(in.readString());
            } else if (kind >= 2) {
                String name = in.readString();
                String ext = in.readString();
                String local = in.readString();
                String remote = in.readString();
                long length = in.readLong();
                int duration = in.readInt();
                ECFileMessageBody file;
                if (kind == 3) {
                    ECVoiceMessageBody voice = new ECVoiceMessageBody(null, duration);
                    file = voice;
                } else if (kind == 4) {
                    file = new ECImageMessageBody();
                } else {
                    file = new ECFileMessageBody();
                }
                file.setFileName(name);
                file.setFileExt(ext);
                file.setLocalUrl(local);
                file.setRemoteUrl(remote);
                file.setLength(length);
                msg.body = file;
            }
            return msg;
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}

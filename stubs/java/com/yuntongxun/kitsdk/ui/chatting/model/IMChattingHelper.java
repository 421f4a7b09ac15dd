// Stand-in for the vendor IM kit (not available here): the kit's message send and receive pipeline.
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.content.Intent;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatReceiveProvider;
import com.yuntongxun.kitsdk.custom.provider.group.ECCustomGroupNoticeMsgReceiverProvider;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.db.ImgInfoSqlManager;
import com.yuntongxun.kitsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kit's message pipeline. Sending stores the message in im_message and hands it to the SDK; receiving (from
 * the in-process LocalCloud) runs the app's IMESSAGE_RECEIVE provider, stores, tells the open chat screen and the
 * conversation lists, then asks for the notification.
 */
public class IMChattingHelper implements LocalCloud.Receiver {
    public interface OnMessageReportCallback {
        void onMessageReport(ECError error, ECMessage message);

        void onPushMessage(String sessionId, List<ECMessage> msgs);
    }

    private static final String TAG = "IMChattingHelper";
    private static final IMChattingHelper INSTANCE = new IMChattingHelper();
    private static volatile OnMessageReportCallback reportCallback;
    private static final List<Runnable> OBSERVERS = new CopyOnWriteArrayList<Runnable>();

    public static IMChattingHelper getInstance() {
        return INSTANCE;
    }

    /** Null until logged in. */
    public ECChatManager getChatManager() {
        return ECDevice.getECChatManager();
    }

    /** The chat screen that gets send reports and incoming messages (null clears). */
    public static void setOnMessageReportCallback(OnMessageReportCallback cb) {
        reportCallback = cb;
    }

    /** Runs r on the main looper whenever conversations or unread counts change. */
    public static void addConversationObserver(Runnable r) {
        OBSERVERS.add(r);
    }

    public static void removeConversationObserver(Runnable r) {
        OBSERVERS.remove(r);
    }

    public static void notifyConversationChanged() {
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : OBSERVERS) {
                    r.run();
                }
            }
        });
    }

    private static String sessionOf(ECMessage msg) {
        if (msg.getSessionId() != null) {
            return msg.getSessionId();
        }
        return msg.getTo();
    }

    /** Stores msg as sent (state SENDING), sends it and returns its im_message row id. */
    public static long sendECMessage(final ECMessage msg) {
        if (msg.getMsgId() == null) {
            msg.setMsgId(LocalCloud.newMsgId());
        }
        if (msg.getForm() == null) {
            msg.setForm(LocalCloud.currentUser());
        }
        if (msg.getMsgTime() <= 0) {
            msg.setMsgTime(System.currentTimeMillis());
        }
        msg.setSessionId(sessionOf(msg));
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        long rowId = IMessageSqlManager.insertIMessage(msg, msg.getSessionId(), ECMessage.Direction.SEND.ordinal());
        notifyConversationChanged();
        ECChatManager manager = ECDevice.getECChatManager();
        if (manager == null) {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
            IMessageSqlManager.updateMsgState(msg.getMsgId(), ECMessage.MessageStatus.FAILED);
            LocalCloud.post(new Runnable() {
                @Override
                public void run() {
                    report(new ECError(170002, "未登录"), msg);
                }
            });
            return rowId;
        }
        manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                IMessageSqlManager.updateMsgState(message.getMsgId(), error.errorCode == 200
                        ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                report(error, message);
                notifyConversationChanged();
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
            }
        });
        return rowId;
    }

    /** Links imgInfo to msg, then sends msg like sendECMessage. */
    public static long sendImageMessage(ImgInfo imgInfo, ECMessage msg) {
        if (msg.getMsgId() == null) {
            msg.setMsgId(LocalCloud.newMsgId());
        }
        if (imgInfo != null) {
            ImgInfoSqlManager.getInstance().setMsgId(imgInfo.getId(), msg.getMsgId());
        }
        return sendECMessage(msg);
    }

    private static void report(ECError error, ECMessage msg) {
        OnMessageReportCallback cb = reportCallback;
        if (cb != null) {
            cb.onMessageReport(error, msg);
        }
    }

    /** Receive path of the logged-in device (main looper). */
    @Override
    public void onReceive(ECMessage msg) {
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        String to = msg.getTo();
        String sessionId = LocalCloud.isGroupId(to) ? to : msg.getForm();
        msg.setSessionId(sessionId);
        if (LocalCloud.isGroupId(to) && !GroupSqlManager.getJoinState(to)) {
            onGroupChanged(to);
        }
        ECCustomChatReceiveProvider provider = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.IMESSAGE_RECEIVE, ECCustomChatReceiveProvider.class);
        boolean consumed = false;
        if (provider != null) {
            try {
                consumed = provider.chattingReceive(msg);
            } catch (Exception e) {
                LogUtil.e(TAG, "chattingReceive: " + e);
            }
        }
        if (!consumed) {
            IMessageSqlManager.insertIMessage(msg, sessionId, ECMessage.Direction.RECEIVE.ordinal());
            if (msg.getType() == ECMessage.Type.IMAGE && msg.getBody() instanceof ECFileMessageBody) {
                ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                ImgInfoSqlManager.getInstance().addImgInfo(msg.getMsgId(), body.getFileName(), body.getLocalUrl());
            }
            OnMessageReportCallback cb = reportCallback;
            if (cb != null) {
                List<ECMessage> list = new ArrayList<ECMessage>(Collections.singletonList(msg));
                cb.onPushMessage(sessionId, list);
            }
        }
        notifyConversationChanged();
        if (provider != null) {
            try {
                provider.showNotificationMsg(msg);
            } catch (Exception e) {
                LogUtil.e(TAG, "showNotificationMsg: " + e);
            }
        }
    }

    /** Brings the device's group row in line with the cloud (member or not). */
    @Override
    public void onGroupChanged(String groupId) {
        String me = LocalCloud.currentUser();
        ECGroup g = LocalCloud.group(groupId);
        if (g != null && me != null && LocalCloud.member(groupId, me) != null) {
            g.setIsNotice(LocalCloud.memberRule(groupId, me) == 0);
            GroupSqlManager.insertGroupInfos(Collections.singletonList(g), 1);
        } else {
            GroupSqlManager.updateUNJoin(groupId);
        }
        if (CCPAppManager.getContext() != null) {
            CCPAppManager.getContext().sendBroadcast(new Intent("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP"));
        }
        notifyConversationChanged();
    }

    /** A group notice for the logged-in user: accepted applications and invitations reach the app's receiver. */
    @Override
    public void onGroupNotice(long noticeId, int type, String groupId) {
        onGroupChanged(groupId);
        if (type == LocalCloud.NOTICE_APPLY_ACCEPTED || type == LocalCloud.NOTICE_INVITE_ACCEPTED) {
            ECCustomGroupNoticeMsgReceiverProvider p = ECKitCustomProviderManager.getProvider(
                    ECCustomProviderEnum.GROUP_NOTICE_MSG_RECEIVER_PROVIDER, ECCustomGroupNoticeMsgReceiverProvider.class);
            if (p != null) {
                p.receiveGroupAcceptMsg(groupId);
            }
        }
    }
}

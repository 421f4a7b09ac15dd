// Stand-in for the vendor IM SDK (not available here): sends messages through the in-process LocalCloud.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.LocalCloud;

public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    ECChatManager() {
    }

    /**
     * Delivers msg and reports once on the main looper with the same message object: code 200 and status SUCCESS
     * when logged in, else status FAILED. The SDK stores nothing locally (the kit does, see IMChattingHelper).
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        final String user = LocalCloud.currentUser();
        if (message.getMsgId() == null) {
            message.setMsgId(LocalCloud.newMsgId());
        }
        if (message.getForm() == null) {
            message.setForm(user);
        }
        final ECError result;
        if (user == null || message.getTo() == null) {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            result = new ECError(user == null ? 170002 : 170003, user == null ? "未登录" : "接收者为空");
        } else if (LocalCloud.isGroupId(message.getTo()) && LocalCloud.member(message.getTo(), user) == null) {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            result = new ECError(ECGroupManager.ERR_NOT_MEMBER, "不是群组成员");
        } else if (LocalCloud.isGroupId(message.getTo()) && LocalCloud.member(message.getTo(), user).isBan()) {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            result = new ECError(580010, "已被禁言");
        } else {
            message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            LocalCloud.route(message);
            result = LocalCloud.ok();
        }
        LocalCloud.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendMessageComplete(result, message);
                }
            }
        });
    }
}

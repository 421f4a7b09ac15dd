// Stand-in for the vendor IM kit (not available here): rows of the conversation list.
package com.yuntongxun.kitsdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationAdapterProvicer;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.utils.DateUtil;
import com.yuntongxun.kitsdk.utils.LogUtil;

import java.util.List;

/**
 * Rows of the conversation list (avatar, name, last message, time, unread count) from im_thread, customised by the
 * app's CONVERSATION_DATAPTER_PROVIDER.
 */
public class ConversationAdapter extends CCPListAdapter<ECConversation> {
    /** Loads all conversations at once. */
    public ConversationAdapter(Context context, OnListAdapterCallBackListener listener) {
        super(context, listener);
        notifyChange();
    }

    @Override
    protected List<ECConversation> load() {
        List<ECConversation> list = ConversationSqlManager.queryConversations();
        for (ECConversation c : list) {
            if (c.getSessionId() != null && c.getSessionId().toLowerCase().startsWith("g")) {
                ECGroup g = GroupSqlManager.getECGroup(c.getSessionId());
                if (g != null && g.getName() != null) {
                    c.setUsername(g.getName());
                }
            }
        }
        return list;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ECConversation conv = getItem(position);
        float d = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * d);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(mContext);
        avatar.setId(R.id.avatar_iv);
        row.addView(avatar, new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView name = new TextView(mContext);
        name.setId(R.id.nickname_tv);
        name.setSingleLine(true);
        name.setText(conv.getUsername());
        texts.addView(name);
        TextView last = new TextView(mContext);
        last.setId(R.id.last_msg_tv);
        last.setSingleLine(true);
        last.setText(conv.getContent());
        texts.addView(last);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout side = new LinearLayout(mContext);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        TextView time = new TextView(mContext);
        time.setId(R.id.update_time_tv);
        time.setText(conv.getDateTime() > 0 ? DateUtil.getDateString(conv.getDateTime(), 3) : "");
        side.addView(time);
        TextView unread = new TextView(mContext);
        unread.setId(R.id.tipcnt_tv);
        unread.setText(String.valueOf(conv.getUnreadCount()));
        unread.setVisibility(conv.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        side.addView(unread);
        row.addView(side);
        ECCustomConversationAdapterProvicer p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.CONVERSATION_DATAPTER_PROVIDER, ECCustomConversationAdapterProvicer.class);
        if (p != null) {
            try {
                p.setConversationListAvatar(conv.getSessionId(), avatar);
                p.setConversationListNickName(conv, name);
                p.setConversationItemBackground(row, conv);
            } catch (RuntimeException e) {
                LogUtil.e("ConversationAdapter", "conversation provider failed: " + e);
            }
        }
        return row;
    }
}

// Stand-in for the vendor IM kit (not available here): the conversation list.
package com.yuntongxun.kitsdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.adapter.CCPListAdapter;
import com.yuntongxun.kitsdk.adapter.ConversationAdapter;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListUIProvider;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.view.BaseFragment;
import com.yuntongxun.kitsdk.view.ECListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list, built in code from im_thread; it reloads whenever messages arrive or are sent (and on
 * notifyDataChange), opens the chat on a tap unless the app's ConversationItemClickListener handles it, and offers
 * delete / top on a long press.
 */
public class ConversationListFragment extends BaseFragment {
    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }

    public interface ConversationItemClickListener {
        /** true: the app handled the tap; false: the kit opens the chat. */
        boolean conversationItemClick(Context context, ECConversation conversation);
    }

    public interface OnUpdateConversationUnreadCountsListener {
        void updateConversationUnreadCountsListener();
    }

    private ConversationItemClickListener itemClickListener;
    private OnUpdateConversationUnreadCountsListener unreadCountsListener;
    private ConversationAdapter adapter;
    private TextView emptyView;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            notifyDataChange();
        }
    };

    public ConversationListFragment() {
    }

    public void setConversationItemClickListener(ConversationItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnUpdateConversationUnreadCountsListener(OnUpdateConversationUnreadCountsListener l) {
        unreadCountsListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        FrameLayout root = new FrameLayout(c);
        ListView list = new ListView(c);
        list.setId(R.id.main_chatting_lv);
        root.addView(list);
        emptyView = new TextView(c);
        emptyView.setId(R.id.empty_conversation_tv);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ConversationAdapter(c, new CCPListAdapter.OnListAdapterCallBackListener() {
            @Override
            public void OnListAdapterCallBack() {
                onDataLoaded();
            }
        });
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(adapter.getItem(position));
                return true;
            }
        });
        IMChattingHelper.addConversationObserver(observer);
        onDataLoaded();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMChattingHelper.removeConversationObserver(observer);
        adapter = null;
        emptyView = null;
    }

    /** Reloads the list from the database (any thread; no-op before the view exists). */
    public void notifyDataChange() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(observer);
            return;
        }
        if (adapter != null) {
            adapter.notifyChange();
        }
    }

    private void onDataLoaded() {
        if (emptyView != null && adapter != null) {
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        if (unreadCountsListener != null) {
            unreadCountsListener.updateConversationUnreadCountsListener();
        }
        if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
            ((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
        }
    }

    private void open(ECConversation conv) {
        Context c = getActivity();
        if (conv == null || c == null) {
            return;
        }
        if (itemClickListener != null && itemClickListener.conversationItemClick(c, conv)) {
            return;
        }
        Intent intent = new Intent(c, ECChattingActivity.class);
        intent.putExtra(ECChattingActivity.RECIPIENTS, conv.getSessionId());
        intent.putExtra(ECChattingActivity.CONTACT_USER, conv.getUsername());
        startActivity(intent);
    }

    private void showMenu(final ECConversation conv) {
        if (conv == null || getActivity() == null) {
            return;
        }
        final List<String> items = new ArrayList<String>();
        items.add("删除该聊天");
        items.add(conv.isTopChat() ? "取消置顶" : "置顶聊天");
        ECCustomConversationListUIProvider p = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.CONVERSATION_PROVIDER, ECCustomConversationListUIProvider.class);
        if (p != null) {
            List<String> custom = p.getCustomConversationItemLongClickMenu(this, conv);
            if (custom != null) {
                items.addAll(custom);
            }
        }
        ECListDialog dialog = new ECListDialog(getActivity(), items.toArray(new String[0]));
        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                if (position == 0) {
                    IMessageSqlManager.deleteChattingMessage(conv.getSessionId());
                } else if (position == 1) {
                    if (conv.isTopChat()) {
                        ConversationSqlManager.cancelConversationTop(conv.getSessionId());
                    } else {
                        ConversationSqlManager.setConversationTop(conv.getSessionId());
                    }
                }
                notifyDataChange();
            }
        });
        dialog.setTitle(conv.getUsername());
        dialog.show();
    }
}

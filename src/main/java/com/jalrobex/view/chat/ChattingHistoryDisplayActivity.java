/*
 * Shows one conversation's stored messages in a read-only list, with no input footer, inside the
 * SDK chatting screen. Startup reads the target and message id from the intent and builds the
 * list, the pull-down view and the adapter. Each resume loads a page through queryUIMessage and
 * marks the session read on the helper thread. Pulling down fetches older rows through
 * mOnRefreshAdapterDataListener, using mPageCount to track how many rows are still unloaded.
 * Pushed messages, report callbacks and a local broadcast all feed the same adapter, and a long
 * press opens a delete or copy menu.
 */
package com.jalrobex.view.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.MyChattingListAdapter;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.chatting.listview.ECPullDownView;
import com.yuntongxun.kitsdk.ui.chatting.listview.OnListViewBottomListener;
import com.yuntongxun.kitsdk.ui.chatting.listview.OnListViewTopListener;
import com.yuntongxun.kitsdk.ui.chatting.listview.OnRefreshAdapterDataListener;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.utils.ClipboardUtils;
import com.yuntongxun.kitsdk.utils.ECNotificationManager;
import com.yuntongxun.kitsdk.utils.LogUtil;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams", "DefaultLocale"})
public class ChattingHistoryDisplayActivity extends ECChattingActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, IMChattingHelper.OnMessageReportCallback {

    /**
     * 聊天对象.
     */
    public static final String RECIPIENTS = "recipients";

    /**
     * 消息ID.
     */
    public static final String MSG_ID = "msgId";
    /**
     * contact name.
     */
    public static final String CONTACT_USER = "contact_user";

    public static final String THREAD_ID = "thread_id";

    /**
     * REQUEST_CODE_TAKE_PICTURE.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;

    public static final int REQUEST_CODE_LOAD_IMAGE = 4;

    public static final int REQUEST_CODE_IMAGE_CROP = 5;
    /**
     * REQUEST_VIEW_CARD.
     */
    public static final int REQUEST_VIEW_CARD = 6;

    private static final String TAG = ChattingHistoryDisplayActivity.class.getName();

    // Message id taken from the MSG_ID extra, 0 when absent, and passed to
    // MyIMessageSqlManager.queryMsg on every reload.
    private long msgId;

    // Loaded the first time the mask is shown and reused after that.
    private Animation mAnimation;

    private MyChattingListAdapter mChattingAdapter;

    // Registered in onCreate and unregistered in onDestroy; it reloads the list when the
    // message-change broadcast arrives.
    private LocalBroadCaseReceiver localBroadCaseReceiver;

    // Runs when the pull-down view asks for older history, and pages backwards from the first
    // message the adapter holds.
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

        @Override
        public void refreshData() {
            // Stays 0 when the adapter is empty, so the query gets "0" as its anchor id.
            long msgId = 0L;
            if (mChattingAdapter != null) {
                ECMessage item = mChattingAdapter.getItem(0);
                if (item != null) {
                    msgId = item.getId();
                }
            }
            // Asks for up to 20 rows of the current thread, anchored at the first loaded message's
            // id passed as a string.
            ArrayList<ECMessage> list = IMessageSqlManager.queryIMessageVersionList(mThread, 20, new StringBuilder(String.valueOf(msgId)).toString());
            mChattingAdapter.insertDataArrays(list);
            if (list != null && list.size() > 0) {
                mPageCount -= list.size();
                LogUtil.d(TAG, "onRefreshing history msg count " + list.size());
                // Moves to position list.size() + 1, past the header at position 0 and the new
                // rows; with 20 rows that is position 21. The offset adds the header and pull-down
                // top heights.
                mListView.setSelectionFromTop(list.size() + 1, mListViewHeadView.getHeight()
                        + mECPullDownView.getTopViewHeight());
            } else {
                // With no rows returned, nothing older is left, so mPageCount drops to 0 and
                // onScroll sets the pull-down's close-top flag to true.
                mListView.setSelectionFromTop(1, mListViewHeadView.getHeight() + mECPullDownView.getTopViewHeight());
                mPageCount = 0;
            }
        }
    };

    // Lets the pull-down view know whether the list is scrolled fully to its end.
    private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {

        @Override
        public boolean getIsListViewToBottom() {
            // Both tests must pass: the last child's bottom edge is within the list height and the
            // last visible position is the final index. The wrapped adapter's count includes the
            // header.
            View view = mListView.getChildAt(mListView.getChildCount() - 1);
            return view != null && view.getBottom() <= mListView.getHeight()
                    && mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
        }
    };

    // The pull-down view checks this before it starts its top refresh gesture.
    private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {

        @Override
        public boolean getIsListViewToTop() {
            View view = mListView.getChildAt(mListView.getFirstVisiblePosition());
            // Counts as "at top" only when the looked-up child exists and its top edge is exactly
            // 0.
            return view != null && view.getTop() == 0;
        }
    };

    // Opens a context menu for a long-pressed message, and returns false without a menu when the
    // press lands on the header or on a position with no item.
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int itemPosition,
                                       long id) {
            if (null == mChattingAdapter) {
                return false;
            }
            final int header = mListView.getHeaderViewsCount();
            if (itemPosition < header) {
                return false;
            }
            // ListView positions include header views, so one header turns position 3 into adapter
            // index 2.
            final int _position = itemPosition - header;
            if (mChattingAdapter == null || mChattingAdapter.getItem(_position) == null) {
                return false;
            }
            ECMessage item = mChattingAdapter.getItem(_position);
            // Received messages are titled with the contact name; sent messages use the logged-in
            // user id from ECDeviceKit.
            String username = mUsername;
            if (item.getDirection() == ECMessage.Direction.SEND) {
                username = ECDeviceKit.getInstance().getUserId();
            }
            // 长按会话窗口消息项
            String title = null;
            ECCustomChatActionProvider provider = ECKitCustomProviderManager.getCustomChatActionProvider();
            if(null != provider) {
                // A custom provider's title, when non-empty, takes the place of the user name
                // below.
                title = provider.onCustomChatMessageItemLongClick(ChattingHistoryDisplayActivity.this, item);
            }
            ECListDialog dialog;
            // Text messages get the full chat_menu array; other types get only delete at index 0,
            // so index 1 (copy) can't be picked for them.
            if (item.getType() == ECMessage.Type.TXT) {
                dialog = new ECListDialog(ChattingHistoryDisplayActivity.this,
                        R.array.chat_menu);
            } else {
                dialog = new ECListDialog(ChattingHistoryDisplayActivity.this,
                        new String[]{
                                getString(R.string.menu_del)
                        });
            }
            dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(Dialog d, int position) {
                    // Passes the raw ListView position; handleContentMenuClick takes off the
                    // header count itself.
                    handleContentMenuClick(itemPosition, position);
                }
            });
            if(!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            } else {
                dialog.setTitle(username);
            }
            dialog.show();
            return true;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ytx_chatting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // initView has to run first, because initActivityState and later callbacks use the list,
        // adapter and pull-down view that it creates.
        initView();
        initActivityState(savedInstanceState);

        localBroadCaseReceiver = new LocalBroadCaseReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this custom action is listened for, and it triggers a full reload through
        // LocalBroadCaseReceiver.
        filter.addAction("com.jalrobex.im.message.change");
        registerReceiver(localBroadCaseReceiver, filter);
    }

    // Reloads the whole list from storage on the calling thread, then applies the result on the
    // list view's message queue.
    @Override
    public void queryUIMessage() {
        List<ECMessage> msg = MyIMessageSqlManager.getInstance().queryMsg(mRecipients, msgId);
        final List<ECMessage> ecMessages = msg;
        // Counts every message in the session so the posted block can work out how many are still
        // unloaded.
        final int totalCount = IMessageSqlManager.qureyIMCountForSession(mThread);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mChattingAdapter.setData(ecMessages);
                // Sets mPageCount to the session's total message count minus the loaded rows.
                mPageCount = totalCount - mChattingAdapter.getCount();
                // After the first load, flips the flags that initView set the other way (close-top
                // true, top-view initialize false).
                mECPullDownView.setIsCloseTopAllowRefersh(true);
                mECPullDownView.setTopViewInitialize(false);
                mListView.clearFocus();
                mChattingAdapter.notifyDataSetChanged();

                //滚动到顶部
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadCaseReceiver != null) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(localBroadCaseReceiver);
        }
        if (mHandlerHelper != null) {
            mHandlerHelper.getTheadHandler().removeCallbacksAndMessages(null);
            mHandlerHelper = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mListView != null) {
            mListView.setOnItemLongClickListener(null);
            mListView.setOnItemClickListener(null);
        }
        if (mChattingAdapter != null) {
            mChattingAdapter.onDestory();
            mListView.setAdapter(null);
        }
        mOnItemLongClickListener = null;
        mOnListViewBottomListener = null;
        mOnListViewTopListener = null;
        mOnRefreshAdapterDataListener = null;
        mECPullDownView = null;
        // Clears the report callback registered in onResume, so SDK reports stop reaching this
        // destroyed activity.
        IMChattingHelper.setOnMessageReportCallback(null);
        mChattingAdapter.onDestory();
        System.gc();
    }

    private void initView() {
        linearLayoutBg = (LinearLayout) findViewById(R.id.chatting_bg_ll);

        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        // Normal transcript mode only scrolls to new items when the list already shows its end.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setItemsCanFocus(false);
        mListView.setOnScrollListener(this);
        mListView.setKeepScreenOn(true);
        mListView.setStackFromBottom(false);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);
        // The header is inflated with no parent and added before setAdapter. Adding it later would
        // clash with older ListView versions that require headers to come first.
        registerForContextMenu(mListView);
        mListViewHeadView = getLayoutInflater().inflate(
                R.layout.ytx_chatting_list_header, null);
        mListView.addHeaderView(mListViewHeadView);

        mMsgLayoutMask = findViewById(R.id.message_layout_mask);
        // Touching the "new message" mask hides it and jumps to the newest row, then consumes the
        // touch.
        mMsgLayoutMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideMsgLayoutMask();
                mListView.setSelection(mListView.getCount() - 1);
                return true;
            }
        });
        mECPullDownView = (ECPullDownView) findViewById(R.id.chatting_pull_down_view);
        // Initial pull-down state, kept until queryUIMessage loads the first page and changes both
        // flags.
        mECPullDownView.setTopViewInitialize(true);
        mECPullDownView.setIsCloseTopAllowRefersh(false);
        mECPullDownView.setHasbottomViewWithoutscroll(false);
        mECPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        mECPullDownView.setOnListViewTopListener(mOnListViewTopListener);
        mECPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);
        mChattingAdapter = new MyChattingListAdapter(this);
        mListView.setAdapter(mChattingAdapter);
    }

    // Shown only when hidden already, so a burst of pushes doesn't restart the slide-in animation.
    private void showMsgLayoutMask() {
        if (!mMsgLayoutMask.isShown()) {
            if (null == mAnimation) {
                mAnimation = AnimationUtils.loadAnimation(this, R.anim.ytx_buttomtip_in);
            }
            mMsgLayoutMask.setVisibility(View.VISIBLE);
            mMsgLayoutMask.startAnimation(mAnimation);
            mAnimation.start();
        }
    }

    // Null-checked because onScroll can call this before or after the view exists.
    private void hideMsgLayoutMask() {
        if (null != mMsgLayoutMask && mMsgLayoutMask.isShown()) {
            mMsgLayoutMask.setVisibility(View.GONE);
        }
    }

    private void initActivityState(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The conversation target uses the kit SDK's own extra key, not RECIPIENTS. If
        // CONTACT_USER is absent, the target doubles as the display name.
        mRecipients = intent.getStringExtra("com.yuntongxun.kitsdk.conversation.target");
        mUsername = intent.getStringExtra(CONTACT_USER);
        msgId = intent.getLongExtra(MSG_ID,0);
        if (mUsername == null) {
            mUsername = mRecipients;
        }
        getTopBarView().setTopBarToStatus(1, R.drawable.title_bar_back_white,
                isPeerChat() ? R.drawable.actionbar_facefriend_icon : R.drawable.actionbar_particular_icon, mUsername, this);

        // Maps the target to its thread id. queryUIMessage later overwrites the mPageCount set
        // here with the count left after loading.
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        mPageCount = IMessageSqlManager.qureyIMCountForSession(mThread);
        if (isPeerChat()) {
            getTopBarView().getRightButton().setImageResource(R.drawable.title_bar_group_details_01_white);
        } else {
            getTopBarView().getRightButton().setImageResource(R.drawable.title_bar_detail_whilte);
        }
        ECCustomChatActionProvider provider = ECKitCustomProviderManager.getCustomChatActionProvider();
        if (provider != null) {
            // 会话窗口自定义标题
            String title = provider.getChattingActionBarTitle(mRecipients);
            if (!TextUtils.isEmpty(title)) {
                getTopBarView().setTitle(title);
            }
            // 设置会话窗口自定义头
            provider.setChattingTopBarBackground(getTopBarView(), mRecipients,
                    getBaseContext());
        }
        // 如果是群组聊天 需要查询群组成员详情
        if (isPeerChat()) {
            // Group members load asynchronously, and the adapter redraws once they arrive.
            ECGroupManager mGroupManager = ECDevice.getECGroupManager();
            mGroupManager.queryGroupMembers(mRecipients,
                    new ECGroupManager.OnQueryGroupMembersListener() {

                        @Override
                        public void onQueryGroupMembersComplete(ECError error,
                                                                List<ECGroupMember> members) {
                            // Any error code other than 200, or a null member list, leaves the
                            // adapter untouched.
                            if (error.errorCode != 200 || members == null) {
                                return;
                            }
                            mChattingAdapter.setGroupMembers(members);
                            mChattingAdapter.notifyDataSetChanged();
                        }

                    });
        }

        // The right button gets an image above but is always hidden at the end, so this screen
        // offers no details action.
        getTopBarView().getRightButton().setVisibility(View.GONE);
    }

    // Returns true when the target starts with "g" in any case. A null target throws, which is
    // caught, and the method returns false.
    @Override
    public boolean isPeerChat() {
        boolean isGroup = false;
        try {
            isGroup = mRecipients.toLowerCase().startsWith("g");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGroup;
    }

    public MyChattingListAdapter getMyChattingAdapter() {
        return mChattingAdapter;
    }

    // When scrolling stops with the first child's top at 0, the pull-down's top scroll starts by
    // itself and older history loads without a drag.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View firstView = mListView.getChildAt(mListView.getFirstVisiblePosition());
            if (firstView != null && firstView.getTop() == 0) {
                LogUtil.d(LogUtil.getLogUtilsTag(ChattingHistoryDisplayActivity.class),
                        "doLoadingView auto pull");
                mECPullDownView.startTopScroll();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Logs on every scroll frame, so it is very chatty.
        LogUtil.d(TAG, "[onScroll] firstVisibleItem :" + firstVisibleItem + " ,visibleItemCount:"
                + visibleItemCount + " ,totalItemCount:" + totalItemCount);
        if (mECPullDownView != null) {
            // A positive mPageCount means older rows remain, so the close-top flag is cleared to
            // keep pulling possible.
            if (mPageCount > 0) {
                mECPullDownView.setIsCloseTopAllowRefersh(false);
            } else {
                mECPullDownView.setIsCloseTopAllowRefersh(true);
            }
        }
        hideMsgLayoutMask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume; onDestroy clears it.
        IMChattingHelper.setOnMessageReportCallback(this);
        // The read flag is written on the helper thread, not the UI thread.
        setIMessageNomalThreadRead();
        mChattingAdapter.onResume();
        // 防止没有取消的通知误报
        ECNotificationManager.getInstance().forceCancelNotification();

        // For a group the user hasn't joined, the top bar drops its right icon (-1) and no
        // messages are loaded.
        if (isPeerChat() && !GroupSqlManager.getJoinState(mRecipients)) {
            getTopBarView().setTopBarToStatus(1,
                    R.drawable.ytx_topbar_back_bt, -1, mUsername, this);
        } else {
            queryUIMessage();
            mChattingAdapter.notifyDataSetChanged();
            // The footer stays hidden because this history screen takes no input.
            mChattingFooter.setVisibility(View.GONE);
            mListView.setSelection(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public long getmThread() {
        return mThread;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Adds one message and scrolls to the newest row.
    @Override
    public void notifyIMessageListView(ECMessage msg) {
        mChattingAdapter.insertData(msg);
        mListView.setSelection(mListView.getCount() - 1);
    }

    // A status report just redraws the rows; the adapter's data isn't reloaded.
    @Override
    public void onMessageReport(ECError error, ECMessage message) {
        if (mChattingAdapter != null) {
            mChattingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPushMessage(String sessionId, List<ECMessage> msgs) {
        // 判断当前消息是否属于当前的会话窗口消息
        if (!mRecipients.equals(sessionId)) {
            return;
        }
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        mChattingAdapter.insertDataArraysAfter(msgs);
        showMsgLayoutMask();
        mListView.setSelection(mListView.getCount() - 1);
        setIMessageNomalThreadRead();
    }

    // Marks the current mThread read on the helper's thread, reading mThread when the runnable
    // runs, not when it is posted.
    private void setIMessageNomalThreadRead() {
        mHandlerHelper.getTheadHandler().post(new Runnable() {

            @Override
            public void run() {
                ConversationSqlManager.setChattingSessionRead(mThread);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the top bar's left button is handled: it hides the keyboard and closes the screen.
        if (view.getId() == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        }

    }

    // Takes a ListView position (with header) and a menu index: 0 asks to delete, 1 copies text.
    // Its Boolean result isn't read by the long-click caller.
    private Boolean handleContentMenuClick(int convresion, int position) {
        if (mChattingAdapter == null) {
            return null;
        }
        int header = mListView.getHeaderViewsCount();
        if (convresion < header) {
            return false;
        }
        int _position = convresion - header;

        if (mChattingAdapter == null || mChattingAdapter.getItem(_position) == null) {
            return false;
        }
        final ECMessage mmsg = mChattingAdapter.getItem(_position);
        switch (position) {
            case 0:// 删除
                doDelMsgTips(mmsg, _position);
                break;
            case 1:// 复制
                try {
                    // Copies only text bodies; any failure in the cast or clipboard call is logged
                    // and swallowed.
                    if (mmsg.getType() == ECMessage.Type.TXT) {
                        ECTextMessageBody msgBody = (ECTextMessageBody) mmsg.getBody();
                        ClipboardUtils.copyFromEdit(ChattingHistoryDisplayActivity.this, getString(R.string.app_pic), msgBody.getMessage());
                        ToastUtil.showMessage(R.string.app_copy_ok);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "clip.setText error ");
                }
                break;
        }
        return null;
    }

    @Override
    public void doDelMsgTips(final ECMessage msg, int position) {
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this, R.string.app_delete_tips, null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database row is deleted on the helper thread first. The adapter row
                        // is removed on the UI thread only after that delete returns, so the list
                        // never drops a message that is still stored.
                        mHandlerHelper.postRunnOnThead(new Runnable() {

                            @Override
                            public void run() {
                                IMessageSqlManager.delSingleMsg(msg.getMsgId());
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mChattingAdapter.removeMsg(msg);
                                    }
                                });
                            }
                        });

                    }
                });
        buildAlert.setTitle(R.string.chatting_delete_title);
        buildAlert.show();
    }

    // Registered for one action only; its match triggers a full reload through queryUIMessage.
    private class LocalBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jalrobex.im.message.change")) {
                queryUIMessage();
            }
        }
    }
}

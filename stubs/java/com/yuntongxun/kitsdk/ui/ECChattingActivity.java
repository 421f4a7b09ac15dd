// Stand-in for the vendor IM kit (not available here): the chat screen.
package com.yuntongxun.kitsdk.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.LocalCloud;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.kitsdk.broadcase.BroadCaseUtils;
import com.yuntongxun.kitsdk.core.ECCustomProviderEnum;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatListAdapterProvicer;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatMessageItemProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.db.ImgInfoSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.ui.chatting.listview.ECPullDownView;
import com.yuntongxun.kitsdk.ui.chatting.listview.OnListViewTopListener;
import com.yuntongxun.kitsdk.ui.chatting.listview.OnRefreshAdapterDataListener;
import com.yuntongxun.kitsdk.ui.chatting.model.ChattingListLongClickListener;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.ui.chatting.model.ImgInfo;
import com.yuntongxun.kitsdk.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.kitsdk.utils.ClipboardUtils;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.CCPEditText;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECListDialog;
import com.yuntongxun.kitsdk.view.TopBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen, built in code. It lists the session's messages from im_message (pull down for older ones),
 * sends text, images, files and voice (hold "按住说话") through IMChattingHelper, forwards texts to the app's forward
 * screen, and calls the app's CHATTING providers (title, top bar, background, avatars, "+" panel, long-press, clicks).
 * Subclasses that return a layout from getLayoutId() get that layout under the top bar and build their own list.
 */
public class ECChattingActivity extends FragmentActivity implements IMChattingHelper.OnMessageReportCallback {
    /** Extra: the session (account or group id) to chat with. */
    public static final String RECIPIENTS = "com.yuntongxun.kitsdk.conversation.target";
    /** Extra: title of the screen (optional). */
    public static final String CONTACT_USER = "contact_user";

    private static final int PAGE = 20;
    private static final int REQUEST_IMAGE = 0x101;
    private static final int REQUEST_FILE = 0x102;

    protected LinearLayout linearLayoutBg;
    protected ListView mListView;
    protected View mListViewHeadView;
    protected View mMsgLayoutMask;
    protected ECPullDownView mECPullDownView;
    protected String mRecipients;
    protected String mUsername;
    protected long mThread;
    protected int mPageCount;
    protected ECHandlerHelper mHandlerHelper;
    protected Handler mHandler;
    protected View mChattingFooter;

    private TopBarView topBarView;
    private boolean ownScreen;
    private CCPEditText contentEdit;
    private TextView notMemberText;
    private View inputRow;
    private final List<ECMessage> messages = new ArrayList<ECMessage>();
    private MessageAdapter adapter;
    private BroadcastReceiver changeReceiver;
    private MediaRecorder recorder;
    private File voiceFile;
    private long voiceStart;

    /** 0: the kit's own screen; a layout id: that layout shown under the top bar (for subclasses). */
    protected int getLayoutId() {
        return 0;
    }

    public TopBarView getTopBarView() {
        return topBarView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
        mHandlerHelper = new ECHandlerHelper();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int layoutId = getLayoutId();
        View content = layoutId != 0 ? getLayoutInflater().inflate(layoutId, root, false) : null;
        topBarView = content != null ? findTopBar(content) : null;
        if (topBarView == null) {
            topBarView = new TopBarView(this);
            root.addView(topBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ownScreen = content == null;
        if (ownScreen) {
            content = buildMessageArea();
        }
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mChattingFooter = buildFooter();
        root.addView(mChattingFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (ownScreen) {
            initChat();
        }
    }

    private static TopBarView findTopBar(View v) {
        if (v instanceof TopBarView) {
            return (TopBarView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TopBarView t = findTopBar(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private View buildMessageArea() {
        linearLayoutBg = new LinearLayout(this);
        linearLayoutBg.setId(R.id.chatting_bg_ll);
        linearLayoutBg.setOrientation(LinearLayout.VERTICAL);
        mECPullDownView = new ECPullDownView(this);
        mECPullDownView.setId(R.id.chatting_pull_down_view);
        mListView = new ListView(this);
        mListView.setId(R.id.chatting_history_lv);
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setDivider(null);
        mECPullDownView.addView(mListView);
        TextView mask = new TextView(this);
        mask.setId(R.id.message_layout_mask);
        mask.setText("有新消息");
        mask.setGravity(Gravity.CENTER);
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        mMsgLayoutMask = mask;
        mECPullDownView.addView(mask, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        linearLayoutBg.addView(mECPullDownView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return linearLayoutBg;
    }

    private View buildFooter() {
        LinearLayout footer = new LinearLayout(this);
        footer.setId(R.id.chatting_foot_bar_group);
        footer.setOrientation(LinearLayout.VERTICAL);
        notMemberText = new TextView(this);
        notMemberText.setText("你不是该群组成员，点击加入群组");
        notMemberText.setGravity(Gravity.CENTER);
        notMemberText.setVisibility(View.GONE);
        notMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });
        footer.addView(notMemberText);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        Button plus = new Button(this);
        plus.setId(R.id.chatting_attach_btn);
        plus.setText("+");
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlusPanel();
            }
        });
        row.addView(plus);
        Button voice = new Button(this);
        voice.setId(R.id.chatting_mode_btn);
        voice.setText("按住说话");
        voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startVoice();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopVoice(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopVoice(false);
                }
                return true;
            }
        });
        row.addView(voice);
        contentEdit = new CCPEditText(this);
        contentEdit.setId(R.id.chatting_content_et);
        row.addView(contentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setId(R.id.chatting_send_btn);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        row.addView(send);
        inputRow = row;
        footer.addView(row);
        return footer;
    }

    private ECCustomChatActionProvider actionProvider() {
        return ECKitCustomProviderManager.getCustomChatActionProvider();
    }

    private void initChat() {
        Intent intent = getIntent();
        mRecipients = intent.getStringExtra(RECIPIENTS);
        mUsername = intent.getStringExtra(CONTACT_USER);
        if (TextUtils.isEmpty(mUsername)) {
            ECGroup g = isPeerChat() ? GroupSqlManager.getECGroup(mRecipients) : null;
            mUsername = g != null && g.getName() != null ? g.getName() : mRecipients;
        }
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        topBarView.setTopBarToStatus(1, android.R.drawable.ic_media_previous, android.R.drawable.ic_menu_info_details,
                mUsername, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_left) {
                            hideSoftKeyboard();
                            finish();
                        } else {
                            ECCustomChatActionProvider p = actionProvider();
                            if (p != null) {
                                p.onRightavigationBarClick(ECChattingActivity.this, mRecipients);
                            }
                        }
                    }
                });
        ECCustomChatActionProvider p = actionProvider();
        if (p != null) {
            String title = p.getChattingActionBarTitle(mRecipients);
            if (!TextUtils.isEmpty(title)) {
                topBarView.setTitle(title);
            }
            p.setChattingTopBarBackground(topBarView, mRecipients, this);
            p.setChatBackground(linearLayoutBg, mRecipients, this);
        }
        adapter = new MessageAdapter();
        mListView.setAdapter(adapter);
        mECPullDownView.setTopViewInitialize(false);
        mECPullDownView.setOnListViewTopListener(new OnListViewTopListener() {
            @Override
            public boolean getIsListViewToTop() {
                View first = mListView.getChildAt(0);
                return mListView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
            }
        });
        mECPullDownView.setOnRefreshAdapterDataListener(new OnRefreshAdapterDataListener() {
            @Override
            public void refreshData() {
                loadOlder();
            }
        });
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                queryUIMessage();
            }
        };
        IntentFilter filter = new IntentFilter(BroadCaseUtils.ACTION_IM_MESSAGE_CHANGE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(changeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(changeReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMChattingHelper.setOnMessageReportCallback(this);
        if (ownScreen) {
            showMembership();
            queryUIMessage();
            markRead();
        }
    }

    /** In a group the user is not a member of, the input row gives way to a "join" line. */
    private void showMembership() {
        boolean member = !isPeerChat() || GroupSqlManager.getJoinState(mRecipients);
        notMemberText.setVisibility(member ? View.GONE : View.VISIBLE);
        inputRow.setVisibility(member ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A chat left in the background no longer takes incoming messages (nor marks them read).
        IMChattingHelper.setOnMessageReportCallback(null);
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }
    }

    private void markRead() {
        final long thread = mThread;
        if (thread <= 0 || mHandlerHelper == null) {
            return;
        }
        mHandlerHelper.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                ConversationSqlManager.setChattingSessionRead(thread);
                IMChattingHelper.notifyConversationChanged();
            }
        });
    }

    /** Group chat ("peer" chat in the kit's words): the session is a group id. */
    public boolean isPeerChat() {
        return LocalCloud.isGroupId(mRecipients);
    }

    public long getmThread() {
        return mThread;
    }

    /** Reloads the newest page of the session's messages. */
    public void queryUIMessage() {
        if (!ownScreen) {
            return;
        }
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        messages.clear();
        if (mThread > 0) {
            messages.addAll(IMessageSqlManager.queryIMessageVersionList(mThread, PAGE, "0"));
        }
        mPageCount = IMessageSqlManager.qureyIMCountForSession(mThread) - messages.size();
        mECPullDownView.setIsCloseTopAllowRefersh(mPageCount <= 0);
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            mListView.setSelection(messages.size() - 1);
        }
    }

    private void loadOlder() {
        if (messages.isEmpty()) {
            return;
        }
        List<ECMessage> older = IMessageSqlManager.queryIMessageVersionList(mThread, PAGE,
                String.valueOf(messages.get(0).getId()));
        messages.addAll(0, older);
        mPageCount -= older.size();
        mECPullDownView.setIsCloseTopAllowRefersh(mPageCount <= 0 || older.isEmpty());
        adapter.notifyDataSetChanged();
        mListView.setSelection(older.size());
    }

    /** Shows a message that was just stored (sent from this screen). */
    public void notifyIMessageListView(ECMessage msg) {
        if (!ownScreen) {
            return;
        }
        if (mThread <= 0) {
            mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        }
        messages.add(msg);
        adapter.notifyDataSetChanged();
        mListView.setSelection(messages.size() - 1);
    }

    public void doDelMsgTips(final ECMessage msg, int position) {
        ECAlertDialog dialog = ECAlertDialog.buildAlert(this, "确定删除该消息？", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IMessageSqlManager.delSingleMsg(msg.getMsgId());
                ImgInfoSqlManager.getInstance().delImgInfo(msg.getMsgId());
                messages.remove(msg);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                IMChattingHelper.notifyConversationChanged();
            }
        });
        dialog.setTitle("删除消息");
        dialog.show();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private ECMessage newMessage(ECMessage.Type type) {
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setForm(LocalCloud.currentUser());
        msg.setTo(mRecipients);
        msg.setSessionId(mRecipients);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgTime(System.currentTimeMillis());
        return msg;
    }

    private void sendText() {
        String text = contentEdit.getText().toString();
        if (text.trim().length() == 0 || TextUtils.isEmpty(mRecipients)) {
            return;
        }
        ECMessage msg = newMessage(ECMessage.Type.TXT);
        msg.setBody(new ECTextMessageBody(text));
        IMChattingHelper.sendECMessage(msg);
        contentEdit.setText("");
        notifyIMessageListView(msg);
    }

    /** Sends the picture at path (copied into the kit's image directory) to this session. */
    public void sendImage(final String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists() || TextUtils.isEmpty(mRecipients)) {
            return;
        }
        final String to = mRecipients;
        mHandlerHelper.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                final ImgInfo info = ImgInfoSqlManager.getInstance().createImgInfo(path);
                if (info == null) {
                    ToastUtil.showMessage("图片发送失败");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ECMessage msg = newMessage(ECMessage.Type.IMAGE);
                        msg.setTo(to);
                        msg.setSessionId(to);
                        ECImageMessageBody body = new ECImageMessageBody();
                        body.setFileName(info.getBigImgPath());
                        body.setFileExt(DemoUtils.getExtensionName(info.getBigImgPath()));
                        body.setLocalUrl(new File(FileAccessor.getImagePathName(), info.getBigImgPath()).getAbsolutePath());
                        msg.setBody(body);
                        IMChattingHelper.sendImageMessage(info, msg);
                        notifyIMessageListView(msg);
                    }
                });
            }
        });
    }

    /** Press on "按住说话": records the voice (AMR) into the kit's file directory. */
    private void startVoice() {
        if (recorder != null || TextUtils.isEmpty(mRecipients)) {
            return;
        }
        voiceFile = new File(FileAccessor.getFilePathName(), System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            voiceStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            ToastUtil.showMessage("无法录音");
        }
    }

    /** Release: sends the recording as a voice message (send false, or under a second: dropped). */
    private void stopVoice(boolean send) {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - voiceStart + 500) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        if (!send || seconds < 1) {
            voiceFile.delete();
            if (send) {
                ToastUtil.showMessage("录音时间太短");
            }
            return;
        }
        ECMessage msg = newMessage(ECMessage.Type.VOICE);
        msg.setBody(new ECVoiceMessageBody(voiceFile, seconds));
        IMChattingHelper.sendECMessage(msg);
        notifyIMessageListView(msg);
    }

    /** Sends the file at path to this session. */
    public void handleAttachUrl(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mRecipients)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showMessage("文件不存在");
            return;
        }
        ECMessage msg = newMessage(ECMessage.Type.FILE);
        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName(file.getName());
        body.setFileExt(DemoUtils.getExtensionName(file.getName()));
        body.setLocalUrl(file.getAbsolutePath());
        body.setLength(file.length());
        msg.setBody(body);
        msg.setUserData("fileName=" + file.getName());
        IMChattingHelper.sendECMessage(msg);
        notifyIMessageListView(msg);
    }

    private void joinGroup() {
        ECGroupManager manager = ECDevice.getECGroupManager();
        if (manager == null) {
            ToastUtil.showMessage("未登录");
            return;
        }
        manager.joinGroup(mRecipients, "", new ECGroupManager.OnJoinGroupListener() {
            @Override
            public void onJoinGroupComplete(ECError error, String groupId) {
                if (error.errorCode == 200 || error.errorCode == ECGroupManager.ERR_ALREADY_JOINED) {
                    ToastUtil.showMessage(GroupSqlManager.getJoinState(groupId) ? "已加入群组" : "已发送加群申请");
                    showMembership();
                } else {
                    ToastUtil.showMessage(error.errorMsg);
                }
            }
        });
    }

    private void showPlusPanel() {
        final List<String> titles = new ArrayList<String>();
        titles.add("图片");
        titles.add("拍照");
        titles.add("文件");
        final ECCustomChatPlusExtendProvider plus = ECKitCustomProviderManager.getProvider(
                ECCustomProviderEnum.CHATTING_PROVIDER, ECCustomChatPlusExtendProvider.class);
        if (plus != null) {
            String[] custom = plus.getCustomPlusTitleArray(this, mRecipients);
            if (custom != null) {
                for (String t : custom) {
                    titles.add(t);
                }
            }
        }
        ECListDialog dialog = new ECListDialog(this, titles.toArray(new String[0]));
        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                if (position == 0 || position == 1) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, REQUEST_IMAGE);
                } else if (position == 2) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    startActivityForResult(i, REQUEST_FILE);
                } else if (plus != null) {
                    plus.onPlusExtendedItemClick(ECChattingActivity.this, titles.get(position), position, mUsername,
                            mRecipients);
                }
            }
        });
        dialog.setTitle("更多");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToLocal(data.getData(), requestCode == REQUEST_IMAGE ? FileAccessor.getImagePath()
                : FileAccessor.getFilePathName());
        if (path == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            sendImage(path);
        } else if (requestCode == REQUEST_FILE) {
            handleAttachUrl(path);
        }
    }

    private String copyToLocal(Uri uri, String dir) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            String name = uri.getLastPathSegment();
            File out = new File(dir, System.currentTimeMillis() + "-" + (name == null ? "attach" : new File(name).getName()));
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            } finally {
                in.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            ToastUtil.showMessage("无法读取所选文件");
            return null;
        }
    }

    @Override
    public void onMessageReport(ECError error, ECMessage message) {
        if (!ownScreen) {
            return;
        }
        for (ECMessage m : messages) {
            if (m.getMsgId() != null && m.getMsgId().equals(message.getMsgId())) {
                m.setMsgStatus(message.getMsgStatus());
            }
        }
        adapter.notifyDataSetChanged();
        if (error.errorCode != 200) {
            ToastUtil.showMessage("发送失败：" + error.errorMsg);
        }
    }

    @Override
    public void onPushMessage(String sessionId, List<ECMessage> msgs) {
        if (!ownScreen || mRecipients == null || !mRecipients.equals(sessionId)) {
            return;
        }
        mThread = ConversationSqlManager.querySessionIdForBySessionId(mRecipients);
        messages.addAll(msgs);
        adapter.notifyDataSetChanged();
        mListView.setSelection(messages.size() - 1);
        markRead();
    }

    private void onTextLongClick(final ECMessage msg) {
        String title = null;
        ECCustomChatActionProvider p = actionProvider();
        if (p != null) {
            title = p.onCustomChatMessageItemLongClick(this, msg);
        }
        ECListDialog dialog = new ECListDialog(this, new String[]{"删除", "复制", "转发"});
        dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                if (position == 0) {
                    doDelMsgTips(msg, messages.indexOf(msg));
                } else if (position == 2 && msg.getBody() instanceof ECTextMessageBody) {
                    // The app's forward screen (contacts, then groups) takes the text as extra "msg".
                    Intent forward = new Intent().setClassName(ECChattingActivity.this,
                            "com.jalrobex.view.contact.ZhuanfaContactActivity");
                    forward.putExtra("msg", ((ECTextMessageBody) msg.getBody()).getMessage());
                    startActivity(forward);
                } else if (msg.getBody() instanceof ECTextMessageBody) {
                    ClipboardUtils.copyFromEdit(ECChattingActivity.this, "text",
                            ((ECTextMessageBody) msg.getBody()).getMessage());
                    ToastUtil.showMessage("已复制");
                }
            }
        });
        dialog.setTitle(!TextUtils.isEmpty(title) ? title : msg.getDirection() == ECMessage.Direction.SEND
                ? LocalCloud.currentUser() : mUsername);
        dialog.show();
    }

    private static String describe(ECMessage msg) {
        if (msg.getBody() instanceof ECTextMessageBody) {
            return ((ECTextMessageBody) msg.getBody()).getMessage();
        }
        if (msg.getBody() instanceof ECVoiceMessageBody) {
            return "[语音] " + ((ECVoiceMessageBody) msg.getBody()).getDuration() + "\"";
        }
        if (msg.getBody() instanceof ECFileMessageBody) {
            String name = ((ECFileMessageBody) msg.getBody()).getFileName();
            return (msg.getType() == ECMessage.Type.IMAGE ? "[图片] " : "[文件] ") + (name == null ? "" : name);
        }
        return "";
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ECMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ECMessage msg = getItem(position);
            boolean sent = msg.getDirection() == ECMessage.Direction.SEND;
            Context c = ECChattingActivity.this;
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            ImageView avatar = new ImageView(c);
            avatar.setId(R.id.avatar_iv);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ECCustomChatActionProvider p = actionProvider();
                    if (p != null) {
                        p.onMessagePortRaitClick(ECChattingActivity.this, msg);
                    }
                }
            });
            LinearLayout bubble = new LinearLayout(c);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(pad, 0, pad, 0);
            if (!sent && isPeerChat()) {
                TextView name = new TextView(c);
                name.setId(R.id.nickname_tv);
                name.setText(msg.getForm());
                ECCustomChatListAdapterProvicer p = ECKitCustomProviderManager.getProvider(
                        ECCustomProviderEnum.CHATTING_LIST_DATAPTER_PROVIDER, ECCustomChatListAdapterProvicer.class);
                if (p != null) {
                    p.setChatUserDisplayName(name, msg.getForm(), c);
                }
                bubble.addView(name);
            }
            TextView text = new TextView(c);
            text.setText(describe(msg));
            text.setTag(new ViewHolderTag(msg));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ECCustomChatMessageItemProvider p = ECKitCustomProviderManager.getProvider(
                            ECCustomProviderEnum.IMESSAGE_ITEM_CLICK_PROVIDER, ECCustomChatMessageItemProvider.class);
                    if (p != null) {
                        p.ChattingMessageItemClick(ECChattingActivity.this, msg);
                    }
                }
            });
            if (msg.getType() == ECMessage.Type.IMAGE || msg.getType() == ECMessage.Type.FILE) {
                text.setOnLongClickListener(new ChattingListLongClickListener(ECChattingActivity.this, mUsername));
            } else {
                text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onTextLongClick(msg);
                        return true;
                    }
                });
            }
            bubble.addView(text);
            if (msg.getType() == ECMessage.Type.IMAGE && msg.getBody() instanceof ECFileMessageBody) {
                String local = ((ECFileMessageBody) msg.getBody()).getLocalUrl();
                if (local != null && new File(local).exists()) {
                    ImageView picture = new ImageView(c);
                    picture.setAdjustViewBounds(true);
                    picture.setMaxHeight(size * 3);
                    picture.setImageBitmap(BitmapFactory.decodeFile(local));
                    bubble.addView(picture);
                }
            }
            if (sent && msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
                TextView state = new TextView(c);
                state.setText(msg.getMsgStatus() == ECMessage.MessageStatus.FAILED ? "发送失败" : "发送中");
                bubble.addView(state);
            }
            if (sent) {
                row.addView(bubble);
                row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            } else {
                row.addView(avatar, new LinearLayout.LayoutParams(size, size));
                row.addView(bubble);
            }
            ECCustomChatActionProvider p = actionProvider();
            if (p != null) {
                p.setChattingUserIcon(new BaseHolder(avatar), msg);
            }
            return row;
        }
    }
}

/*
 * Shows the signed-in user's contacts as a letter-sorted list, with a header row for new-friend
 * requests and group chat, a footer with the count, and a side letter bar that jumps the list and
 * briefly shows the letter in a floating overlay window. getFriendData builds the contact list and
 * posts it to mHandler. The handler stores it in list, and setListView sorts it with
 * PinyinComparator and hands it to friendAdapter. onCreateView must run its setup steps in order,
 * since the footer, adapter and overlay it creates are used by the later steps and by every later
 * reload. A broadcast receiver, created only by the Context constructor, reloads the list on
 * contact changes and reports deletion results.
 */
package com.jalrobex.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.globalvariable.FriendVariable;
import com.jalrobex.adapter.FriendAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.ui.MyLetterListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.FriendManagerUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.contact.ContactsSearchActivity;
import com.jalrobex.view.friend.FriendApplyNotifyListActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录Fragment
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ContactListFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnTouchListener, View.OnClickListener {
    /**
     * ListView
     */
    private ListView mListView;

    /**
     * 首字母侧边栏
     */
    private MyLetterListView sidebar;

    /**
     * 字母Overlay
     */
    private TextView tvOverlay;

    /**
     * WindowManager
     */
    private WindowManager windowManager;

    /**
     * 帧布局
     */
    private FrameLayout frameLayoutContent;

    /**
     * PinyinComparator
     */
    private PinyinComparator pinyinComparator;

    /**
     * 要显示的数据
     */
    private List<VCard> list;
    /**
     * 显示要用的数据
     */
    private List<VCard> vcList;

    /**
     * 底部结果显示TextView
     */
    private TextView tvCount;

    /**
     * 新的朋友
     */
    private RelativeLayout rlNewFriend;
    private FriendAdapter friendAdapter;

    /**
     * 群组聊天
     */
    private RelativeLayout rlGroupChat;
    /**
     * OverlayThread
     */
    private OverlayThread overlayThread;

    /**
     * 更新数据广播
     */
    private UpdateFriendReceiver updateFriendReceiver;
    // True when the last loaded list was empty; only then does a click on the footer open contact
    // search.
    private boolean flag = false;

    private final String LOG_TAG = ContactListFragment.class.getName();
    // Message code for handleMessage that triggers contact icon preloading, distinct from code 1
    // used for a data reload.
    private final int PRE_LOAD_CONTACTS_ICON = 10;

    // Callback for the host so the conversation list can be refreshed after a friend's chat
    // messages are deleted here.
    public interface UpdateConversationListFragmentListener {
        /**
         * 刷新会话列表
         */
        void refreshConversation();
    }

    private UpdateConversationListFragmentListener updateConversationListFragmentListener;

    /**
     *设置会话列表更新监听事件
     */
    public void setConversationListFragmentListener(
            UpdateConversationListFragmentListener updateConversationListFragmentListener) {
        this.updateConversationListFragmentListener = updateConversationListFragmentListener;
    }


    public ContactListFragment() {
        super();
    }

    // Registers the update receiver for both actions on the given context, limited by
    // FriendVariable.PERMISSION_FRIEND_DATA so only senders holding that permission reach it; with
    // the no-argument constructor no receiver exists and onDestroy skips unregistering.
    public ContactListFragment(Context context) {
        super();
        updateFriendReceiver = new UpdateFriendReceiver();
        IntentFilter filter = new IntentFilter("gaca_action_update_friend_data");
        filter.addAction("com.gacg.update.contacts.list.ui.data");
        context.registerReceiver(updateFriendReceiver, filter, FriendVariable.PERMISSION_FRIEND_DATA, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = null;
        // The steps depend on their order: setViews finds mListView, addHeaderAndFooter needs it
        // and creates tvCount and friendAdapter, getFriendData returns early without tvCount, and
        // initListener wires the views created above. Any exception is only printed, so the
        // returned layout may be partly set up or null.
        try {
            layout = View.inflate(getActivity(), R.layout.fragment_contact, null);
            setViews(layout);
            addHeaderAndFooter(inflater);
            initOverlay(inflater);
            getFriendData();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * 初始字母提示Overlay
     */
    @SuppressLint("RtlHardcoded")
    private void initOverlay(LayoutInflater inflater) {
        tvOverlay = (TextView) inflater.inflate(R.layout.overlay, null);
        tvOverlay.setVisibility(View.INVISIBLE);
        // The overlay is its own application window, not part of the fragment layout, and is
        // flagged so it takes neither touches nor focus and does not block the list under it.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvOverlay, lp);
    }

    @Override
    public void onDestroyView() {
        // Removes the overlay window together with the views so it does not outlive them; nulling
        // it keeps a second call from removing it twice.
        if (windowManager != null && tvOverlay != null) {
            windowManager.removeView(tvOverlay);
            tvOverlay = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters through the current activity; reached only when the Context constructor
        // created the receiver.
        if (updateFriendReceiver != null) {
            getActivity().unregisterReceiver(updateFriendReceiver);
        }
        super.onDestroy();
    }

    private void setViews(View layout) {
        mListView = (ListView) layout.findViewById(R.id.listview_general);
        sidebar = (MyLetterListView) layout.findViewById(R.id.sideBar);
        frameLayoutContent = (FrameLayout) layout.findViewById(R.id.framelayout_content);
        pinyinComparator = new PinyinComparator();
        overlayThread = new OverlayThread();
    }

    /**
     * listView的头部和底部
     */
    private void addHeaderAndFooter(LayoutInflater inflater) {
        // 新的朋友和群聊
        View headerView = inflater.inflate(R.layout.contact_list_header, null);
        rlNewFriend = (RelativeLayout) headerView.findViewById(R.id.rl_new_friend);
        rlGroupChat = (RelativeLayout) headerView.findViewById(R.id.rl_groud_chat);
        // The header takes list position 0, so adapter positions are one lower than ListView
        // positions, which the side bar handler offsets for.
        mListView.addHeaderView(headerView);

        // 底部
        View footerView = inflater.inflate(R.layout.contact_list_footer, null);
        tvCount = (TextView) footerView.findViewById(R.id.tv_content);
        // Added as not selectable so list item clicks skip it; taps reach tvCount's own click
        // listener instead.
        mListView.addFooterView(footerView, null, false);

        friendAdapter = new FriendAdapter(getActivity(), R.layout.item_list_contact);
        mListView.setAdapter(friendAdapter);
    }


    private void initListener() {
        rlNewFriend.setOnClickListener(this);
        rlGroupChat.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        frameLayoutContent.setOnTouchListener(this);


        tvCount.setOnClickListener(this);

        sidebar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                tvOverlay.setText(s);
                tvOverlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before reposting restarts the timer on each letter
                // change, so the overlay stays visible while the finger moves and vanishes 1500 ms
                // after the last change.
                mHandler.removeCallbacks(overlayThread);
                mHandler.postDelayed(overlayThread, 1500);

                try {
                    // The arrow entry scrolls to the very top, header included.
                    if (s.equals("↑")) {
                        mListView.setSelection(0);
                    } else {
                        // Looks up the first adapter row for the letter; -1 means no contact under
                        // it, and the list stays where it is. If the letter's first contact is at
                        // adapter row 3, setSelection(4) is used because the header fills row 0.
                        int position = friendAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            mListView.setSelection(position + 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取联系人数据
     */
    public void getFriendData() {
        // Skips the reload when the fragment is detached or its views are not built yet, as can
        // happen when a broadcast arrives before onCreateView or after the fragment is gone.
        if (getActivity() == null || tvCount == null) {
            return;
        }
        String userId = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
        // Each of four fixed account ids gets fixed entries for the other three; any other
        // account, or none saved, leaves the list empty, which setListView shows as the no-friends
        // footer.
        vcList = new ArrayList<VCard>();
        if ("101".equals(userId)) {
            VCard vCard2 = new VCard("102", "", "", "0", "王老师", "", 0, 0, "c", "", "", "", "", "王老师", 0);
            VCard vCard3 = new VCard("201", "", "", "0", "刘小明", "", 0, 0, "c", "", "", "", "", "刘小明", 0);
            VCard vCard4 = new VCard("202", "", "", "1", "周大伟", "", 0, 0, "c", "", "", "", "", "周大伟", 1);
            vcList.add(vCard2);
            vcList.add(vCard3);
            vcList.add(vCard4);
        } else if ("102".equals(userId)) {
            VCard vCard1 = new VCard("101", "", "", "1", "赵老师", "", 0, 0, "c", "", "", "", "", "赵老师", 1);
            VCard vCard2 = new VCard("201", "", "", "0", "刘小明", "", 0, 0, "c", "", "", "", "", "刘小明", 0);
            VCard vCard3 = new VCard("202", "", "", "1", "周大伟", "", 0, 0, "c", "", "", "", "", "周大伟", 1);
            vcList.add(vCard1);
            vcList.add(vCard2);
            vcList.add(vCard3);
        } else if ("201".equals(userId)) {
            VCard vCard1 = new VCard("101", "", "", "1", "赵老师", "", 0, 0, "c", "", "", "", "", "赵老师", 1);
            VCard vCard2 = new VCard("102", "", "", "0", "王老师", "", 0, 0, "c", "", "", "", "", "王老师", 0);
            VCard vCard3 = new VCard("202", "", "", "1", "周大伟", "", 0, 0, "c", "", "", "", "", "周大伟", 1);
            vcList.add(vCard1);
            vcList.add(vCard2);
            vcList.add(vCard3);
        } else if ("202".equals(userId)) {
            VCard vCard1 = new VCard("101", "", "", "1", "赵老师", "", 0, 0, "c", "", "", "", "", "赵老师", 1);
            VCard vCard3 = new VCard("201", "", "", "0", "刘小明", "", 0, 0, "c", "", "", "", "", "刘小明", 0);
            VCard vCard2 = new VCard("102", "", "", "0", "王老师", "", 0, 0, "c", "", "", "", "", "王老师", 0);
            vcList.add(vCard1);
            vcList.add(vCard2);
            vcList.add(vCard3);
        }

        // The list is posted to mHandler rather than applied directly, so the adapter update runs
        // in handleMessage on the handler's thread, also when this is called from the receiver.
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) vcList);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 1;
        mHandler.sendMessage(msg);

    }

    // Needs list set by the handler. An empty list sets flag and shows the add-friend prompt;
    // otherwise the list is sorted in place and the footer shows the count, so three contacts give
    // " 3 位好友".
    private void setListView() {
        if (!list.isEmpty()) {
            flag = false;
            Collections.sort(list, pinyinComparator);
            tvCount.setText(" " + list.size() + " 位好友");
        } else {
            flag = true;
            tvCount.setText("您暂时没有好友，请点击此处添加!");
        }
        friendAdapter.setData(list);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            VCard person = (VCard) parent.getItemAtPosition(pos);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", person);
            Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            AnimTools.rightToLeft(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int pos, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.delete_friend, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    ECAlertDialog buidler = ECAlertDialog.buildAlert(getActivity(), R.string.are_you_sure_delete_this_friend, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            VCard friend = (VCard) parent.getItemAtPosition(pos);

                            String from = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
                            String friendId = friend.getId();
                            FriendManagerUtil friendManagerUtil = new FriendManagerUtil(getActivity());
                            friendManagerUtil.deleteFriend(from, friendId);
                        }
                    });
                    buidler.setTitle(R.string.app_tip);
                    buidler.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Footer taps open contact search only when flag marks the list empty; with contacts the
        // footer does nothing.
        switch (v.getId()) {
            case R.id.rl_new_friend:
                Intent intent = new Intent(getActivity(), FriendApplyNotifyListActivity.class);
                startActivity(intent);
                AnimTools.rightToLeft(getActivity());
                break;
            case R.id.rl_groud_chat:
                ECDeviceKit.getIMKitManager().startGroupListActivity();
                AnimTools.rightToLeft(getActivity());
                break;
            case R.id.tv_content:
                if (flag) {
                    Intent intent1 = new Intent(getActivity(), ContactsSearchActivity.class);
                    startActivity(intent1);
                    AnimTools.rightToLeft(getActivity());
                }
                break;
            default:
                break;
        }
    }

    // Run by mHandler on the handler's thread rather than as a separate thread; it hides the
    // letter overlay.
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            tvOverlay.setVisibility(View.GONE);
        }

    }

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private class PinyinComparator implements Comparator<VCard> {

        /**
         * Equal keys compare as 0; "@" sorts before and "#" after every other key; the rest use
         * String.compareTo. For example "@" against "a" gives -1, "#" against "z" gives 1, and "b"
         * against "a" gives a positive number.
         */
        public int compare(VCard o1, VCard o2) {
            if (o1.getPinyin().equals(o2.getPinyin())) {
                return 0;
            } else if (o1.getPinyin().equals("@")
                    || o2.getPinyin().equals("#")) {
                return -1;
            } else if (o1.getPinyin().equals("#")
                    || o2.getPinyin().equals("@")) {
                return 1;
            } else {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        }
    }

    // Created with the no-argument Handler constructor, so it is tied to the looper of the thread
    // that builds the fragment.
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // Replaces list with the list from the message's Bundle before setListView
                    // reads it.
                    list = (List<VCard>) data.get("data");
                    setListView();
                    break;
                case PRE_LOAD_CONTACTS_ICON:
                    // Message code 10 preloads contact icons for the current activity.
                    UserIconUtils.preloadingContactsIcon(getActivity());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets touches on the content frame pass on to the views below.
        return false;
    }

    /**
     * 监听好友更新接受广播
     *
     */
    class UpdateFriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list-update action just reloads. The other action carries a boolean "data"
            // result: on success it reloads and, when a "friendId" extra is present, deletes that
            // contact's chat messages and asks the conversation list to refresh; on failure it
            // shows the delete-failed toast.
            if (intent.getAction().equals("com.gacg.update.contacts.list.ui.data")) {
                getFriendData();
            } else {
                boolean isSuccess = intent.getBooleanExtra("data", false);
                if (isSuccess) {
                    try {
                        getFriendData();
                        String friendId = intent.getStringExtra("friendId");
                        if (friendId != null) {
                            IMessageSqlManager.deleteChattingMessage(friendId);
                            if (updateConversationListFragmentListener != null) {
                                updateConversationListFragmentListener.refreshConversation();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showMessage(R.string.friend_delete_failed);
                }
            }
        }
    }

}

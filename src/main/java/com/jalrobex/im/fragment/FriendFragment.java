/*
 * Shows the user's friends as a list sorted by pinyin. A header links to friend requests and group
 * chats, and a footer shows the friend count. A letter sidebar jumps through the list and flashes
 * the touched letter in a floating overlay. Friends are read from the local database on a
 * background thread and passed to mHandler, which sorts them and fills the adapter on the
 * handler's thread. A permission-guarded broadcast receiver reloads the list when contacts change;
 * after a successful delete it also clears that friend's chat messages and asks the conversation
 * listener to refresh. onCreateView must run its setup steps in order, because later steps use the
 * list, adapter and overlay built by earlier ones.
 */
package com.jalrobex.im.fragment;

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
import android.util.Log;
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
import com.jalrobex.storage.FriendSqlManager;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment is its own listener for item clicks, long clicks, touches and view clicks;
 * initListener wires it to the views.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class FriendFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, View.OnClickListener{
	private MyLetterListView sidebar;
	private ListView mListView;					//联系人列表
	private List<VCard> list;					//联系人list
	private TextView tvOverlay;					//位于列表中央的拼音文本
	private WindowManager windowManager;		//用于显示悬浮字母
	private OverlayThread overlayThread;
	private PinyinComparator pinyinComparator;
	private FrameLayout frameLayoutContent;
	// Set to true by setListView when the loaded list is empty; onClick only opens contact search
	// from the footer while it is true.
	private boolean flag = false;
	private final String LOG_TAG = FriendFragment.class.getName();
	private TextView tvCount;					//联系人数量
	private FriendAdapter friendAdapter;		//联系人Adapter
	// Message code for icon preloading, kept distinct from code 1, which carries the friend list.
	private final int PRE_LOAD_CONTACTS_ICON = 10;	//预加载联系人头像
	private RelativeLayout rlNewFriend,rlGroupChat;	//新的好友,群聊
	private UpdateFriendReceiver updateFriendReceiver;
	// Set through setConversationListFragmentListener and may stay null, so it is checked before
	// each use.
	private UpdateConversationListFragmentListener updateConversationListFragmentListener;
	public FriendFragment() {
		super();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Context constructor may already have created and registered the receiver; this check
		// keeps it from being registered twice.
		if (updateFriendReceiver == null) {
			updateFriendReceiver = new UpdateFriendReceiver();
			IntentFilter filter = new IntentFilter("gaca_action_update_friend_data");
			filter.addAction("com.gacg.update.contacts.list.ui.data");
			// Only senders holding FriendVariable.PERMISSION_FRIEND_DATA can deliver these
			// actions; onDestroy unregisters the receiver.
			getActivity().registerReceiver(updateFriendReceiver, filter, FriendVariable.PERMISSION_FRIEND_DATA, null);
		}
	}
	// Registers the receiver at construction, against the given context instead of the hosting
	// activity; onCreate then sees the field set and skips its own registration.
	public FriendFragment(Context context) {
		super();
		updateFriendReceiver = new UpdateFriendReceiver();
		IntentFilter filter = new IntentFilter("gaca_action_update_friend_data");
		filter.addAction("com.gacg.update.contacts.list.ui.data");
		context.registerReceiver(updateFriendReceiver, filter, FriendVariable.PERMISSION_FRIEND_DATA, null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// If any step throws, the trace is printed and the returned view may be null or only
		// partly wired.
		try {
			view = View.inflate(getActivity(), R.layout.fragment_contact, null);
			setViews(view);										//初始化控件
			addHeaderAndFooter(inflater);						//添加顶部View与底部View
			initOverlay(inflater);								//在屏幕中央显示滑动拼音文本
            // Loading is asynchronous, so list stays unset until mHandler receives message 1 and
            // calls setListView.
            getFriendData();			                                //获取联系人数据
			initListener();										//初始化监听器
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;		
	}
	
	/**
	 * 初始化联系人位于屏幕中央的拼音文本
	 * @param inflater
	 */
	private void initOverlay(LayoutInflater inflater) {
		tvOverlay = (TextView) inflater.inflate(R.layout.overlay, null);
		tvOverlay.setVisibility(View.INVISIBLE);
		// The overlay wraps its content, sits in the application window and is neither focusable
		// nor touchable, so touches pass through to the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The overlay lives in the window manager rather than in the fragment layout, so
		// onDestroyView must remove it explicitly.
		windowManager.addView(tvOverlay, lp);
	}
	@Override
	public void onDestroyView() {
		// Drops any pending hide so OverlayThread does not run against a torn-down view.
		mHandler.removeCallbacks(overlayThread);
		// Removes the overlay only while it is still attached; a view that was never added or was
		// already removed is skipped.
		if (windowManager != null && tvOverlay != null && tvOverlay.getParent() != null) {
			windowManager.removeView(tvOverlay);
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		if(updateFriendReceiver != null) {
			getActivity().unregisterReceiver(updateFriendReceiver);
		}
		super.onDestroy();
	}
	public void setConversationListFragmentListener(UpdateConversationListFragmentListener updateConversationListFragmentListener) {
		this.updateConversationListFragmentListener = updateConversationListFragmentListener;
	}
	
	/**
	 * 初始化联系人列表
	 * @param view
	 */
	private void setViews(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_general);
		sidebar = (MyLetterListView) view.findViewById(R.id.sideBar);
		frameLayoutContent = (FrameLayout) view.findViewById(R.id.framelayout_content);
		pinyinComparator = new PinyinComparator();
		overlayThread = new OverlayThread();
	}
	
	/**
	 * 添加顶部View与底部View
	 * @param inflater
	 */
	private void addHeaderAndFooter(LayoutInflater inflater) {
		/***********************添加List的顶部View***********************/
		View headerView = inflater.inflate(R.layout.contact_list_header, null);
		rlNewFriend = (RelativeLayout)headerView.findViewById(R.id.rl_new_friend);
		rlGroupChat = (RelativeLayout)headerView.findViewById(R.id.rl_groud_chat);
		
		// The header sits at list row 0, so every adapter position is one less than its list row;
		// the sidebar handler adds 1 for this.
		mListView.addHeaderView(headerView);
		/***********************添加List的底部View***********************/
		View footerView = inflater.inflate(R.layout.contact_list_footer, null);
		tvCount = (TextView) footerView.findViewById(R.id.tv_content);
		// Passing false makes the footer row unselectable; taps reach it only through tvCount's
		// own click listener.
		mListView.addFooterView(footerView, null, false);
		
		// The adapter is set after the header and footer have been added to the list.
		friendAdapter = new FriendAdapter(getActivity(),R.layout.item_list_contact);
		mListView.setAdapter(friendAdapter);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		rlNewFriend.setOnClickListener(this);
		rlGroupChat.setOnClickListener(this);
		mListView.setOnItemClickListener(this);	
		mListView.setOnItemLongClickListener(this);
		frameLayoutContent.setOnTouchListener(this);
		tvCount.setOnClickListener(this);
		sidebar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener(){
			public void onTouchingLetterChanged(String s) {
				tvOverlay.setText(s);
				tvOverlay.setVisibility(View.VISIBLE);
				// Cancels the earlier hide and schedules a new one, so the letter disappears 1500
				// ms after the last touch. For example, touching A and then B one second later
				// hides the overlay at about 2.5 s.
				mHandler.removeCallbacks(overlayThread);
				mHandler.postDelayed(overlayThread, 1500);

				try {
					// The arrow entry scrolls to row 0, the header.
					if (s.equals("↑")) {
						mListView.setSelection(0);
					} else {
						// A result of -1 means no friend starts with that letter, so the list does
						// not move. For example, if the first B friend is adapter index 3, the
						// list selects row 4 because the header takes row 0.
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
		try {
			new Thread() {
				@Override
				public void run() {
				try {
					// Sent before the data message on the same handler, so icon preloading is
					// handled before setListView runs.
					mHandler.sendEmptyMessage(PRE_LOAD_CONTACTS_ICON);
					// The account stored in shared preferences picks whose friends are read from
					// FriendSqlManager.
					String userId = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
					List<VCard> vcs = FriendSqlManager.getInstance().getAllFriends(userId);
					Bundle bundle = new Bundle();
					// The list travels to mHandler under the key "data" and is cast back to
					// List<VCard> in case 1.
					bundle.putSerializable("data", (Serializable)vcs);
					Message msg = new Message();
					msg.setData(bundle);
					msg.what = 1;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					Log.e(LOG_TAG, "获取好友失败!", e);
				}
				super.run();
			}
		}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * description:设置联系人列表
	 */
	private void setListView() {
		if (!list.isEmpty()) {
			flag = false;
			// Sorts in place with PinyinComparator before the adapter receives the list.
			Collections.sort(list, pinyinComparator);
			tvCount.setText(" "+list.size() + " 位好友");
		} else {
			flag = true;
			tvCount.setText("您暂时没有好友，请点击此处添加!");
		}
		friendAdapter.setData(list);
		friendAdapter.notifyDataSetChanged();
	}
	
	// Orders cards by pinyin string. Equal strings give 0, "@" sorts before everything and "#"
	// after everything, and all other values use String.compareTo. For example, "@" against "A"
	// gives -1, "#" against "Z" gives 1, and "A" against "B" gives a negative result.
	private class PinyinComparator implements Comparator<VCard> {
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			// getItemAtPosition goes through the list's header-aware adapter, so pos counts the
			// header row.
			VCard friend = (VCard) parent.getItemAtPosition(pos);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data",friend);
			Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//长按删除联系人
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, final int pos, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.delete_friend, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
					ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(), R.string.are_you_sure_delete_this_friend, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The card is looked up by the captured pos when the user confirms,
							// not when the long press happens.
							VCard vCard = (VCard)parent.getItemAtPosition(pos);
							String from = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
							String friendId = vCard.getId();
							FriendManagerUtil manager = new FriendManagerUtil(getActivity());
							manager.deleteFriend(from, friendId);
						}
					});
					buildAlert.setTitle(R.string.app_tip);
					buildAlert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	//“更新”handler消息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// Replaces list with the freshly loaded list before sorting and display.
				list = (List<VCard>) bundle.get("data");
				setListView();
				break;
			case PRE_LOAD_CONTACTS_ICON:
				UserIconUtils.preloadingContactsIcon(getActivity());
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			tvOverlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新与好友相关的UI,接收的广播包括:
	 * 1.com.gacg.update.contacts.list.ui.data:		刷新好友列表UI
	 * 2.gaca_action_update_friend_data:			确认删除好友
	 */
	class UpdateFriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.gacg.update.contacts.list.ui.data")) {
				getFriendData();
			} else {
				boolean isSuccess = intent.getBooleanExtra("data", false);
				if(isSuccess) {
					try {
						getFriendData();
						String friendId = intent.getStringExtra("friendId");
						// Without a friendId the list still reloads, but no chat messages are
						// deleted and the conversation listener is not called.
						if(friendId != null) {
							IMessageSqlManager.deleteChattingMessage(friendId);
							if(updateConversationListFragmentListener != null) {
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

	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touches on the content frame unconsumed, so they still reach the
		// views inside it.
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_content:	//添加好友
			// The footer acts as an add-friend shortcut only when the last load was empty.
			if(flag) {
				Intent intent = new Intent(getActivity(),ContactsSearchActivity.class);
				startActivity(intent);
				AnimTools.rightToLeft(getActivity());
			}
			break;
		case R.id.rl_new_friend:
			 Intent intent = new Intent(getActivity(), FriendApplyNotifyListActivity.class);
			 startActivity(intent);
			 AnimTools.rightToLeft(getActivity());
			break;
		case R.id.rl_groud_chat:
			ECDeviceKit.getIMKitManager().startGroupListActivity();
			AnimTools.rightToLeft(getActivity());
			break;
		default:
			break;
		}
	}

	// Implemented by whoever must refresh conversations after this fragment deletes a friend's
	// chat messages.
	public interface UpdateConversationListFragmentListener {
		public void refreshConversation();
	}
}

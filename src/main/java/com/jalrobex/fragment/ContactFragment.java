/*
 * Shows the logged-in account's friends from the local database as a pinyin-sorted list with a
 * letter sidebar, a header linking to friend requests and group chat, and a footer that shows the
 * count or, when the list is empty, opens contact search. Loading runs on a worker thread that
 * hands the list to mHandler, which sorts it and feeds FriendAdapter on the main thread.
 * Broadcasts caught by UpdateFriendReceiver trigger the same reload, and after a successful friend
 * deletion they also clear that friend's chat messages and ask the registered listener to refresh
 * conversations.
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
 * 暂无好友则显示暂无联系人
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "ValidFragment" })
public class ContactFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnTouchListener, View.OnClickListener {

	// 获取到好友列表的标志（true-没有获取到数据 false-获取到了数据）
	private boolean flag = false;

	private final String LOG_TAG = ContactFragment.class.getName();

	/** 好友数据 */
	private List<VCard> list;
	private FriendAdapter friendAdapter;
	private PinyinComparator pinyinComparator;
	private UpdateConversationListFragmentListener updateConversationListFragmentListener;

	/**
	 * 控件
	 */
	private TextView tvCount;
	private RelativeLayout rlNewFriend, rlGroupChat;
	public TextView tvOverlay;
	private ListView mListView;
	private MyLetterListView sidebar;
	private FrameLayout frameLayoutContent;
	public WindowManager windowManager;
	private OverlayThread overlayThread;

	private UpdateFriendReceiver updateFriendReceiver;
	
	//消息标志,通知预加载联系人头像
	private final int PRE_LOAD_CONTACTS_ICON = 10;

	public ContactFragment() {
	}

	// Only this constructor registers the receiver; with the no-argument constructor
	// updateFriendReceiver stays null, so onDestroy skips unregistering. Senders must hold
	// FriendVariable.PERMISSION_FRIEND_DATA for their broadcast to be delivered.
	public ContactFragment(Context context) {
		updateFriendReceiver = new UpdateFriendReceiver();
		IntentFilter filter = new IntentFilter(
				"gaca_action_update_friend_data");
		filter.addAction("com.gacg.update.contacts.list.ui.data");

		context.registerReceiver(updateFriendReceiver, filter, FriendVariable.PERMISSION_FRIEND_DATA, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mMainView = null;
		// Order matters: setViews must find mListView before headers are added, and initListener
		// needs rlNewFriend, rlGroupChat and tvCount from the header and footer. Any exception is
		// only printed, so the method can return null or a partly set up view.
		try {
			mMainView = View.inflate(getActivity(),
					R.layout.fragment_contact, null);
			setViews(mMainView);
			addHeaderAndFooter(inflater);
			initOverlay(inflater);
			getFriendData();
			initListener();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMainView;
	}

	// 初始化弹出层
	private void initOverlay(LayoutInflater inflater) {
		// A second onCreateView would otherwise leave the earlier overlay attached to the window;
		// the earlier windowManager is used to remove it.
		if (tvOverlay != null) {
			windowManager.removeView(tvOverlay);
		}
		tvOverlay = (TextView) inflater.inflate(R.layout.overlay, null);
		tvOverlay.setVisibility(View.INVISIBLE);
		// The letter popup floats above the activity and can take neither focus nor touches, so
		// scrolling the list underneath keeps working.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(tvOverlay, lp);

	}

	@Override
	public void onDestroy() {
		// Null when the no-argument constructor was used, since nothing was registered then.
		if (updateFriendReceiver != null) {
			getActivity().unregisterReceiver(updateFriendReceiver);
		}
		if (tvOverlay != null) {
			windowManager.removeView(tvOverlay);
		}
		super.onDestroy();
	}

	/** 设置更新会话列表界面回调监听器 */
	public void setConversationListFragmentListener(
			UpdateConversationListFragmentListener l) {
		this.updateConversationListFragmentListener = l;
	}

	class UpdateFriendReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// The contacts-list action just reloads; the other registered action carries the
			// outcome of a friend deletion in the boolean extra named data.
			if (intent.getAction().equals(
					"com.gacg.update.contacts.list.ui.data")) {
				getFriendData();
			} else {
				// A missing data extra counts as failure and shows the delete-failed toast.
				boolean isSuccess = intent.getBooleanExtra("data", false);
				if (isSuccess) {
					try {
						getFriendData();
						// friendId is optional; without it only the list is reloaded and no chat
						// history is touched.
						String friendId = intent.getStringExtra("friendId");
						if (friendId != null) {
							IMessageSqlManager.deleteChattingMessage(friendId);
							if (updateConversationListFragmentListener != null)
								updateConversationListFragmentListener
										.refreshConversation();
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

	private void setViews(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_general);
		sidebar = (MyLetterListView) view.findViewById(R.id.sideBar);
		frameLayoutContent = (FrameLayout) view
				.findViewById(R.id.framelayout_content);
		pinyinComparator = new PinyinComparator();
		overlayThread = new OverlayThread();
	}

	private void addHeaderAndFooter(LayoutInflater inflater) {
		// 添加头部和尾部
		View headerView = inflater.inflate(R.layout.contact_list_header, null);
		rlNewFriend = (RelativeLayout) headerView
				.findViewById(R.id.rl_new_friend);
		rlGroupChat = (RelativeLayout) headerView
				.findViewById(R.id.rl_groud_chat);
		mListView.addHeaderView(headerView);

		View footerView = inflater.inflate(R.layout.contact_list_footer, null);
		tvCount = (TextView) footerView.findViewById(R.id.tv_content);
		// Passing false makes the footer unselectable as a list item; its TextView still gets its
		// own click listener in initListener.
		mListView.addFooterView(footerView, null, false);

		friendAdapter = new FriendAdapter(getActivity(),
				R.layout.item_list_contact);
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
					public void onTouchingLetterChanged(final String s) {
						tvOverlay.setText(s);
						tvOverlay.setVisibility(View.VISIBLE);
						// Removing the pending hide before posting it again restarts the 200 ms
						// timer, so the popup stays up while the finger moves and hides 200 ms
						// after the last letter change.
						mHandler.removeCallbacks(overlayThread);
						mHandler.postDelayed(overlayThread, 200);
						try {
							// 该字母首次出现的位置
							if (s.equals("↑")) {
								mListView.setSelection(0);// 滑动到首部
							} else {
								int position = friendAdapter
										.getPositionForSection(s.charAt(0));
								// The adapter gives -1 when no friend starts with that letter,
								// leaving the list where it is; otherwise one is added because the
								// header view holds list position 0, so adapter position 3 becomes
								// list position 4.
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
	 * 从本地数据库获取所有的好友
	 */
	public void getFriendData() {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						// The icon preload request is queued before the database query, so the
						// main thread can handle it while friends are still loading.
						mHandler.sendEmptyMessage(PRE_LOAD_CONTACTS_ICON);
						String userId = SharedPreferencesUtils.getInstances(
								getActivity()).getString("account");
						List<VCard> vcs = FriendSqlManager.getInstance()
								.getAllFriends(userId);

						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) vcs);

						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 1;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						// A failure is only logged and no message with what 1 is sent, so the list
						// keeps its previous contents.
						Log.e(LOG_TAG, "获取好友失败!", e);
					}
					super.run();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// handler处理消息的机制
	// 后台线程取到数据之后，通过handler发消息给主线程，然后执行下面的handler方法
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// Replaces the whole list with the freshly loaded one; setListView then sorts it
				// in place.
				list = (List<VCard>) bundle.get("data");
				setListView();
				break;
			case PRE_LOAD_CONTACTS_ICON:
				// The worker thread may answer after this fragment has left its activity.
				if (getActivity() != null) {
					UserIconUtils.preloadingContactsIcon(getActivity());
				}
			// The preload case has no break and falls through to here, which only breaks.
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 给ListView设置数据
	 */
	private void setListView() {
		// flag marks an empty result so that tapping the footer opens contact search only then; a
		// non-empty list shows its size, so 12 friends gives " 12 位好友".
		if (!list.isEmpty()) {
			flag = false;
			Collections.sort(list, pinyinComparator);
			if (tvCount != null) {
				tvCount.setText(" " + list.size() + " " + "位好友");
			}
		} else {
			flag = true;
			if (tvCount != null) {
				tvCount.setText("您暂时没有好友，请点击此处添加!");
			}
		}
		friendAdapter.setData(list);
		friendAdapter.notifyDataSetChanged();
	}

	/**
	 * 过滤之后的数据进行排序显示
	 */
	private class PinyinComparator implements Comparator<VCard> {
		@Override
		public int compare(VCard lhs, VCard rhs) {
			if (lhs.getPinyin().equals(rhs.getPinyin())) {
				return 0;
			}
			// After the tie check, "@" always sorts first, "#" always last, and all other keys in
			// String.compareTo order: lhs "#" against rhs "B" passes the first test, fails the
			// second because lhs is "#", and returns 1; lhs "@" against any other key returns -1.
			return (!lhs.getPinyin().equals("@") && !rhs.getPinyin()
					.equals("#")) ? ((!lhs.getPinyin().equals("#") && !rhs
					.getPinyin().equals("@")) ? lhs.getPinyin().compareTo(
					rhs.getPinyin()) : 1) : -1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			// getItemAtPosition goes through the list's header-aware adapter, so pos counts the
			// header row and needs no adjustment here.
			VCard friend = (VCard) parent.getItemAtPosition(pos);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", friend);
			Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除item的事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Deletion takes two confirmations: this dialog's delete button, then an ECAlertDialog
		// asking whether to delete this friend.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(
				R.string.delete_friend,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							dialog.dismiss();
							ECAlertDialog buildAlert = ECAlertDialog
									.buildAlert(
											getActivity(),
											R.string.are_you_sure_delete_this_friend,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The row is looked up only when the second dialog
													// is confirmed, using the parent and pos captured
													// from the long press.
													VCard vCard = (VCard)parent.getItemAtPosition(pos);
													String from = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
													String friendId = vCard.getId();
													
													FriendManagerUtil util = new FriendManagerUtil(getActivity());
													// deleteFriend is called with the logged-in account
													// and the friend's id.
													util.deleteFriend(from,friendId);
												}
											});
							buildAlert.setTitle(R.string.app_tip);
							buildAlert.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * 隐藏首字母弹出层
	 */
	private class OverlayThread implements Runnable {
		/**
		 * Despite its name this is only a Runnable posted to mHandler, so it runs on the main
		 * thread.
		 */
		@Override
		public void run() {
			tvOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_new_friend:// 新的朋友
			Intent intent = new Intent(getActivity(),
					FriendApplyNotifyListActivity.class);
			startActivity(intent);
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.rl_groud_chat:// 群组
			ECDeviceKit.getIMKitManager().startGroupListActivity();
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.tv_content:// 点击添加朋友
			// 如果没有数据的情况下，才可以被点击
			if (flag) {
				Intent intent1 = new Intent(getActivity(),
						ContactsSearchActivity.class);
				startActivity(intent1);
				AnimTools.rightToLeft(getActivity());
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unhandled, so the content frame's children still
		// receive it.
		return false;
	}

	// refreshConversation is called after a deleted friend's chat messages are removed, so the
	// conversation list can drop them.
	public interface UpdateConversationListFragmentListener {
		void refreshConversation();
	}
}

/*
 * Lets the user pick friends from an alphabetically indexed list and invite them into the group
 * whose id arrives in the launching Intent. On creation it starts two independent loads: an SDK
 * query for the group's current members, whose accounts are handed to the adapter, and a
 * background thread that reads the logged-in user's friends from local storage. Both loads post
 * ADAPTER_NOTIFYDATACHANGE to the handler, so the list is refreshed on the main thread. The done
 * button opens a dialog that chooses a forced or a confirmed invitation, and inviteJoin sends the
 * selected accounts. On success the activity sets result RESULT and closes.
 */
package com.jalrobex.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GroupInviteJoinAdapter;
import com.jalrobex.entity.ContactBean;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.kitsdk.db.GroupMemberSqlManager;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 邀请加入群组Activity
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak", "InflateParams" })
public class GroupInviteJoinActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 快速查询条
	 */
	private QuickAlphabeticBar quickAlphabeticBar;
	/**
	 * 联系人列表
	 */
	private ListView listViewContact;
	/**
	 * 联系人适配器
	 */
	private GroupInviteJoinAdapter groupInviteJoinAdapter;
	/**
	 * 邀请加入按钮
	 */
	private TextView textViewDone;

	/**
	 * 返回
	 */
	private ImageView imageViewReturn;

	/**
	 * loading dialog
	 */
	private ECProgressDialog ecProgressDialog;
	/**
	 * 邀请开始
	 */
	private final int START_INVITE = 1;
	/**
	 * 邀请结束
	 */
	private final int END_INVITE = 2;
	/**
	 * adapter数据变更
	 */
	private final int ADAPTER_NOTIFYDATACHANGE = 3;
	/**
	 * 日志标识
	 */
	private final String LOG_TAG = GroupInviteJoinActivity.class.getName();
	/**
	 * Intent传入参数，群组编号
	 */
	public static final String GROUP_ID_KEY = "GROUP_ID_KEY";
	/**
	 * 邀请结果值
	 */
	public static final int RESULT = 2000;
	/**
	 * 群组编号
	 */
	private String globalGroupId;
	/**
	 * 群组管理对象
	 */
	private ECGroupManager groupManager;

	public HashMap<Integer, ContactBean> contactIdMap;
	private EditText editTextInviteJoinReason;

	// Friends loaded by startQueryFriend on a worker thread. The main thread reads this field only
	// when the handler gets ADAPTER_NOTIFYDATACHANGE, and it stays null until the worker thread
	// assigns it.
	private List<VCard> vCardFrienVCards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_invite_join);

		// initView must run before init and the queries below, because both load callbacks refresh
		// groupInviteJoinAdapter through the handler.
		initView();
		// groupManager has to be fetched here, before queryGroupMembers below uses it.
		init();
		globalGroupId = getIntent().getStringExtra(GROUP_ID_KEY);
		// An absent or empty group id skips the member query, so the adapter gets no
		// existing-member accounts. The friend list is loaded in either case.
		if (globalGroupId != null && globalGroupId.length() > 0) {
			queryGroupMembers(globalGroupId);
		}
		startQueryFriend();
	}

	private void init() {
		groupManager = ECDevice.getECGroupManager();
	}

	private void initView() {
		ecProgressDialog = new ECProgressDialog(this, R.string.inviting);
		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		listViewContact = (ListView) findViewById(R.id.contact_listview);
		groupInviteJoinAdapter = new GroupInviteJoinAdapter(this,
				quickAlphabeticBar);
		textViewDone = (TextView) findViewById(R.id.textview_done);
		editTextInviteJoinReason = (EditText) findViewById(R.id.edittext_invite_join_reason);
		imageViewReturn = (ImageView) findViewById(R.id.imageview_return);
		listViewContact.setAdapter(groupInviteJoinAdapter);
		textViewDone.setOnClickListener(this);
		quickAlphabeticBar.init(this);
		quickAlphabeticBar.setListView(listViewContact);
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);
		imageViewReturn.setOnClickListener(this);
		// Before the first layout pass getHeight can return 0, so the height is read again once
		// layout is done. The listener removes itself so that this happens only once.
		ViewTreeObserver vto = quickAlphabeticBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				quickAlphabeticBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			}
		});
	}

	private void startQueryFriend() {
		// The account saved under "account" is read on the calling thread. The friend query then
		// runs on a new thread, and the result reaches the adapter only through the handler
		// message.
		final String loginUserId = SharedPreferencesUtils.getInstances(this)
				.getString("account");
		new Thread() {
			public void run() {
				vCardFrienVCards = FriendSqlManager.getInstance().getAllFriends(
						loginUserId);
				handler.sendEmptyMessage(ADAPTER_NOTIFYDATACHANGE);
				super.run();
			}
		}.start();
	}

	/**
	 * 查询群组成员
	 * 
	 * @param groupId
	 */
	private void queryGroupMembers(final String groupId) {
		// An error code of 200 is treated as success. Each member's account goes into a map as
		// both key and value, so duplicate accounts collapse into one entry. A null or empty
		// member list leaves the adapter untouched. Any other code is only logged.
		groupManager.queryGroupMembers(groupId,
				new ECGroupManager.OnQueryGroupMembersListener() {
					@Override
					public void onQueryGroupMembersComplete(ECError error,
							List<ECGroupMember> ecGroupMembers) {
						if (error.errorCode == 200) {
							if (ecGroupMembers != null
									&& ecGroupMembers.size() > 0) {
								HashMap<String, String> accountHashMap = new HashMap<String, String>();
								for (ECGroupMember ecGroupMember : ecGroupMembers) {
									accountHashMap.put(
											ecGroupMember.getVoipAccount(),
											ecGroupMember.getVoipAccount());
								}
								groupInviteJoinAdapter
										.setGroupMembersAccounts(accountHashMap);
								// The refresh is posted to the handler rather than run inside this
								// SDK callback.
								handler.sendEmptyMessage(ADAPTER_NOTIFYDATACHANGE);
							}
						} else {
							Log.e(LOG_TAG, "get group member error, groupId["
									+ groupId + "]");
						}
					}
				});
	}

	/**
	 * 处理更新UI线程中的消息
	 */
	private Handler handler = new Handler() {
		// This handler was created on the main thread, so the dialog and adapter calls here run on
		// the UI thread. ADAPTER_NOTIFYDATACHANGE can arrive once from each load, and each time it
		// re-applies the current friend list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_INVITE: {
				if (ecProgressDialog != null) {
					ecProgressDialog.show();
				}
			}
				break;
			case END_INVITE: {
				if (ecProgressDialog != null) {
					ecProgressDialog.dismiss();
				}
			}
				break;
			case ADAPTER_NOTIFYDATACHANGE:
				groupInviteJoinAdapter.setContactBeanData(vCardFrienVCards);
				groupInviteJoinAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 邀请加入操作
	 * 
	 * @param isNeedConfirm
	 *            是否需要对方同意
	 */
	private void inviteJoin(final boolean isNeedConfirm) {
		try {
			// The reason text from the edit box is sent with the invitation; a null value is
			// replaced with an empty string.
			String inviteJsonReason = editTextInviteJoinReason.getText()
					.toString();
			if (inviteJsonReason == null) {
				inviteJsonReason = "";
			}
			// isNeedConfirm false selects FORCE_PULL and true selects NEED_CONFIRM.
			ECGroupManager.InvitationMode invitationMode = ECGroupManager.InvitationMode.FORCE_PULL;
			if (isNeedConfirm) {
				invitationMode = ECGroupManager.InvitationMode.NEED_CONFIRM;
			}
			final HashMap<String, String> selectContactAccount = groupInviteJoinAdapter
					.getSelectGroupMembersAccountHashMap();
			// An empty selection only shows a prompt, and nothing is sent.
			if (selectContactAccount.size() > 0) {
				handler.sendEmptyMessage(START_INVITE);
				// The SDK call takes a String[], so the selected accounts are copied from the key
				// set in its iteration order. For example, two selected accounts give an array of
				// length 2.
				Set<String> keySet = selectContactAccount.keySet();
				String[] members = new String[keySet.size()];
				int index = 0;
				Iterator<String> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					members[index] = iterator.next();
					index++;
				}
				groupManager.inviteJoinGroup(globalGroupId, inviteJsonReason,
						members, invitationMode,
						new ECGroupManager.OnInviteJoinGroupListener() {
							@Override
							public void onInviteJoinGroupComplete(ECError error,
									String groupId, String[] members) {
								// Only in FORCE_PULL mode are the returned members written to the
								// local group-member table and their display names pushed. In
								// NEED_CONFIRM mode only a waiting message is shown. Both modes
								// then return RESULT and close the activity.
								if (error.errorCode == 200) {
									if (!isNeedConfirm) {
										// 插入数据库
										GroupMemberSqlManager.insertGroupMembers(
												groupId, members);
										modifyGroupMemberDisplayName();
										ToastUtil
												.showMessage(R.string.invite_join_success);
									} else {
										ToastUtil
												.showMessage(R.string.invite_wating_replay);
									}
									GroupInviteJoinActivity.this.setResult(RESULT);
									GroupInviteJoinActivity.this.finish();
									AnimTools
											.exitToRight(GroupInviteJoinActivity.this);
								} else {
									ToastUtil
											.showMessage(R.string.invite_join_failed);
									Log.e(LOG_TAG,
											"invite join group error, code["
													+ error.errorCode + "] msg["
													+ error.errorMsg + "]");
								}
								// END_INVITE is sent whether the call succeeded or failed, so the
								// progress dialog opened by START_INVITE is dismissed in both
								// cases.
								handler.sendEmptyMessage(END_INVITE);
							}
						});
			} else {
				ToastUtil.showMessage(R.string.select_invite_join_member);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "invite error", e);
		}
	}

	/**
	 * 修改群组成员显示名
	 */
	private void modifyGroupMemberDisplayName() {
		// Handles the selected accounts one at a time. It takes the first key and sends its mapped
		// value as that member's display name in this group. In the completion callback it removes
		// that key from the map and calls itself again, whatever the error code, so each request
		// starts only after the previous one finishes. For example, with accounts a and b: a is
		// sent and removed, then b, and then the empty map ends the chain.
		final HashMap<String, String> selectContactAccount = groupInviteJoinAdapter
				.getSelectGroupMembersAccountHashMap();
		if (selectContactAccount != null && selectContactAccount.size() > 0) {
			Set<String> keySet = selectContactAccount.keySet();
			Iterator<String> keys = keySet.iterator();
			final String account = keys.next();
			final String displayName = selectContactAccount.get(account);
			ECGroupMember ecGroupMember = new ECGroupMember();
			ecGroupMember.setBelong(globalGroupId);
			ecGroupMember.setVoipAccount(account);
			ecGroupMember.setDisplayName(displayName);
			groupManager.modifyMemberCard(ecGroupMember,
					new ECGroupManager.OnModifyMemberCardListener() {
						@Override
						public void onModifyMemberCardComplete(ECError error,
								ECGroupMember ecGroupMember) {
							selectContactAccount.remove(account);
							modifyGroupMemberDisplayName();
						}
					});
		}
	}

	private void alertInviteJoinConfirmPopWindow() {
		// The selection is checked before the dialog is built, so an empty selection only shows a
		// prompt. The first listener calls inviteJoin(false) and the second calls
		// inviteJoin(true). The buttons at indexes 0 and 2 get the no-need-confirm and
		// need-confirm labels.
		final HashMap<String, String> selectContactAccount = groupInviteJoinAdapter
				.getSelectGroupMembersAccountHashMap();
		if (selectContactAccount.size() <= 0) {
			ToastUtil.showMessage(R.string.select_invite_join_member);
		} else {
			ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(this,
					R.string.invite_join_confirm_msg,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							inviteJoin(false);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
								inviteJoin(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			ecAlertDialog.setButton(0,
					getString(R.string.invite_join_no_need_confirm));
			ecAlertDialog.setButton(2,
					getString(R.string.invite_join_need_confirm));
			ecAlertDialog.setTitle(R.string.invite_join_confirm_title);
			ecAlertDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Plays the same exit animation as the return button in onClick.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_done:
			alertInviteJoinConfirmPopWindow();
			break;
		case R.id.imageview_return:
			// The return button finishes the activity without setting a result.
			finish();
			AnimTools.exitToRight(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the friend-apply messages stored locally for one IM session and lets the user refuse a
 * pending request by long press. onCreate wires the adapter and the FriendApplyMessageManager to
 * this activity as their listener, then loadData reads the messages into the adapter and marks the
 * session's conversation read. When the manager reports a successful send, refresh moves to the UI
 * thread and reloads the whole list, unless the activity is finishing.
 */
package com.jalrobex.view.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.FriendApplyNotifyListAdapter;
import com.jalrobex.biz.FriendApplyMessageManager;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.chat.ChatUtils;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 新的朋友：列出保存在好友申请会话中的好友申请，可接受（行上的按钮）或拒绝（长按）。
 * 会话 id 取自参数 SESSION_ID_KEY，没有时为 friend_apply_session_id。
 */
public class FriendApplyNotifyListActivity extends Activity implements View.OnClickListener,
		FriendApplyNotifyListAdapter.FriendApplyAcceptSendListener,
		FriendApplyMessageManager.FriendApplyMessageListener {

	public static final String SESSION_ID_KEY = "SESSION_ID_KEY";

	private ListView listView;
	private FriendApplyNotifyListAdapter adapter;
	private FriendApplyMessageManager friendApplyMessageManager;
	private String sessionId;
	/**
	 * The logged-in account from preferences: a request sent from this account is never treated as
	 * pending, and this account is the sender of a refusal.
	 */
	private String myAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_apply_notify_list);
		sessionId = getIntent().getStringExtra(SESSION_ID_KEY);
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = FriendApplyMessageManager.FRIEND_APPLY_SESSION_ID;
		}
		myAccount = SharedPreferencesUtils.getInstances(this).getString("account");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.friend_apply_title);
		ivBack.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_general);
		listView.setEmptyView(findViewById(R.id.tv_no_result));
		adapter = new FriendApplyNotifyListAdapter(this);
		adapter.setFriendApplyAcceptSendListener(this);
		listView.setAdapter(adapter);

		friendApplyMessageManager = new FriendApplyMessageManager(this);
		friendApplyMessageManager.setFriendApplyMessageListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ECMessage ecMessage = (ECMessage) adapter.getItem(position);
				// Returning false leaves the long press unconsumed, so only requests that still
				// await an answer open the refuse dialog.
				if (!isWaitConfirm(ecMessage)) {
					return false;
				}
				showRefuseDialog(ecMessage);
				return true;
			}
		});
		loadData();
	}

	/**
	 * 查询好友申请记录（新的在前），并把该会话置为已读
	 */
	private void loadData() {
		List<ECMessage> ecMessages = MyIMessageSqlManager.getInstance().queryMsg(sessionId, -1);
		// A null query result becomes an empty list, so the adapter never holds null and the
		// list's empty view can show.
		if (ecMessages == null) {
			ecMessages = new ArrayList<ECMessage>();
		}
		Collections.reverse(ecMessages);
		adapter.setEcMessages(ecMessages);
		adapter.notifyDataSetChanged();
		long threadId = ConversationSqlManager.querySessionIdForBySessionId(sessionId);
		// A thread id of zero or below is not marked read.
		if (threadId > 0) {
			ConversationSqlManager.setChattingSessionRead(threadId);
		}
	}

	/**
	 * 别人发来、还没有接受或拒绝的申请
	 */
	private boolean isWaitConfirm(ECMessage ecMessage) {
		if (ecMessage == null || ecMessage.getUserData() == null || myAccount == null
				|| myAccount.equals(ecMessage.getForm())) {
			return false;
		}
		String userData = ecMessage.getUserData();
		// The send marker must be found at an index above 0, so a marker at the very start of
		// userData does not count; neither the accept nor the refuse marker may appear anywhere.
		return userData.indexOf(FriendApplyMessageManager.FRIEND_APPLY_SEND) > 0
				&& userData.indexOf(FriendApplyMessageManager.FRIEND_APPLY_ACCEPT) < 0
				&& userData.indexOf(FriendApplyMessageManager.FRIEND_APPLY_REFUSE) < 0;
	}

	private void showRefuseDialog(final ECMessage ecMessage) {
		new AlertDialog.Builder(this)
				.setMessage("拒绝该好友申请？")
				.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The refusal goes to the request's sender. The name comes from the
						// message's user-info JSON, and if that JSON is null, or reading it throws
						// (for example, the key is missing), the account id is used as the name.
						String to = ecMessage.getForm();
						String toUserName = to;
						try {
							JSONObject userJson = ChatUtils.getMsgUserInfoJSON(ecMessage);
							if (userJson != null) {
								toUserName = userJson.getString(FriendApplyMessageManager.FROM_NAME);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list is not changed here; it reloads only when the manager reports
						// the send succeeded.
						friendApplyMessageManager.sendRefuseApplyFriendMsg(myAccount, to, toUserName);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void refresh() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The manager's callback can arrive after the user has left, so a finishing
				// activity skips the reload.
				if (!isFinishing()) {
					loadData();
				}
			}
		});
	}

	@Override
	public void friendApplySendSuccess() {
		refresh();
	}

	@Override
	public void friendApplyMessageSendSuccess() {
		refresh();
	}

	@Override
	public void friendApplyMessageSendFailed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

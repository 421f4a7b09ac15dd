/*
 * Searches the messages of one conversation by keyword and lists the matches. Tapping a match
 * opens a display screen at that message. The session id from the intent scopes every query and
 * decides how the name passed on with a tapped message is looked up. Results update as the user
 * types, and also on the keyboard's search action, which shows a progress dialog that the query
 * then dismisses. The window behind is dimmed while the screen is open, and the dim is cleared in
 * onDestroy.
 */
package com.jalrobex.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ChatHistoryListAdapter;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 历史聊天记录
 * 
 */
@SuppressLint("DefaultLocale")
public class ChattingHistoryActivity extends Activity implements View.OnClickListener {

	private ImageView imageViewReturn;
	private EditText editTextSearch;
	private Context mContext;
	private ListView listViewChatHistory;
	private ChatHistoryListAdapter chatHistoryListAdapter;
	private TextView textViewNoResult;
	private ECProgressDialog eCProgressDialog;
	/**
	 * 点对点的时候存放联系人ID，群组会话的时候存放群组ID.
	 */
	private String sessionId;

	public final static String SESSION_ID = "sessionId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_history);
		mContext = this;

		// The listeners set up in init read sessionId only when they fire, and getIntentData has
		// set it by then.
		init();
		getIntentData();
		// A dimAmount of 0.7 makes the window behind 70% dark.
		setScreenLight(0.7f);
		editTextSearch.setFocusableInTouchMode(true);
		editTextSearch.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void init() {
		imageViewReturn = (ImageView) findViewById(R.id.imageview_return);
		textViewNoResult = (TextView) findViewById(R.id.textview_no_result);
		listViewChatHistory = (ListView) findViewById(R.id.listview_chat_history);
		editTextSearch = (EditText) findViewById(R.id.edittext_search);
		chatHistoryListAdapter = new ChatHistoryListAdapter(mContext);
		listViewChatHistory.setAdapter(chatHistoryListAdapter);
		imageViewReturn.setOnClickListener(this);
		editTextSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit that leaves non-empty text runs a new query, so typing "abc" queries
				// "a", "ab" and then "abc". Empty text is handled in afterTextChanged.
				String key = s.toString();
				if (!TextUtils.isEmpty(key)) {
					queryChatHistory(key);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// Clearing the field hides both the list and the no-result label instead of
				// querying for an empty key.
				if (TextUtils.isEmpty(key)) {
					textViewNoResult.setVisibility(View.GONE);
					listViewChatHistory.setVisibility(View.GONE);
				}
			}
		});
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String key = v.getText().toString();
					if (!TextUtils.isEmpty(key)) {
						// The dialog reference stays in the field, so later typed queries call
						// dismiss on a dialog that was already dismissed.
						eCProgressDialog = new ECProgressDialog(mContext,
								R.string.searching);
						eCProgressDialog.show();
						queryChatHistory(key);
					}
				}
				// Returning false lets the editor's default handling of the action still run.
				return false;
			}
		});
		listViewChatHistory
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							ECMessage ecMessage = (ECMessage) chatHistoryListAdapter
									.getItem(position);
							String userName;
							// Ids starting with "G" in either case, such as "g12", are treated as
							// groups, and the title comes from the group table. Any other id is
							// treated as a contact.
							if (sessionId.toUpperCase().startsWith("G")) {
								ECGroup group = GroupSqlManager
										.getECGroup(sessionId);
								userName = group.getName();
							} else {
								userName = chatHistoryListAdapter
										.getContactName(sessionId);
							}
							Intent intent = new Intent();
							intent.setClass(mContext,
									ChattingHistoryDisplayActivity.class);
							// The display activity gets the session id, the title to show and the
							// message id so it can locate the tapped message.
							intent.putExtra("com.yuntongxun.kitsdk.conversation.target", sessionId);
							intent.putExtra("contact_user",
									userName);
							intent.putExtra("msgId", ecMessage.getId());
							startActivity(intent);
						} catch (Exception e) {
							// Any failure here, for example a group with no stored record, is only
							// printed, and nothing is opened.
							e.printStackTrace();
						}
					}

				});
	}

	private void getIntentData() {
		sessionId = getIntent().getStringExtra(SESSION_ID);
	}

	private void queryChatHistory(String key) {
		List<ECMessage> ecMessages = MyIMessageSqlManager.getInstance()
				.queryIMessage(sessionId, key);
		chatHistoryListAdapter.setEcMessages(ecMessages);
		chatHistoryListAdapter.notifyDataSetChanged();
		if (null != eCProgressDialog) {
			eCProgressDialog.dismiss();
		}
		// A null or empty result shows the no-result label in place of the list.
		if (null != ecMessages && ecMessages.size() > 0) {
			textViewNoResult.setVisibility(View.GONE);
			listViewChatHistory.setVisibility(View.VISIBLE);
		} else {
			textViewNoResult.setVisibility(View.VISIBLE);
			listViewChatHistory.setVisibility(View.GONE);
		}
	}

	private void setScreenLight(float light) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount ranges from 0 (no dimming) to 1 (fully dark), and it takes effect only
		// together with FLAG_DIM_BEHIND.
		lp.dimAmount = light;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void onDestroy() {
		// The dim amount is set back to 0 before the window goes away.
		setScreenLight(0f);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_return:
			this.finish();
			break;
		}
	}

}

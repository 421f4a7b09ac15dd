/*
 * Shows the settings screen for one chat session whose id arrives as an intent extra. From it the
 * user can toggle do-not-disturb and pin-to-top, clear the session's messages, pick a background,
 * browse history or open the contact's details. onCreate must read sessionId before initView and
 * initListener wire the views. setSlienceImageViewStatus then loads both toggle states from
 * storage. Every tap lands in onClick, which dispatches by view id: the two toggles write to their
 * stores and refresh the check marks, while the other rows start another screen carrying the same
 * session id.
 */
package com.jalrobex.view.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.ChatSilienceSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.chat.ChattingHistoryActivity;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 聊天设置
 * 
 * 
 */
public class ChatSettingsActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key for the session id; this screen reads it and passes it on under the same
	 * key to the background and history screens.
	 */
	public static final String SESSION_ID = "sessionId";
	/**
	 * 当前会话ID
	 */
	private String sessionId;
	/**
	 * 是否设置为免打扰
	 */
	private boolean isSilience;
	/**
	 * Progress dialog for the message delete; it is created only in the confirm callback and
	 * nulled again by dismissPostingDialog.
	 */
	private ECProgressDialog mPostingdialog;
	
	private ImageView ivBack;
	private TextView tvTitle;

	private CheckedTextView checkedTextViewSlience;
	private CheckedTextView checkedTextViewTopChat;
	private RelativeLayout relativelayoutBg;
	private RelativeLayout relativelayoutFind;
	private RelativeLayout relativelayoutClear;
	private Button zlbut;
	
	/**
	 * Cached pin state; setChatTop flips it after writing the store, so it has to match the stored
	 * value that setSlienceImageViewStatus loads.
	 */
	private boolean isTopChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_settings);
		// Read before any other setup because both toggle lookups and every launched screen key
		// off this id; without the extra it is null.
		sessionId = getIntent().getStringExtra(SESSION_ID);
		initView();
		initListener();
		setSlienceImageViewStatus();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back); 
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.chat_info);
		checkedTextViewTopChat = (CheckedTextView) findViewById(R.id.switchbutton_top_chat);
		checkedTextViewSlience = (CheckedTextView) findViewById(R.id.switchbutton_silence);
		relativelayoutBg = (RelativeLayout) findViewById(R.id.relativelayout_bg);
		relativelayoutFind = (RelativeLayout) findViewById(R.id.relativelayout_find);
		relativelayoutClear = (RelativeLayout) findViewById(R.id.relativelayout_clear);
		zlbut = (Button)findViewById(R.id.zl);
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		relativelayoutBg.setOnClickListener(this);
		relativelayoutFind.setOnClickListener(this);
		relativelayoutClear.setOnClickListener(this);
		checkedTextViewTopChat.setOnClickListener(this);
		checkedTextViewSlience.setOnClickListener(this);
		zlbut.setOnClickListener(this);
	}

	/**
	 * 设置免打扰按钮状态
	 */
	private void setSlienceImageViewStatus() {
		// Both states come from storage rather than from the views, so each call makes the check
		// marks show the persisted values.
		isSilience = ChatSilienceSqlManager.getInstance().isSilience(sessionId);
		checkedTextViewSlience.setChecked(isSilience);
		
		isTopChat = ConversationSqlManager.isTopChat(sessionId);
		checkedTextViewTopChat.setChecked(isTopChat);
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden; nulling the field after dismiss
	 * makes a second call a no-op.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}

	/**
	 * Asks for confirmation first; only the positive button callback starts the delete.
	 */
	private void clearChatHistory() {
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(
				ChatSettingsActivity.this, R.string.fmt_delcontactmsg_confirm_group, null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPostingdialog = new ECProgressDialog(
								ChatSettingsActivity.this, R.string.clear_chat);
						mPostingdialog.show();
						ECHandlerHelper handlerHelper = new ECHandlerHelper();
						// The delete runs off the main thread so the progress dialog keeps
						// animating; dismissal is posted back through runOnUiThread because
						// dialogs belong to the UI thread.
						handlerHelper.postRunnOnThead(new Runnable() {
							@Override
							public void run() {
								IMessageSqlManager.deleteChattingMessage(sessionId);
								ToastUtil.showMessage(R.string.clear_msg_success);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissPostingDialog();

									}
								});

							}
						});

					}
				});
		buildAlert.setTitle(R.string.app_tip);
		buildAlert.show();
	}

	private void startChatBgSelectActivity() {
		Intent intent = new Intent(this, ChatBackgroundSelectActivity.class);
		intent.putExtra(ChatSettingsActivity.SESSION_ID, sessionId);
		// Requests a result with UPDATE_CHAT_BG_KEY, but onActivityResult only forwards to the
		// superclass, so nothing here reacts to the returned result.
		startActivityForResult(intent, UPDATE_CHAT_BG_KEY);
	}

	/**
	 * 设置聊天消息免打扰
	 */
	private void setChatSilienceStatus() {
		// Reads the stored state instead of the cached isSilience, so the toggle flips whatever is
		// persisted and then reloads both check marks.
		if (ChatSilienceSqlManager.getInstance().isSilience(sessionId)) {
			ChatSilienceSqlManager.getInstance().setChatNormal(sessionId);
		} else {
			ChatSilienceSqlManager.getInstance().setChatSilience(sessionId);
		}
		setSlienceImageViewStatus();
	}
	
	/**
	 * 设置置顶
	 */
	private void setChatTop() {
		// Unlike silence, pin state is flipped from the cached field: with isTopChat false the
		// conversation is set on top and the field becomes true.
		if (isTopChat) {
			ConversationSqlManager.cancelConversationTop(sessionId);
		} else {
			ConversationSqlManager.setConversationTop(sessionId);
		}
		isTopChat = !isTopChat;
		checkedTextViewTopChat.setChecked(isTopChat);
	}

	/**
	 * 聊天背景选择请求码
	 */
	private static final int UPDATE_CHAT_BG_KEY = 1012;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each navigation case pairs its launch or finish with a slide animation; clearing and the
		// two toggles stay on this screen without animating.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.zl:
			lookInfo();//查看资料
			AnimTools.rightToLeft(this);
			break;
		case R.id.relativelayout_bg:
			startChatBgSelectActivity();
			AnimTools.rightToLeft(this);
			break;
		case R.id.relativelayout_find:
			startChatHistorityActivity();
			AnimTools.rightToLeft(this);
			break;
		case R.id.relativelayout_clear:
			clearChatHistory();
			break;
		case R.id.switchbutton_top_chat:
			setChatTop();
			break;
		case R.id.switchbutton_silence:
			setChatSilienceStatus();
			break;
		}

	}
	
	/**
	 * Takes the id from the intent again rather than from sessionId; both hold the same value, and
	 * it is used here as the contact id for the card lookup.
	 */
	private void lookInfo(){
		Intent intent = new Intent(this, UserDetailsActivity.class);
		Bundle bundle= new Bundle();
		VCard vcard= VCardSqlManager.getInstance().getVCard(
				getIntent().getStringExtra(SESSION_ID));
		bundle.putSerializable("data", vcard);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 查看聊天记录
	 */
	private void startChatHistorityActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ChattingHistoryActivity.class);
		intent.putExtra(ChatSettingsActivity.SESSION_ID, sessionId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

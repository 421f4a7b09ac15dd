/*
 * Forwards a text message to contacts picked from the friend list. onCreate wires up the list, its
 * alphabet bar and the message text, then loads the logged-in account's friends; onResume loads
 * them again, and the adapter records each pick in a static map. Confirming sends one SDK text
 * message per picked account and then posts to the handler, which closes the progress dialog and
 * finishes the screen. The "sharing" preference is true while the screen exists, and onDestroy
 * clears both static selection maps. Launched with a "group" extra, the screen finishes itself at
 * once, which lets the group screen end this flow.
 */
package com.jalrobex.view.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrobex.R;
import com.jalrobex.adapter.ZhuanfaContactsListAdapter;
import com.jalrobex.adapter.ZhuanfaGroupListAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.view.common.WelcomeActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 消息转发，转发给联系人
 * 
 */
public class ZhuanfaContactActivity extends Activity implements
		View.OnClickListener {

	private static final String LOG_TAG = ZhuanfaContactActivity.class
			.getName();
	private ImageView imageViewReturn;

	private TextView tvTitle;
	
	private ListView listViewContacts;

	private ZhuanfaContactsListAdapter zhuanfaContactsListAdapter;

	private Button buttonConfirmZhuanfa;

	private ECProgressDialog ecProgressDialog;

	/**
	 * Text to forward, taken from the "msg" extra. It is static and public, so it outlives this
	 * instance, and sendMsg reads it for every recipient.
	 */
	public static String msg;

	private QuickAlphabeticBar quickAlphabeticBar;// 快速导航条

	/** Handler 对象 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread after the send loop in comfirmZhuanfa has returned; whatever
			// the message value, it closes the progress dialog and leaves the screen.
			if (ecProgressDialog != null) {
				ecProgressDialog.cancel();
			}
			finish();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanfa);
		init();
		getIntentData();
		// Without a login, checkLogin opens the welcome screen and the friend query is skipped,
		// but this activity itself is not finished.
		if (checkLogin()) {
			queryContacts();
		}
		// After forwarding, the group screen relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP
		// and a "group" extra, and finishing here ends the whole forward flow. The setup above
		// still runs first.
		String contact = getIntent().getStringExtra("group");
		if (contact != null) {
			finish();
		}
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		CCPAppManager.setContext(getApplicationContext());
		imageViewReturn = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("联系人");
		listViewContacts = (ListView) findViewById(R.id.contact_listview);
		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		buttonConfirmZhuanfa = (Button) findViewById(R.id.btn_do_something);
		buttonConfirmZhuanfa.setText(R.string.zhuanfa);
		zhuanfaContactsListAdapter = new ZhuanfaContactsListAdapter(this,
				quickAlphabeticBar);
		listViewContacts.setAdapter(zhuanfaContactsListAdapter);
		Bundle bundle = getIntent().getExtras();
		zhuanfaContactsListAdapter.setMsg(bundle.getString("msg"));
		imageViewReturn.setOnClickListener(this);
		buttonConfirmZhuanfa.setOnClickListener(this);
		buttonConfirmZhuanfa.setEnabled(true);
		// 初始化导航栏
		quickAlphabeticBar.init(this);
		quickAlphabeticBar.setListView(listViewContacts);
		// Before the first layout pass getHeight() returns 0, so the listener below sets the real
		// height once layout has happened, then removes itself so it runs only once.
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);

		/** 导航条高度 */
		ViewTreeObserver vto = quickAlphabeticBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				quickAlphabeticBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			}
		});

		SharedPreferencesUtils sp = SharedPreferencesUtils
				.getInstances(getBaseContext());
		// Stays true from here until onDestroy writes false.
		sp.putBoolean("sharing", true);
	}

	/**
	 * 查询联系人列表
	 */
	private void queryContacts() {
		try {
			SharedPreferencesUtils pre = SharedPreferencesUtils
					.getInstances(this);
			// Friends are loaded for the account stored in preferences; any lookup error is only
			// printed and the adapter is not given a new list.
			String account = pre.getString("account");

			List<VCard> vCards = FriendSqlManager.getInstance().getAllFriends(
					account);

			zhuanfaContactsListAdapter.setvCards(vCards);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查是否登录
	 */
	private boolean checkLogin() {
		boolean isSuccess = SharedPreferencesUtils.getInstances(
				getBaseContext()).getBoolean("is_success_login_key");
		if (!isSuccess) {
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), WelcomeActivity.class);
			// The activity is started from the base context rather than from the activity, which
			// requires FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 获取来自上个页面的参数
	 */
	private void getIntentData() {
		try {
			// When the group screen relaunches this activity without a "msg" extra, this sets the
			// shared static text to null before the screen finishes.
			msg = getIntent().getStringExtra("msg");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		/** 如果已登录，则重新加载联系人列表 */
		boolean isSuccess = SharedPreferencesUtils.getInstances(this)
				.getBoolean("is_success_login_key");
		// On first launch this repeats the query that onCreate just ran, since onResume follows
		// onCreate.
		if (isSuccess) {
			queryContacts();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The selection maps are static on the adapter classes and outlive this activity, so both
		// the contact and the group picks are emptied here.
		clearSelectContacts();
		SharedPreferencesUtils
				.getInstances(getBaseContext()).putBoolean("sharing", false);
		super.onDestroy();
	}

	/**
	 * 确认取消转发
	 */
	private void comfirmCancelZhuanfa() {
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,
				R.string.confirm_cancel_zhuanfa, null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		buildAlert.setTitle(R.string.cancel_zhuanfa);

		buildAlert.show();
	}

	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.iv_back:
			comfirmCancelZhuanfa();
			break;
		case R.id.btn_do_something:
			comfirmZhuanfa();
			break;
		default:
			break;
		}
	}

	/**
	 * 键盘监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to the same confirm dialog as the back arrow, so it
		// never closes the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			comfirmCancelZhuanfa();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 清除选中的联系人
	 */
	private void clearSelectContacts() {
		if (ZhuanfaContactsListAdapter.selectContactsAccountHashMap != null) {
			ZhuanfaContactsListAdapter.selectContactsAccountHashMap.clear();
		}
		if (ZhuanfaGroupListAdapter.groupSelectHashMap != null) {
			ZhuanfaGroupListAdapter.groupSelectHashMap.clear();
		}
	}

	/**
	 * 消息的发送
	 * 
	 * @param userId
	 */
	private void sendMsg(String userId) {
		ECMessage xiaoxi = ECMessage.createECMessage(ECMessage.Type.TXT);
		// 发送账号
		xiaoxi.setForm(ECDeviceKit.getInstance().getUserId());
		xiaoxi.setMsgTime(System.currentTimeMillis());
		// 接收账号
		xiaoxi.setTo(userId);
		xiaoxi.setSessionId(userId);
		xiaoxi.setDirection(ECMessage.Direction.SEND);
		ECTextMessageBody msgBody = new ECTextMessageBody(msg);
		xiaoxi.setBody(msgBody);
		try {
			// 调用SDK发送消息
			IMChattingHelper.sendECMessage(xiaoxi);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure only shows a toast for this recipient; the loop in comfirmZhuanfa goes on
			// with the remaining accounts.
			Toast.makeText(this, "转发失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 确认转发
	 */
	private void comfirmZhuanfa() {
		// The dialog is kept in a field so the handler can cancel it after sending.
		ecProgressDialog = new ECProgressDialog(this, R.string.zhuanfaing);
		ecProgressDialog.show();
		try {
			HashMap<String, String> selectContactsAccountHashMap = ZhuanfaContactsListAdapter.selectContactsAccountHashMap;
			if (selectContactsAccountHashMap != null
					&& selectContactsAccountHashMap.size() > 0) {
				// Keys of the static map are the picked accounts, and its values are not read. A
				// null or empty map sends nothing but still closes the screen.
				Set<String> keySet = selectContactsAccountHashMap.keySet();
				if (keySet != null && keySet.size() > 0) {
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String userId = iterator.next();
						sendMsg(userId);
					}
				}
			}
			// If anything above throws, this is skipped and the catch only prints, which leaves
			// the progress dialog up and the screen open.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

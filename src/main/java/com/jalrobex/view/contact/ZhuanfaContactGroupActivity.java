/*
 * Forwards a text message to the groups the user has joined, listed from the SDK's joined-group
 * table, with picks recorded in a static map keyed by group id. Confirming sends one text message
 * per picked group. The handler then relaunches the contact forward screen with
 * FLAG_ACTIVITY_CLEAR_TOP and a "group" extra, which makes that screen finish at once, and this
 * one finishes too. The selection map is cleared by the contact forward screen's onDestroy.
 */
package com.jalrobex.view.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrobex.R;
import com.jalrobex.adapter.ZhuanfaGroupListAdapter;
import com.jalrobex.util.AnimTools;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ZhuanfaContactGroupActivity extends Activity implements
		View.OnClickListener {
	private ImageView imageViewReturn;
	private TextView tvTitle;
	private ListView listViewGroup;
	private ZhuanfaGroupListAdapter zhuanfaGroupListAdapter;
	private Button buttonConfirmZhuanfa;
	/**
	 * Text to forward. It is read only when sending, so it can be filled after the groups are
	 * loaded.
	 */
	private String msg;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whether or not the contact forward screen is already on the stack, the "group" extra
			// makes it finish in its onCreate, so both screens leave together.
			Intent intent = new Intent(ZhuanfaContactGroupActivity.this,
					ZhuanfaContactActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("group", "group");
			startActivity(intent);
			finish();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanfa_group);
		init();
		queryGroups();
		getIntentData();
	}

	private void getIntentData() {

		try {
			// The text sits inside a nested "bundle" extra. If that bundle is absent the exception
			// is swallowed, and in any case a missing text leaves msg null.
			msg = getIntent().getBundleExtra("bundle").getString("msg");
		} catch (Exception e) {
		}
	}

	private void init() {
		imageViewReturn = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.group_list);
		listViewGroup = (ListView) findViewById(R.id.listview_general);
		buttonConfirmZhuanfa = (Button) findViewById(R.id.btn_do_something);
		buttonConfirmZhuanfa.setText(R.string.zhuanfa);
		zhuanfaGroupListAdapter = new ZhuanfaGroupListAdapter(this);
		listViewGroup.setAdapter(zhuanfaGroupListAdapter);
		imageViewReturn.setOnClickListener(this);
		buttonConfirmZhuanfa.setOnClickListener(this);
		buttonConfirmZhuanfa.setEnabled(true);
	}

	private void queryGroups() {
		List<ECGroup> ecGroups = GroupSqlManager.getJoinGroups();
		zhuanfaGroupListAdapter.setEcGroups(ecGroups);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.iv_back:
			// The back arrow skips the confirm dialog that the contact screen uses and leaves at
			// once.
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			comfirmZhuanfa();
			break;
		default:
			break;
		}
	}

	private void sendMsg(String groupId) {
		ECMessage xiaoxi = ECMessage.createECMessage(ECMessage.Type.TXT);
		// 发送账号
		xiaoxi.setForm(ECDeviceKit.getInstance().getUserId());
		xiaoxi.setMsgTime(System.currentTimeMillis());
		// 接收群组
		xiaoxi.setTo(groupId);
		xiaoxi.setSessionId(groupId);
		xiaoxi.setDirection(ECMessage.Direction.SEND);
		ECTextMessageBody msgBody = new ECTextMessageBody(msg);
		xiaoxi.setBody(msgBody);
		try {
			// 调用SDK发送消息
			IMChattingHelper.sendECMessage(xiaoxi);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed send only shows a toast; the loop in comfirmZhuanfa goes on with the other
			// groups.
			Toast.makeText(getApplicationContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void comfirmZhuanfa() {
		try {
			// A null or empty selection sends nothing but still posts to the handler, which ends
			// the flow.
			HashMap<String, String> groupSelectHashMap = ZhuanfaGroupListAdapter.groupSelectHashMap;
			if (groupSelectHashMap != null && groupSelectHashMap.size() > 0) {
				Set<String> keySet = groupSelectHashMap.keySet();
				if (keySet != null && keySet.size() > 0) {
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String groupId = iterator.next();
						sendMsg(groupId);
					}
				}
			}
			// Posted after the loop, so the handler runs only once every send call has returned;
			// an exception earlier skips it and leaves this screen open.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Screen for choosing contacts from the logged-in user's friend list. onCreate builds the views,
 * wires the back and Done buttons, and loads friends from FriendSqlManager on a worker thread. The
 * thread stores the list in vCardFriends and sends FRIEND_DATA_CHANGE, and handler then builds the
 * adapter on the main thread. Done reads the adapter's selection map and shows a toast when
 * nothing is selected.
 */
package com.jalrobex.view.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GroupInviteJoinAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.SharedPreferencesUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ContactSelectActivity extends Activity implements
		android.view.View.OnClickListener {

	private QuickAlphabeticBar quickAlphabeticBar;
	private ListView contactListView;
	private ImageView ivBack;
	private TextView textViewDone;

	private List<VCard> vCardFriends;

	private GroupInviteJoinAdapter contactAdapter;
	
	private final int FRIEND_DATA_CHANGE = 1;
	
	/**
	 * Created on the main thread, so setAdapter runs there even though the data is loaded on a
	 * background thread.
	 */
	private Handler handler = new Handler(){
	

		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRIEND_DATA_CHANGE:
				// 此处设置设配器
				setAdapter(vCardFriends);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_contact_select);
			initView();
			setListener();
			startQueryFriends();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		quickAlphabeticBar = (QuickAlphabeticBar) findViewById(R.id.contact_select_fast_scroller);
		contactListView = (ListView) findViewById(R.id.contact_select_listview);
		ivBack = (ImageView) findViewById(R.id.contact_select_ivBack);
		textViewDone = (TextView) findViewById(R.id.contact_select_tvDone);
		
		ViewTreeObserver vto = quickAlphabeticBar.getViewTreeObserver();
		// One-shot listener: it removes itself on the first layout pass and then passes the bar's
		// measured height to setHight, since getHeight() is 0 before layout.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
            @Override
			public void onGlobalLayout() {
				quickAlphabeticBar.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			}

		});
	}
	
	private void startQueryFriends() {
		
		// Read on the calling thread and captured as final for the worker thread.
		final String loginUserId = SharedPreferencesUtils.getInstances(this)
				.getString("account");
		
		Thread thread = new Thread(){
			@Override
			public void run() {
				
				// The field is assigned before the message is sent, so handleMessage reads the
				// loaded list.
				vCardFriends = FriendSqlManager.getInstance().getAllFriends(loginUserId);
				handler.sendEmptyMessage(FRIEND_DATA_CHANGE);
				super.run();
			}
		};
		thread.start();
	}

	private void setListener() {
		textViewDone.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.contact_select_ivBack:
			finish();
			break;
		case R.id.contact_select_tvDone:
			getSelectedNames();
			break;
		}
	}

	private void getSelectedNames() {
		try {
			// If Done is tapped before the friends have loaded, contactAdapter is still null; the
			// resulting exception is caught and printed.
			HashMap<String, String> selectContactAccount = contactAdapter
					.getSelectGroupMembersAccountHashMap();
			Log.i("TAG", "selectContactAccount=" + selectContactAccount);
			// With an empty selection a toast asks the user to pick members to invite.
			if (selectContactAccount.size() <= 0) {
				ToastUtil.showMessage(R.string.select_invite_join_member);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setAdapter(List<VCard> vCardContact){
		
		try {

			// Each call creates a new adapter that replaces any previous one on the list. The
			// alphabet bar is bound to the same ListView so its index scrolls it.
			contactAdapter = new GroupInviteJoinAdapter(this, quickAlphabeticBar);
			contactAdapter.setContactBeanData(vCardContact);
			contactListView.setAdapter(contactAdapter);
			quickAlphabeticBar.init(this);
			quickAlphabeticBar.setListView(contactListView);
			quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
			quickAlphabeticBar.setVisibility(View.VISIBLE);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

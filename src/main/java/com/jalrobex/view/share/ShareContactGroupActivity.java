/*
 * Lists the groups the user has joined so they can be picked as share targets. onCreate builds the
 * list and then fills it in one call from GroupSqlManager.getJoinGroups; the back icon and the
 * back key both leave with a slide-to-right animation.
 */
package com.jalrobex.view.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ShareGroupListAdapter;
import com.jalrobex.util.AnimTools;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;

import java.util.List;

/**
 * 我加入的群组列表
 * 
 * 
 */
public class ShareContactGroupActivity extends Activity implements
		View.OnClickListener {

	private ListView listViewGroup;

	private ShareGroupListAdapter shareGroupListAdapter;

	
	private ImageView imageViewReturn;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_group);
		init();
		queryGroups();
	}

	private void init() {
		imageViewReturn = (ImageView) findViewById(R.id.iv_back); 
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.group_list);
		listViewGroup = (ListView) findViewById(R.id.listview_general);
		// ShareActivity reads and clears the static group selection map of this adapter class, so
		// picks made here reach the share.
		shareGroupListAdapter = new ShareGroupListAdapter(this);
		listViewGroup.setAdapter(shareGroupListAdapter);
		imageViewReturn.setOnClickListener(this);
		
	}
	
	private void queryGroups() {
		// Read once in onCreate, so groups joined while the screen is open appear only after it is
		// reopened.
		List<ECGroup> ecGroups = GroupSqlManager.getJoinGroups();
		shareGroupListAdapter.setEcGroups(ecGroups);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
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
}

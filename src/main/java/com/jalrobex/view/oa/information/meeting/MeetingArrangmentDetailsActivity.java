/*
 * Lists the meetings passed in the "data" extra and titles the screen with the week of the first
 * one. A tap on a row opens the details dialog. A single MeetingInfoDetailsDialog is made in
 * onCreate and reused: each tap gives it that row's bean and shows it, and onDestroy dismisses it.
 */
package com.jalrobex.view.oa.information.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.meeting.MeetingListAdapter;
import com.jalrobex.entity.oa.hyap.MeetingInfoBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.dialog.MeetingInfoDetailsDialog;

import java.util.List;

/**
 * 某一周的会议安排（列表由上一界面查询后以 "data" 传入）
 */
public class MeetingArrangmentDetailsActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private ListView listView;
	private MeetingListAdapter adapter;
	private MeetingInfoDetailsDialog meetingInfoDetailsDialog;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview_with_titlebar);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview_general);
		meetingInfoDetailsDialog = new MeetingInfoDetailsDialog(this);

		// getExtras() must not be null, so the screen has to be started with extras; a missing
		// "data" key only leaves the list null.
		List<MeetingInfoBean> list = (List<MeetingInfoBean>) getIntent().getExtras().getSerializable("data");
		tvTitle.setText(R.string.meeting_arrangement);
		// The generic title stays for a null or empty list; otherwise only the first entry's week
		// label fills the week title format.
		if (list != null && list.size() > 0) {
			tvTitle.setText(getString(R.string.meeting_week_title, list.get(0).getXqz()));
		}
		adapter = new MeetingListAdapter(this);
		adapter.setData(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				meetingInfoDetailsDialog.setMeetingInfoBean((MeetingInfoBean) parent.getItemAtPosition(position));
				meetingInfoDetailsDialog.show();
			}
		});
		ivBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still open from being left attached to the window
		// of a destroyed activity.
		meetingInfoDetailsDialog.dismiss();
		super.onDestroy();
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

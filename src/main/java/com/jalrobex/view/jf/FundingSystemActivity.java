/*
 * Loads the funding applications of the logged-in account and lists them; tapping a row opens
 * FundingDetailsActivity for that application. onCreate builds the views, then query shows a
 * progress dialog and asks FundingManagerUtils for data using the account saved in shared
 * preferences. The result callbacks only store the list and post a message. The Handler then hides
 * the dialog and, on success, binds the list, so all view work happens on the thread that created
 * the Handler.
 */
package com.jalrobex.view.jf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.jf.FundingListAdapter;
import com.jalrobex.entity.jf.FundingBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.jf.FundingManagerUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FundingSystemActivity extends Activity implements View.OnClickListener {
	private FundingManagerUtils fundingManagerUtils;
	private ECProgressDialog queryProgressDialog;
	/**
	 * Message codes for the handler. START and END show and hide the progress dialog. FAILED and
	 * SUCCESS both end the query, and SUCCESS also refreshes the list.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvEmpty;
	private ListView mListView;
	private FundingListAdapter adapter;
	/**
	 * Latest query result. The success callback writes it before posting QUERY_SUCCESS, and
	 * updateList and the row click read it.
	 */
	private List<FundingBean> list;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there whatever thread
	 * the callbacks arrive on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// Hiding the dialog is posted as a separate END_QUERY message rather than done
				// here, so the dialog is dismissed on a later pass of the message queue.
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				updateList();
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
		setContentView(R.layout.public_common_listview);
		initViews();
		query();

	}

	protected void updateList() {
		// A null or empty result shows the no-result text and leaves the adapter's current rows in
		// place.
		if (list != null && list.size() > 0) {
			tvEmpty.setVisibility(View.GONE);
			adapter.bindData(list);
		} else {
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the window when the activity is
		// destroyed while a query is still running.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("经费系统");

		mListView = (ListView) findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_no_result);

		adapter = new FundingListAdapter(this);
		mListView.setAdapter(adapter);
		// A row opens that application's details with its approvals.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FundingSystemActivity.this, FundingDetailsActivity.class);
				// position indexes the stored result list, which matches the adapter's rows
				// because updateList binds this same list and the ListView has no header.
				intent.putExtra("data", list.get(position));
				startActivity(intent);
				AnimTools.rightToLeft(FundingSystemActivity.this);
			}
		});
		fundingManagerUtils = new FundingManagerUtils(this);
		// The dialog is created here, so initViews must run before query, whose first message
		// shows it.
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
	}

	private void query() {
		handler.sendEmptyMessage(START_QUERY);
		String account = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		fundingManagerUtils.getFundingInfo(account,
				new FundingManagerUtils.OnGetFundingInfoListener() {

					@Override
					public void onGetFundingInfoSuccess(List<FundingBean> list) {
						FundingSystemActivity.this.list = list;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void onGetFundingInfoFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The slide-out animation is applied for both the back arrow and the system back key.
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

/*
 * Lists the posts returned for the signed-in account and opens the details screen for a tapped
 * row. queryPost reads the account, shows a progress dialog and calls WorkStudyManagerUtils. Every
 * outcome of the query is turned into a message code and handled on the activity's Handler, which
 * updates the dialog, the empty-text view and the adapter. The refresh button runs the same query
 * again, and a row tap passes that row's PostBean to PostDetailsInfoActivity under "data".
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.PostListAdapter;
import com.jalrobex.entity.PostBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位查询
 * */
@SuppressLint("InlinedApi") public class PostListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 返回
	private ImageView ivBack;
	// 标题
	private TextView tvTitle;
	// 刷新
	private Button btnRefresh;
	// 勤工助学服务
	private WorkStudyManagerUtils workStudyManagerUtils;
	// 帐号
	private String account;
	// 列表
	private ListView mListView;

	private PostListAdapter adapter;
	/**
	 * Holds the rows last received. The success callback replaces it, NO_DATA resets it to an
	 * empty list, and setListview pushes it into the adapter.
	 */
	private List<PostBean> list;
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		initViews();
		queryPost();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog that a pending query may still be showing, so it does not outlive the
		// activity.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Only the handler calls this, after list has been set, so the adapter always gets the latest
	 * result.
	 */
	protected void setListview() {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.post_list);
		btnRefresh = (Button) findViewById(R.id.btn_do_something);
		btnRefresh.setText("刷新");
		mListView = (ListView) findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		adapter = new PostListAdapter(this);
		mListView.setAdapter(adapter);
		workStudyManagerUtils = new WorkStudyManagerUtils(this);
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
	}

	// 查询岗位
	private void queryPost() {
		// Sent as a message, so the dialog appears when the handler processes it and not right
		// away.
		handler.sendEmptyMessage(START_QUERY);
		// 参数
		account = SharedPreferencesUtils.getInstances(this).getString("account");
		workStudyManagerUtils.queryPostInfo(account,
				new WorkStudyManagerUtils.QueryPostListener() {

					@Override
					public void onQueryPostSuccess(
							List<PostBean> postInfo) {
						// The list is stored before the message is posted, so QUERY_SUCCESS reads
						// the new rows.
						list = postInfo;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void onQueryPostFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}

					@Override
					public void noData() {
						handler.sendEmptyMessage(NO_DATA);
					}
				});
	}
	
	private void initListeners() {
		ivBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	// 查询相关的Handler
	private ECProgressDialog queryProgressDialog;
	/**
	 * Codes for the handler. QUERY_FAILED, QUERY_SUCCESS and NO_DATA each post END_QUERY rather
	 * than dismissing the dialog themselves, so it closes on a later pass through handleMessage.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private final int NO_DATA=5;
	@SuppressLint("HandlerLeak")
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
			// A failure only closes the dialog. No message is shown, and rows and empty text from
			// an earlier query stay as they were.
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				break;
			// For example, if an earlier query ended with NO_DATA, a successful refresh hides the
			// empty text again and replaces the blank list with the new rows.
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				tvEmpty.setVisibility(View.GONE);
				setListview();
				break;
			case NO_DATA:
				handler.sendEmptyMessage(END_QUERY);
				// The empty text is shown and rows from any earlier query are cleared.
				tvEmpty.setVisibility(View.VISIBLE);
				list = new ArrayList<PostBean>();
				setListview();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			// The cast assumes the adapter returns a PostBean for each row. Any failure is caught
			// and printed, so the tap does nothing.
			PostBean bean=(PostBean) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data",bean);
			Intent intent = new Intent(this,PostDetailsInfoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		case R.id.btn_do_something:
			// Refresh repeats the whole query, including reading the account again and showing the
			// dialog.
			queryPost();
			break;
		default:
			break;
		}
	}
}

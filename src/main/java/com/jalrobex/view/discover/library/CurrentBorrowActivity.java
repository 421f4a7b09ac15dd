/*
 * Fetches the user's current library loans and shows them in a list whose header holds the
 * last-update time and a refresh icon. query() shows a progress dialog, asks LibraryHttpUtils for
 * the loans, stores the returned list in a field and posts a message. The handler then dismisses
 * the dialog and either fills the adapter or, on failure, shows a toast. Tapping the refresh icon
 * repeats the same path.
 */
package com.jalrobex.view.discover.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.LibraryAdapter;
import com.jalrobex.entity.library.LibraryBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.http.discover.LibraryHttpUtils;
import com.jalrobex.util.time.TimeFormatUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 当前借阅
 */
@SuppressLint("HandlerLeak")
public class CurrentBorrowActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private ImageView ivRefresh;
	private TextView tvTitle, tvUpdateTime, tvEmpty;
	private ListView listView;
	private LayoutInflater inflater;
	private LibraryAdapter adapter;
	private List<LibraryBean> list;
	private LibraryHttpUtils libraryHttpUtils;
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private View refreshView;
	private ECProgressDialog queryProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		initView();
		initListener();
		query();
	}

	protected void initListView(){
		// A non-null list takes this branch and keeps the header, even when it is empty. Only null
		// shows the empty message.
		if (list != null) {
			tvEmpty.setVisibility(View.GONE);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			String time = getString(R.string.update_time_text);
			// The update-time string resource is a format pattern, and the current formatted time
			// is placed into it.
			time = String.format(time, TimeFormatUtils.getFormatterTime());
			tvUpdateTime.setText(time);
		} else {
			// Removing the header also removes the refresh icon inside it, so the page can no
			// longer be refreshed from the list.
			listView.removeHeaderView(refreshView);
			tvEmpty.setText("您当前没有借阅记录!");
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing dialog from outliving the activity's window.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		inflater = LayoutInflater.from(this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("当前借阅");
		// The shared layout's action button is hidden because this page does not use it.
		findViewById(R.id.btn_do_something).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		// Inflated with a null parent because it is added as a list header, not placed in the
		// layout.
		refreshView = inflater.inflate(R.layout.layout_refresh, null);
		tvUpdateTime = (TextView) refreshView
				.findViewById(R.id.tv_update_time);
		ivRefresh = (ImageView) refreshView.findViewById(R.id.iv_refresh);
		// The header is added before setAdapter and marked not selectable, so taps on it do not
		// count as item clicks.
		listView.addHeaderView(refreshView, null, false);
		adapter = new LibraryAdapter(this);
		listView.setAdapter(adapter);
		
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		libraryHttpUtils = new LibraryHttpUtils(this);
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
	}

	private void query() {
		handler.sendEmptyMessage(START_QUERY);
		libraryHttpUtils
				.queryCurrentLibrary(new LibraryHttpUtils.OnQueryCurrentLibraryListener() {
					@Override
					public void onQueryCurrentLibrarySuccess(
							List<LibraryBean> list) {
						// Stored in a field so initListView can read it when the handler processes
						// QUERY_SUCCESS.
						CurrentBorrowActivity.this.list = list;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void onQueryCurrentLibraryFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// On failure the previous list and the adapter contents stay as they were.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取当前图书借阅信息失败!");
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				initListView();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		case R.id.iv_refresh:
			// Each tap reruns the whole query, including showing the dialog again.
			query();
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

/*
 * Shows the user's borrowing history page by page in a pull-to-refresh list. queryCount fetches
 * the total row count, works out the page count and requests page 1. onLoadMore requests later
 * pages, and onRefresh starts over from the count. Each page's rows are added to allDataList,
 * which the handler pushes to the adapter while also stopping the refresh and load-more
 * animations. count, page, currentPage and allDataList are shared across these callbacks, and the
 * static lastRefreshTime carries the shown refresh time over to the next time this page opens.
 */
package com.jalrobex.view.discover.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.LibraryHistoryAdapter;
import com.jalrobex.entity.library.LibraryBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.util.http.discover.LibraryHttpUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史借阅
 */
@SuppressLint("HandlerLeak")
public class HistoryBorrowActivity extends Activity implements View.OnClickListener,
		XRefreshView.XRefreshViewListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private LibraryHistoryAdapter adapter;
	private ListView listView;
	private List<LibraryBean> list, allDataList;
	private LibraryHttpUtils libraryHttpUtils;
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private ECProgressDialog queryProgressDialog;
	private XRefreshView refreshView;
	/**
	 * Static, so it outlives this activity instance and is restored into the next instance's
	 * refresh view.
	 */
	public static long lastRefreshTime;
	private String token;
	/**
	 * everyPageCount is the number of rows per request. page is the total page count, and
	 * currentPage is the 1-based page last requested and not failed.
	 */
	private int count = 0, everyPageCount = 10, page, currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_xrefresh_listview);
		initView();
		initListener();
		// The first load goes through the count request rather than straight to query, so page is
		// known before any load-more.
		queryCount();
	}

	protected void setUiInfo() {
		// The same list instance is passed each time, holding every page loaded so far.
		adapter.setData(allDataList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("历史借阅");
		listView = (ListView) findViewById(R.id.listview_general);
		listView.setDivider(null);
		adapter = new LibraryHistoryAdapter(this);
		listView.setAdapter(adapter);
		refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// Loading starts from onCreate, not from an automatic pull.
		refreshView.setAutoRefresh(false);
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		libraryHttpUtils = new LibraryHttpUtils(this);
		// The access token is read once and used both in the count URL and in every page request.
		token = SharedPreferencesUtils.getInstances(this).getString(
				"access_token");
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		refreshView.setXRefreshViewListener(this);
	}

	/**
	 * 历史借阅总计
	 * 
	 */
	private void queryCount() {
		// A fresh list on every count request means a pull-to-refresh starts again from empty
		// instead of adding the same rows twice.
		allDataList = new ArrayList<LibraryBean>();
		final String url = "https://10.17.1.214:7001/CaacCenter/resources/oauth/center/library/bookhistoryCount/"
				+ token;
		AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getcount",
				new HttpRequestCallBack() {

					// Array responses reach this overload and are not handled; only the object
					// overload below drives loading.
					@Override
					public void onHttpSuccess(String tag, JSONArray response) {

					}

					@Override
					public void onHttpSuccess(String tag, JSONObject response) {
						Log.i("library", "历史借阅总数 " + response.toString());
						if (response != null) {
							try {
								// A missing "success" or "obj" key throws, and the catch turns
								// that into END_QUERY to stop the animations.
								if (response.getBoolean("success")) {
									// With everyPageCount at 10, a count of 23 gives ceil(2.3) = 3
									// pages, and a count of 0 gives 0 pages.
									count = response.getInt("obj");
									// 算出总页数
									page = (int) Math.ceil((double) count
											/ everyPageCount);
									// Page 1 is requested whatever the count, so the list always
									// starts from the first page.
									currentPage = 1;
									query(currentPage);
								} else {
									handler.sendEmptyMessage(END_QUERY);
									ToastUtil
											.showMessage(R.string.query_library_failed);
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(END_QUERY);
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onHttpFailure(String tag, Throwable error) {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				}));
	}

	/**
	 * 获取历史数据
	 * 
	 * @param nowPage
	 */
	private void query(final int nowPage) {
		handler.sendEmptyMessage(START_QUERY);
		libraryHttpUtils.queryHistoryLibrary(token, everyPageCount, nowPage,
				new LibraryHttpUtils.OnQueryCurrentLibraryListener() {
					@Override
					public void onQueryCurrentLibrarySuccess(
							List<LibraryBean> mlist) {
						list = mlist;
						for (LibraryBean bean : list) {
							// Each row is inserted at index 0, which reverses the order. For
							// example, pages [a,b] and then [c,d] give [d,c,b,a], with the latest
							// page on top.
							allDataList.add(0, bean);
						}
						handler.sendEmptyMessage(QUERY_SUCCESS);

					}

					@Override
					public void onQueryCurrentLibraryFailed() {
						// Rolling currentPage back makes the next load-more ask for the same page
						// again; a failed page 3 leaves currentPage at 2.
						currentPage = nowPage - 1;
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case END_QUERY:
				// Both are stopped because END_QUERY ends pull-to-refresh and load-more alike.
				refreshView.stopRefresh();
				refreshView.stopLoadMore();
				// Saved into the static field so the next instance can restore it.
				lastRefreshTime = refreshView.getLastRefreshTime();
				break;
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取历史图书借阅信息失败!");
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setUiInfo();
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

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Starts over: it clears the collected rows, fetches the count again and loads page 1.
		queryCount();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the check. With 3 pages, a fourth load-more sets currentPage to 4,
		// which ends loading, and every later load also exceeds page.
		currentPage++;
		if (currentPage > page) {
			// END_QUERY is still needed here to stop the load-more spinner that the pull started.
			handler.sendEmptyMessage(END_QUERY);
			ToastUtil.showMessage("已经加载完毕了!");
		} else {
			query(currentPage);
		}
	}

	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

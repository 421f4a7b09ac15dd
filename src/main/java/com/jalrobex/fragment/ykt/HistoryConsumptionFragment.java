/*
 * Shows paged one-card consumption history in an XRefreshView list. A load starts in queryCount,
 * triggered by selecting tab 1 or by pull-to-refresh. queryCount creates a fresh allDataList,
 * reads the card number stored by CurrentConsumptionFragment, fetches the total record count,
 * derives the page count, and requests page 1. Each load-more requests the next page until
 * currentPage passes that count. Page callbacks add their records to allDataList and post
 * QUERY_SUCCESS, and the handler then stops the indicators and hands allDataList to the adapter.
 * The boolean flag separates pull-driven loads, which use only the refresh view's indicators, from
 * tab-selection loads, which also show the progress dialog.
 */
package com.jalrobex.fragment.ykt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.SchoolOneCardListAdapter;
import com.jalrobex.entity.ykt.ConsumeBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.SchoolOnCarHttpUtils;
import com.jalrobex.view.discover.SchoolOneCarActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消费信息的Fragment
 * */
@SuppressLint("HandlerLeak")
public class HistoryConsumptionFragment extends Fragment implements
		XRefreshView.XRefreshViewListener,SchoolOneCarActivity.OnPageChangedListener {

	/**
	 * 上下文环境
	 * */
	SchoolOneCarActivity schoolOneCarActivity;

	/**
	 * 消费信息集合
	 * */
	private List<ConsumeBean> list;

	/**
	 * 获取全部数据
	 */
	private List<ConsumeBean> allDataList;
	/**
	 * ListView相关对象
	 * */
	private ListView listView;

	/**
	 * 上拉刷新的View
	 * */
	private XRefreshView refreshView;

	/**
	 * ListView相关的Adapter
	 * */
	private SchoolOneCardListAdapter adapter;

	/**
	 * 空提示的TextView
	 * */
	private TextView tvEmpty;

	/**
	 * 一卡通相关的工具类
	 * */
	private SchoolOnCarHttpUtils schoolOnCarHttpUtils;

	/**
	 * 卡号
	 * */
	private String cardNum;

	/**
	 * 用于查询的进度圈
	 * */
	private ECProgressDialog queryProgressDialog;

	/**
	 * token
	 * */
	private String token;

	/**
	 * 总记录数
	 * */
	private int count = 0;

	/**
	 * 页数
	 * */
	private int page;

	/**
	 * 当前页
	 * */
	private int currentPage;

	/**
	 * 每页有多少条
	 * */
	private int everyPageCount = 10;

	/**
	 * 记录上次刷新的时间
	 * */
	public static long lastRefreshTime;

	/**
	 * 判断是刷新还是查询的标记
	 * */
	private boolean flag = false;

	/**
	 * 开始查询。打开加载框
	 * */
	private final int START_QUERY = 1;

	/**
	 * 结束查询。关闭加载框
	 * */
	private final int END_QUERY = 2;

	/**
	 * 查询历史消费信息失败
	 * */
	private final int QUERY_FAILED = 3;

	/**
	 * 查询历史消费信息成功
	 * */
	private final int QUERY_SUCCESS = 4;

	/**
	 * 获取历史消费记录总条数失败
	 * */
	private final int QUERY_COUNT_FAILED = 5;

	/**
	 * 获取历史消费记录总条数成功
	 * */
	private final int QUERY_COUNT_SUCCESS = 6;

	/**
	 * Handler引用
	 * */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:// 开始查询

				// flag becomes true on a pull refresh or load-more and is reset when this tab is
				// selected. While it is set this dialog is not shown, and only the refresh view's
				// own indicator appears.
				if (!flag) {
					queryProgressDialog.show();
				}
				break;
			case END_QUERY:// 关闭加载
				// END_QUERY does not record which action started the load, so it stops both
				// refresh and load-more. It also saves the time into a static field, so a
				// re-created view restores it in initView.
				queryProgressDialog.dismiss();
				refreshView.stopLoadMore();
				refreshView.stopRefresh();
				lastRefreshTime = refreshView.getLastRefreshTime();
				break;
			case QUERY_FAILED:// 查询历史消费信息失败
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取历史消费信息失败!");
				break;
			case QUERY_SUCCESS:// 查询历史消费信息成功
				handler.sendEmptyMessage(END_QUERY);
				setUiInfo();
				break;
			case QUERY_COUNT_FAILED:// 查询记录总条数失败
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取历史消费记录条数信息失败!");
				break;
			case QUERY_COUNT_SUCCESS:// 查询记录总条数成功
				// The page query started right after this posts its own END_QUERY when it ends.
				break;
			}
			super.handleMessage(msg);
		}

	};

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			// No query is issued here; the list stays empty until tab 1 is selected or the user
			// pulls.
			view = inflater.inflate(R.layout.xrefresh_listview, null);
			initView(view);
			schoolOneCarActivity.setOnPageChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		if (queryProgressDialog != null)
			queryProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		schoolOneCarActivity = (SchoolOneCarActivity) activity;
	}

	/**
	 * 初始化View
	 * */
	private void initView(View view) {

		listView = (ListView) view.findViewById(R.id.listview_general);
		refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
		adapter = new SchoolOneCardListAdapter(getActivity());
		listView.setAdapter(adapter);
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
		// 设置可以下拉刷新
		refreshView.setPullRefreshEnable(true);
		// 设置可以上拉加载
		refreshView.setPullLoadEnable(true);
		// 恢复上次刷新的时间
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		// 关闭自动刷新
		refreshView.setAutoRefresh(false);
		schoolOnCarHttpUtils = new SchoolOnCarHttpUtils(getActivity());
		refreshView.setXRefreshViewListener(this);
		// The token is read once per view, unlike cardNum, which is re-read by every queryCount.
		token = SharedPreferencesUtils.getInstances(getActivity()).getString(
				"access_token");
		queryProgressDialog = new ECProgressDialog(getActivity(),
				R.string.querying);
	}

	/**
	 * 查询历史一卡通消费记录总条数信息
	 * **/
	private void queryCount() {
		// Load-more is re-enabled because an empty or exhausted earlier result turns it off.
		refreshView.setPullLoadEnable(true);
		// A new list object marks a new load, and page responses still addressed to the old list
		// are ignored in query.
		allDataList = new ArrayList<ConsumeBean>();
		// Read at each count query: it holds what CurrentConsumptionFragment last stored under
		// "cardnum", which it does once today's query has answered.
		cardNum = SharedPreferencesUtils.getInstances(getActivity()).getString(
				"cardnum");
		handler.sendEmptyMessage(START_QUERY);
		schoolOnCarHttpUtils.queryHistoryConsumptionCount(token, cardNum,
				new SchoolOnCarHttpUtils.QueryHistoryConsumptionCountListener() {

					@Override
					public void queryHistoryConsumptionCountSuccess(
							int mcount) {
						count = mcount;
						// The handler takes no action on this message, so the dialog opened by
						// queryCount stays up until the page query ends.
						handler.sendEmptyMessage(QUERY_COUNT_SUCCESS);
						// For example, count 23 with 10 per page gives ceil(2.3) = 3 pages. A
						// count of 0 gives 0 pages, yet page 1 is still requested below.
						page = (int) Math.ceil((double) count / everyPageCount);
						currentPage = 1;
						query(currentPage);
					}

					@Override
					public void queryHistoryConsumptionCountFailed() {
						handler.sendEmptyMessage(QUERY_COUNT_FAILED);
					}
				});
	}

	/**
	 * 查询一卡通信息
	 * */
	protected void query(int nowPage) {
		// The target list and page are captured now, so a callback can tell whether a newer
		// queryCount has replaced the list since this request.
		final List<ConsumeBean> target = allDataList;
		final int requestedPage = nowPage;
		handler.sendEmptyMessage(START_QUERY);
		schoolOnCarHttpUtils.queryHistoryCousumptionInfo(token, cardNum,
				everyPageCount, nowPage,
				new SchoolOnCarHttpUtils.QueryOnHistoryConsumptionInfoListener() {

					@Override
					public void queryOnHistoryConsumptionSuccess(List<ConsumeBean> list) {
						if (target != allDataList) {
							return;
						}
						// Only the latest page is kept here; setUiInfo decides between the list
						// and the empty message by whether it is null.
						HistoryConsumptionFragment.this.list = list;
						// 新数据插到列表头部
						if (list != null) {
							for (ConsumeBean consumeBean : list) {
								// Each record goes to index 0, so each page is reversed and lands
								// above earlier pages: page 1 [a,b] followed by page 2 [c,d] gives
								// [d,c,b,a].
								allDataList.add(0,consumeBean);
							}
						}
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void queryOnHistoryConsumptionFailed() {
						if (target == allDataList && requestedPage == currentPage) {
							// Rolling back lets the next load-more retry the same page; for
							// example, a failed page 3 sets currentPage back to 2. QUERY_FAILED is
							// still posted for stale failures.
							currentPage = requestedPage - 1;
						}
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}

	protected void setUiInfo() {
		try {
			if (list != null) {
				tvEmpty.setVisibility(View.GONE);
				// The adapter receives the accumulated list, not just the latest page.
				adapter.setConsumeLists(allDataList);
				adapter.notifyDataSetChanged();
			} else{
				// A null page hides load-more and shows the empty message, even when earlier pages
				// are already in allDataList.
				refreshView.setPullLoadEnable(false);
				tvEmpty.setText("您没有历史消费记录!");
				tvEmpty.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRefresh() {
		// Setting flag to true keeps the progress dialog hidden for this reload.
		flag = true;
		queryCount();
	}

	@Override
	public void onLoadMore() {
		flag = true;
		// The increment comes before the check: with 3 pages, currentPage becomes 4 and nothing is
		// requested.
		currentPage = currentPage + 1;
		if (currentPage > page) {
			ToastUtil.showMessage("数据已经加载完毕了!");
			refreshView.setPullLoadEnable(false);
			// END_QUERY is posted only to stop the load-more indicator, because no request was
			// made.
			handler.sendEmptyMessage(END_QUERY);
		} else {
			query(currentPage);
		}

	}

	@Override
	public void onRelease(float direction) {
	}

	@Override
	public void getPageSelectedPos(int pos) {
		// Only this tab (page 1) reloads, from page 1.
		if (pos == 1) {
			// Resetting flag makes START_QUERY show the progress dialog for loads started by tab
			// selection.
			flag = false;
			queryCount();
		}
	}
}

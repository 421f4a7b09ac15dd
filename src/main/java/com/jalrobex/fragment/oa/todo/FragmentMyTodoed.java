/*
 * Lists items the user has already handled in a pull-to-refresh list, paging through
 * MyTodoUtils.getMyHaveTodo and opening a HaveTodo details activity picked by each item's lcbz
 * code. onCreateView binds views, then the refresh listener, then resources, and requests page 1.
 * Callbacks post messages to a Handler that ends the refresh animations and pushes the accumulated
 * list into the adapter. The lists and last refresh time are static, so all instances share them.
 * There is no empty-state text.
 */
package com.jalrobex.fragment.oa.todo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.todo.MyTodoAdapter;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.todo.MyTodoUtils;
import com.jalrobex.view.oa.information.tudo.HaveTodoCwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.HaveTodoFwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.HaveTodoJdsqDetailsActivity;
import com.jalrobex.view.oa.information.tudo.HaveTodoSwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.HaveTodoTzfbDetailsActivity;
import com.jalrobex.view.oa.information.tudo.HaveTodoYysqDetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能： 已办
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class FragmentMyTodoed extends Fragment {

	/**
	 * ListView
	 */
	private ListView listview;

	/**
	 * 刷新控件
	 */
	private XRefreshView refreshView;

	/**
	 * 当前页数
	 */
	private int pager = 1;

	// Saved on END_QUERY and handed back to the refresh view by initRefresh, so a new instance
	// shows the previous refresh time.
	public static long lastRefreshTime; // 刷新时间

	/**
	 * Loading进度条
	 */
	private ECProgressDialog ecProgressDialog;

	// Most recent page; a freshly built adapter starts with it, which is null until some instance
	// has loaded a page.
	public static List<MyTodoBean> myTodos; // 当前页数据

	// Accumulates all pages since the last pull-down; initResources replaces it with a new list.
	public static List<MyTodoBean> myAllTodos; // 我的已办列表

	public MyTodoAdapter myTodoAdapter;

	/**
	 * 加载更多的get
	 */
	private MyTodoUtils myTodoUtils;

	private final int START_QUERY = 1;

	private final int END_QUERY = 2;

	private final int QUERY_FAILED = 3;

	private final int QUERY_SUCCESS = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initResources has to precede loadDatas because the success callback adds into myAllTodos
		// and END_QUERY dismisses ecProgressDialog.
		View view = inflater.inflate(R.layout.xrefresh_listview, null);
		// findViewById
		initView(view);

		// initRefresh
		initRefresh();

		// 初始化资源
		initResources();

		// 加载数据
		loadDatas(1);
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:

				break;

			// Ends both pull-down and pull-up animations, since either may have started the
			// request.
			case END_QUERY:
				refreshView.stopRefresh();
				refreshView.stopLoadMore();
				lastRefreshTime = refreshView.getLastRefreshTime();
				ecProgressDialog.dismiss();
				break;
			// The queued END_QUERY runs after setListView returns.
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setListView();
				break;

			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.request_data_failed);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 显示适配器数据
	 */
	protected void setListView() {

		// Always true once initView has run; the whole accumulated list is pushed each time.
		if (myTodoAdapter != null) {
			myTodoAdapter.setMyTodos(myAllTodos);
			myTodoAdapter.notifyDataSetChanged();
		}

	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.listview_general);
		refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

		// 显示单项数据
		myTodoAdapter = new MyTodoAdapter(getActivity());
		listview.setAdapter(myTodoAdapter);
		myTodoAdapter.setMyTodos(myTodos);

		// 单项点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				MyTodoBean myTodo = (MyTodoBean) myTodoAdapter.getItem(position);

				Bundle bundle = new Bundle();
				bundle.putSerializable("data", myTodo);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				
				// Codes sw, cw, yysq, jdsq and tzfb map to their own HaveTodo activity; any other
				// value falls through to HaveTodoFwDetailsActivity. The bean is passed as the
				// serializable extra "data".
				String lcbz = myTodo.getLcbz();

				if (lcbz.equals("sw")) {
					intent.setClass(getActivity(),
							HaveTodoSwDetailsActivity.class);
				} else if (lcbz.equals("cw")) {
					intent.setClass(getActivity(),
							HaveTodoCwDetailsActivity.class);
				} else if (lcbz.equals("yysq")) {
					intent.setClass(getActivity(),
							HaveTodoYysqDetailsActivity.class);
				} else if (lcbz.equals("jdsq")) {
					intent.setClass(getActivity(),
							HaveTodoJdsqDetailsActivity.class);
				} else if (lcbz.equals("tzfb")) {
					intent.setClass(getActivity(),
							HaveTodoTzfbDetailsActivity.class);
				} else {
					intent.setClass(getActivity(),
							HaveTodoFwDetailsActivity.class);
				}

				// 跳转到详情页
				startActivity(intent);
				AnimTools.rightToLeft(getActivity());

			}
		});

	}

	/**
	 * 初始化刷新控件
	 */
	private void initRefresh() {
		try {
			refreshView.setPullRefreshEnable(true);
			refreshView.setPullLoadEnable(true);
			refreshView.restoreLastRefreshTime(lastRefreshTime);
			refreshView.setAutoRefresh(false);
			refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
				@Override
				public void onRelease(float direction) {

					if (direction > 0) {
						ToastUtil.showMessage("下拉");
					} else {
						ToastUtil.showMessage("上拉");
					}

				}

				@Override
				public void onRefresh() {
					// Clearing first keeps reloaded page 1 from stacking on the items already
					// shown.
					myAllTodos.clear();
					pager = 1;
					loadDatas(1);

				}

				@Override
				public void onLoadMore() {
					// Advanced before the request so the callbacks know which page this was.
					pager++;
					loadDatas(pager);
				}
			});
		} catch (Exception e) {
		}
	}

	private void initResources() {

		ecProgressDialog = new ECProgressDialog(getActivity(),
				R.string.loading);
		myTodoUtils = new MyTodoUtils(getActivity());
		myAllTodos = new ArrayList<MyTodoBean>();
	}

	/**
	 * 加载数据
	 */
	private void loadDatas(final int page) {
		myTodoUtils.getMyHaveTodo(page, new MyTodoUtils.MyTodoRequestListener() {

			@Override
			public void getMyTodoFailed() {
				// Undoes the advance only for a page above 1 that is still the latest request;
				// e.g. pager 4 failing goes back to 3, so the next pull up retries 4.
				if (page > 1 && pager == page) {
					pager--;
				}
				handler.sendEmptyMessage(QUERY_FAILED);
			}

			@Override
			public void getMyTodo(List<MyTodoBean> myTodos) {
				FragmentMyTodoed.myTodos = myTodos;
				for (MyTodoBean c : FragmentMyTodoed.myTodos) {
					// Each item goes to the front, so a page [a, b] lands as [b, a] ahead of
					// everything loaded earlier.
					FragmentMyTodoed.myAllTodos.add(0, c);
				}

				handler.sendEmptyMessage(QUERY_SUCCESS);

			}

			@Override
			public void nomore() {
				// Stops the animations but sends no QUERY_SUCCESS, so the adapter keeps its
				// current items.
				ToastUtil.showMessage("没有更多数据了!");
				if (page > 1 && pager == page) {
					pager--;
				}
				handler.sendEmptyMessage(END_QUERY);

			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

/*
 * Shows the completed-by-me items for pending to-dos in a pull-to-refresh list, loading pages
 * through MyTodoUtils.getMyTodo and opening a details screen picked by each item's lcbz code.
 * Request callbacks post messages to a Handler, which stops the refresh animations and updates the
 * adapter on the thread that created the fragment. The page lists and the refresh time are static,
 * so they are shared by every instance and outlive its views. Pulling down clears the list and
 * reloads page 1, and pulling up asks for the next page.
 */
package com.jalrobex.fragment.oa.todo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.todo.MyTodoAdapter;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.todo.MyTodoUtils;
import com.jalrobex.view.oa.information.tudo.NotTodoCwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.NotTodoFwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.NotTodoJdsqDetailsActivity;
import com.jalrobex.view.oa.information.tudo.NotTodoSwDetailsActivity;
import com.jalrobex.view.oa.information.tudo.NotTodoTzfbDetailsActivity;
import com.jalrobex.view.oa.information.tudo.NotTodoYysqDetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能： 待办
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FragmentMyTodo extends Fragment {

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

	// Static so a later instance can restore the refresh-time label: END_QUERY stores it and
	// initRefresh passes it back.
	public static long lastRefreshTime; // 刷新时间

	/**
	 * Loading进度条
	 */
	private ECProgressDialog ecProgressDialog;

	// Last page delivered; initView gives it to a new adapter, so a recreated view first shows an
	// earlier instance's page, or null before any load.
	public static List<MyTodoBean> myTodos; // 当前页数据

	// Every item received since the last pull-down; a new list is made in each initResources.
	public static List<MyTodoBean> myAllTodos; // 我的待办列表

	public MyTodoAdapter myTodoAdapter;

	/**
	 * 空白显示
	 */
	private TextView tvEmpty;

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
		// initView must run before initRefresh, which uses refreshView, and initResources before
		// loadDatas, whose callbacks add to myAllTodos and whose Handler messages dismiss
		// ecProgressDialog.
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

			// Stops both animations whichever gesture started the request.
			case END_QUERY:
				refreshView.stopRefresh();
				refreshView.stopLoadMore();
				lastRefreshTime = refreshView.getLastRefreshTime();
				ecProgressDialog.dismiss();
				break;
			// END_QUERY is queued behind this message, so the list updates first.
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

		// After initResources this list is non-null, so an empty result still hides the empty
		// text.
		if (myAllTodos != null) {
			tvEmpty.setVisibility(View.GONE);
			myTodoAdapter.setMyTodos(myAllTodos);
			myTodoAdapter.notifyDataSetChanged();
		} else {
			tvEmpty.setText("您暂时没有待办事项喔!");
			tvEmpty.setVisibility(View.VISIBLE);
		}

	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.listview_general);
		refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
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

				// sw, cw, yysq, jdsq and tzfb each have a details activity; every other code opens
				// NotTodoFwDetailsActivity. The item travels as the serializable extra "data".
				String lcbz = myTodo.getLcbz();

				if (lcbz.equals("sw")) {
					intent.setClass(getActivity(),
							NotTodoSwDetailsActivity.class);
				} else if (lcbz.equals("cw")) {
					intent.setClass(getActivity(),
							NotTodoCwDetailsActivity.class);
				} else if (lcbz.equals("yysq")) {
					intent.setClass(getActivity(),
							NotTodoYysqDetailsActivity.class);
				} else if (lcbz.equals("jdsq")) {
					intent.setClass(getActivity(),
							NotTodoJdsqDetailsActivity.class);
				} else if (lcbz.equals("tzfb")) {
					intent.setClass(getActivity(),
							NotTodoTzfbDetailsActivity.class);
				} else {
					intent.setClass(getActivity(),
							NotTodoFwDetailsActivity.class);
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
					myAllTodos.clear();
					pager = 1;
					loadDatas(1);

				}

				@Override
				public void onLoadMore() {
					// pager moves ahead before the request; the callbacks move it back if that
					// page fails or has no more.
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
		myTodoUtils
				.getMyTodo(page, new MyTodoUtils.MyTodoRequestListener() {

					@Override
					public void getMyTodoFailed() {
						// Rolls back only a load-more page still equal to pager, so a refresh that
						// reset pager to 1 is kept; e.g. page 3 failing returns pager to 2, and
						// the next pull up asks for 3 again.
						if (page > 1 && pager == page) {
							pager--;
						}
						handler.sendEmptyMessage(QUERY_FAILED);
					}

					@Override
					public void getMyTodo(List<MyTodoBean> myTodos) {
						FragmentMyTodo.myTodos = myTodos;
						for (MyTodoBean c : FragmentMyTodo.myTodos) {
							// Inserting at index 0 reverses each page and puts newer pages first:
							// [a, b] then [c, d] gives [d, c, b, a].
							FragmentMyTodo.myAllTodos.add(0, c);
						}

						handler.sendEmptyMessage(QUERY_SUCCESS);

					}

					@Override
					public void nomore() {
						// Ends the animations without the failure toast, leaving the list as it
						// was.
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

/*
 * Shows a paged asset list for the logged-in account, with pull-to-refresh and load-more. query()
 * resets the collected list and the page number to 1, and query(page) asks AssetHttpUtils for one
 * page. The request callbacks post Handler messages that drive the progress dialog, the refresh
 * view's state and the list binding on the main thread. allDataList gathers every page loaded
 * since the last refresh, and page tracks the last page requested. Tapping a row shows that asset
 * in a details dialog.
 */
package com.jalrobex.view.discover.zcgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.AssetListAdapter;
import com.jalrobex.entity.AssetBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.AssetInfoDetailsDialog;
import com.jalrobex.util.http.discover.AssetHttpUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产查询列表
 */
@SuppressLint("HandlerLeak")
public class AssetQueryActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,XRefreshView.XRefreshViewListener{

	private ImageView ivBack;
	private TextView tvTitle;
	private ListView listView;
	private AssetListAdapter adapter;
	private AssetInfoDetailsDialog assetInfoDetailsDialog;
	private XRefreshView refreshView;
	private String account;
	private AssetHttpUtils assetHttpUtils;
	private ECProgressDialog queryProgressDialog;
	/**
	 * The last page returned by the server, before it is merged into allDataList.
	 */
	private List<AssetBean> list;
	/**
	 * Every page loaded since the last refresh; the adapter is always bound to this list.
	 */
	private List<AssetBean> allDataList;
	private int page;
	/**
	 * Static, so the time is kept across instances: it is saved at each END_QUERY and restored in
	 * initViews.
	 */
	public static long lastRefreshTime;
	/**
	 * Stays false until the first pull. After that, START_QUERY skips the progress dialog and the
	 * refresh header is the only indicator; nothing sets it back to false.
	 */
	private boolean flag = false;
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private final int QUERY_COMPLETE =5;
	/**
	 * QUERY_FAILED, QUERY_SUCCESS and QUERY_COMPLETE each post END_QUERY. That one case closes the
	 * dialog and stops both refresh animations, whatever the outcome.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				if(!flag){
					queryProgressDialog.show();
				}
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				refreshView.stopRefresh();
				refreshView.stopLoadMore();
				lastRefreshTime = refreshView.getLastRefreshTime();
				break;
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取资产信息数据失败!");
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setListview();
				break;
			case QUERY_COMPLETE:
				// An empty page turns load-more off; the next refresh turns it back on in query().
				refreshView.setPullLoadEnable(false);
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("数据加载完毕!");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_xrefresh_listview);
		initViews();
		// Runs after initViews because it writes into tvTitle.
		getIntentData();
		initListener();
		query();
	}
	
	protected void setListview() {
		try {
			// The whole accumulated list is rebound after each successful page, not only the new
			// rows.
			adapter.bindData(allDataList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed so that neither outlives the activity's window.
		if(queryProgressDialog != null){
			queryProgressDialog.dismiss();
		}
		if(assetInfoDetailsDialog != null){
			assetInfoDetailsDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview_general);
		adapter = new AssetListAdapter(this);
		listView.setAdapter(adapter);
		refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		account = SharedPreferencesUtils.getInstances(this).getString("account");
		assetHttpUtils = new AssetHttpUtils(this);
		assetInfoDetailsDialog = new AssetInfoDetailsDialog(this);
		queryProgressDialog = new ECProgressDialog(this,R.string.querying);
	}

	private void getIntentData() {
		try {
			String title = getIntent().getStringExtra("title");
			tvTitle.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshView.setXRefreshViewListener(this);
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
	public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
		// The row's AssetBean comes from the adapter, so this relies on the adapter returning
		// AssetBean items.
		AssetBean bean = (AssetBean) parent.getItemAtPosition(pos);
		assetInfoDetailsDialog.setAssetBean(bean);
		assetInfoDetailsDialog.show();
	}
	
	private void query() {
		refreshView.setPullLoadEnable(true);
		// A refresh replaces the list with a new empty one, so earlier pages are dropped before
		// page 1 arrives.
		allDataList = new ArrayList<AssetBean>();
		page = 1;
		query(page);
	}

	private void query(final int page) {
		handler.sendEmptyMessage(START_QUERY);
		// Pages are 1-based; the assets are those of the logged-in account.
		assetHttpUtils.queryAssetInfo(account, page, new AssetHttpUtils.OnQueryAssetListener() {
			
			@Override
			public void onQueryAssetSuccess(List<AssetBean> mlist) {
				list = mlist;
				// An empty page counts as the end of the data and is reported as QUERY_COMPLETE,
				// not as a failure.
				if(list.size() != 0){
					for(AssetBean bean : list){
						// Each item is inserted at index 0, so the order is reversed. Page 1 [a,b]
						// gives [b,a]; then page 2 [c,d] gives [d,c,b,a].
						allDataList.add(0, bean);
					}
					handler.sendEmptyMessage(QUERY_SUCCESS);
				}else{
					handler.sendEmptyMessage(QUERY_COMPLETE);
				}
			}
			
			@Override
			public void onQueryAssetFailed() {
				// A failed load-more steps the page back so the same page is asked for again.
				if(page > 1 && AssetQueryActivity.this.page == page){
					// Example: a load-more for page 3 fails, so the field goes back to 2 and the
					// next load-more asks for page 3 again. If a refresh has meanwhile reset the
					// field to 1, the two values differ and the field is left unchanged.
					AssetQueryActivity.this.page = page - 1;
				}
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});	
	}

	@Override
	public void onRefresh() {
		// A user pull already shows the refresh header, so the dialog is suppressed from now on.
		flag = true;
		query();		
	}

	@Override
	public void onLoadMore() {
		flag = true;
		// The page number is raised before the request is sent; onQueryAssetFailed lowers it again
		// if the request fails.
		page++;
		query(page);		 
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

/*
 * Shows a list of course scores built from fixed entries, and drives the screen through Handler
 * messages in a query style. START_QUERY shows a progress dialog. QUERY_SUCCESS reveals the list,
 * queues END_QUERY and binds the data. QUERY_FAILED hides the list, queues END_QUERY and shows a
 * toast. END_QUERY dismisses the dialog. initViews must create the dialog, adapter and list before
 * any of these messages is handled.
 */
package com.jalrobex.view.discover.educational.administration.cj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ScoreAdapter;
import com.jalrobex.entity.jw.scores.ScoreBean;
import com.jalrobex.util.AnimTools;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩
 */
public class ScoreTestActivity extends Activity implements View.OnClickListener{
	
	/**
	 * These are the message "what" codes the handler switches on, so each must be distinct.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	private ImageView ivBack; //上一页
	private TextView tvTitle; //标题

	private ListView listView;
	private ScoreAdapter adapter;

	private ECProgressDialog queryProgressDialog;
	private List<ScoreBean> list; //列表
	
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
			case QUERY_FAILED: //查询失败
				listView.setVisibility(View.GONE);
				// END_QUERY is queued rather than handled directly, so the dialog is dismissed
				// only after this message finishes.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS: //查询成功
				listView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(END_QUERY);
				setListViewData();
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
		setContentView(R.layout.public_listview_with_titlebar);

		initViews();
		initListener();
	}
	
	
	protected void setListViewData() {
		adapter.setData(list);
		// The adapter is set again on every success, then notified so the list redraws with the
		// current entries.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
	}

	private void initListener() {
		ivBack.setOnClickListener(this);

	}

	//绑定id
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("成绩查询");
		listView = (ListView)findViewById(R.id.listview_general);
		listView.setDivider(null); //去除分割线
		adapter = new ScoreAdapter(ScoreTestActivity.this);
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);//实例化进度
		list = new ArrayList<ScoreBean>();
		
		// This only queues the message; the dialog appears once onCreate has returned, and the
		// views are already bound by then.
		handler.sendEmptyMessage(START_QUERY);//查询进度条

		list.add(new ScoreBean("烹饪工艺学","公共必修课","86","4.0","75分"));
		list.add(new ScoreBean("烹饪原料学","公共必修课","77","3.2","80分"));
		list.add(new ScoreBean("餐饮管理","公共必修课","65","2.5","90分"));
		list.add(new ScoreBean("烹饪营养与卫生","公共必修课","85","3.8","65分"));
		list.add(new ScoreBean("中西点基础知识","公共必修课","88","4.0","80分"));
		list.add(new ScoreBean("烹饪工艺美学","公共必修课","90","4.0","65分"));
		list.add(new ScoreBean("烹饪概论","公共必修课","90","4.0","88分"));
		// This is queued after START_QUERY, so messages run in this order: show the dialog, fill
		// the list, then dismiss the dialog through the queued END_QUERY.
		handler.sendEmptyMessage(QUERY_SUCCESS);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, covering the case where the
		// activity is destroyed while it is still showing.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 系统返回键的点击处理
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	/**
	 * 按钮监听器
	 */
	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(ScoreTestActivity.this);
			break;
		default:
			break;
		}
	}
}

/*
 * Lists the current user's resignation-application results and opens a detail screen for the
 * tapped row. initViews must run before query, because query uses workStudyManagerUtils and the
 * handler uses the progress dialog, and both are created there. query reads the account from
 * shared preferences and asks WorkStudyManagerUtils for the results. Each callback only stores
 * data in a field and posts a message code. The Handler switches on that code to show or hide the
 * dialog, toggle the empty-state text and push the list into the adapter. Each outcome (success,
 * failure, no data) closes the dialog by re-posting END_QUERY rather than dismissing it directly.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ResignApplyListAdapter;
import com.jalrobex.entity.ResignApplyResultBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**辞职申请结果Activity  */
@SuppressLint("InlinedApi")
public class ResignApplyResultList extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView ivBack;
	private TextView tvTitle;
	private ListView mListView;
	private TextView tvEmpty;//没有数据时显示的View
	private ResignApplyListAdapter adapter;//自定义的adapter
	private WorkStudyManagerUtils workStudyManagerUtils;//处理业务的
	private String account;//个人帐号用于查询
	private List<ResignApplyResultBean> list;
	private ECProgressDialog queryProgressDialog;//网络请求进度条对话框
	
	/**
	 * These codes are only read by the handler below, so they just need to be distinct from each
	 * other.
	 */
	private final  int START_QUERY=1;//开始查询
	private final  int END_QUERY=2;//查询结束
	private final  int QUERY_FAILED=3;//查询失败
	private final  int QUERY_SUCCESS=4;//查询成功
	private final  int NO_DATA=5;
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				// A failure only closes the dialog and leaves the list and the empty view as they
				// were.
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// setListview reads the list field that the success callback assigned just before
				// it posted QUERY_SUCCESS.
				tvEmpty.setVisibility(View.GONE);
				setListview();
				break;
			case NO_DATA:
				handler.sendEmptyMessage(END_QUERY);
				tvEmpty.setVisibility(View.VISIBLE);
				break;
			
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		initViews();
		query();
		addListeners();
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from staying attached to the window
		// of a destroyed activity.
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Hands the whole fetched list to the adapter and makes the ListView redraw its rows.
	 */
	protected void setListview() {
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}
	
	
	private void initViews() {
		ivBack=(ImageView)findViewById(R.id.iv_back);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.czsqjg);
		// The shared list layout has an action button that this screen does not use, so it is
		// hidden.
		findViewById(R.id.btn_do_something).setVisibility(View.GONE);
		mListView=(ListView)findViewById(R.id.listview_general);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		
		adapter=new ResignApplyListAdapter(this);
		
		mListView.setAdapter(adapter);
		workStudyManagerUtils=new WorkStudyManagerUtils(this);
	
		queryProgressDialog=new ECProgressDialog(this, R.string.querying);
	}


	private void addListeners() {
		ivBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	private void query(){
		handler.sendEmptyMessage(START_QUERY);
		// The account stored under "account" is the only query parameter sent.
		account=SharedPreferencesUtils.getInstances(this).getString("account");
		workStudyManagerUtils.queryResignApplyResult(account, new WorkStudyManagerUtils.QueryResignApplyResultListener() {
			
			@Override
			public void onQueryResignApplyResultSuccess(List<ResignApplyResultBean> list) {
				ResignApplyResultList.this.list= list;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void onQueryResignApplyResultFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}

			@Override
			public void noData() {
				handler.sendEmptyMessage(NO_DATA);
			}
		});
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// The row item is cast to the bean and passed serialized under "data", the key the
			// details screen reads. Any exception along the way is only logged, and the user stays
			// on the list.
			ResignApplyResultBean bean=(ResignApplyResultBean) parent.getItemAtPosition(position);
			Bundle bundle=new Bundle();
			bundle.putSerializable("data", bean);
			Intent intent=new Intent(this,ResignApplyResultDetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(this);
		}catch(Exception e){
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
		// Only the back arrow is handled; clicks from any other view have no effect.
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
		}
		
	}

}

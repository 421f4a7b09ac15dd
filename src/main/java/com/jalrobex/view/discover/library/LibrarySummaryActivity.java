/*
 * Shows the logged-in user's library borrowing summary. onCreate binds the views, wires click
 * handling and starts one query through LibraryHttpUtils. The query callbacks only store the
 * result in the bean field and post messages to the handler. The handler shows the progress dialog
 * on START_QUERY and, on success or failure, posts END_QUERY to close it before filling the views
 * or showing a toast. Row clicks open the current-loan or borrowing-history screens, and both back
 * paths play the exit-to-right animation.
 */
package com.jalrobex.view.discover.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.entity.library.LibraryInfoBean;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.http.discover.LibraryHttpUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 图书汇总
 *
 */
@SuppressLint("HandlerLeak")
public class LibrarySummaryActivity extends Activity implements View.OnClickListener{

	private ImageView ivBack;
	private TextView tvTitle,tvYwj,tvQpk,tvQfk,tvGszx;
	private TextView tvBywjcs,tvDgsj,tvJnwjcs,tvLjdgcs,tvLjwjcs,tvName,tvQnwjcs,tvSqr,tvSywjcs;
	private LinearLayout llCkwjjl,llCklsjy;
	
	/**
	 * Message codes for the handler: query posts START_QUERY first, then either QUERY_SUCCESS or
	 * QUERY_FAILED, and each of those two posts END_QUERY in turn.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private VCard vCard;//名片
	private LibraryInfoBean bean;//图书基本信息实体
	private LibraryHttpUtils libraryHttpUtils;
	private ECProgressDialog queryProgressDialog;/** 查询书籍 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_summary);
		// initViews must run first, because initListener uses ivBack and the two rows, and query
		// uses libraryHttpUtils and queryProgressDialog, all of which are assigned there.
		initViews();
		initListener();
		query();
	}
	
	@Override
	public void onDestroy(){
		// The dialog may still be showing if the query has not answered yet, so it is dismissed
		// before the activity is torn down.
		if(queryProgressDialog!=null){
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	//初始化控件
	private void initViews() {
		vCard = MyVcarUtils.getLoginVCard(this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我的借阅汇总");
		
		tvBywjcs = (TextView) findViewById(R.id.tv_bywjcs);
		tvDgsj = (TextView) findViewById(R.id.tv_scdgsj);
		tvJnwjcs = (TextView) findViewById(R.id.tv_jnwjcs);
		tvLjdgcs = (TextView) findViewById(R.id.tv_ljdgcs);
		tvLjwjcs = (TextView) findViewById(R.id.tv_ljwjcs);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvQfk = (TextView) findViewById(R.id.tv_qfk);
		tvQnwjcs = (TextView) findViewById(R.id.tv_qnwjcs);
		tvQpk = (TextView) findViewById(R.id.tv_qpk);
		tvSqr = (TextView) findViewById(R.id.tv_sqr);
		tvSywjcs = (TextView) findViewById(R.id.tv_sywjcs);
		tvYwj = (TextView) findViewById(R.id.tv_wjsl);
		tvGszx  = (TextView) findViewById(R.id.tv_gszx);
		// The login card's first name fills both the name and the sqr field; without a stored
		// card both keep their layout default.
		if (vCard != null) {
			tvName.setText(vCard.getFirstName());
			tvSqr.setText(vCard.getFirstName());
		}
		
		llCkwjjl = (LinearLayout) findViewById(R.id.ll_ckwjjl);
		llCklsjy = (LinearLayout) findViewById(R.id.ll_cklsjy);
		
		libraryHttpUtils = new LibraryHttpUtils(this);
		
		// Created here but shown only when the handler receives START_QUERY.
		queryProgressDialog = new ECProgressDialog(this,R.string.querying);
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	protected void initData(){
		tvBywjcs.setText(""+bean.getBywjcs());
		tvDgsj.setText(bean.getScdgsj());
		tvJnwjcs.setText(""+bean.getJnwjcs());
		tvLjdgcs.setText(""+bean.getLjdgcs());
		tvLjwjcs.setText(""+bean.getLjwjcs());
		tvQfk.setText(bean.getQfk()+"元");
		tvQnwjcs.setText(""+bean.getQnwjcs());
		tvQpk.setText(bean.getQpk()+"元");
		tvSywjcs.setText(""+bean.getSywjcs());
		
		tvYwj.setText("已外借:"+bean.getYwj());
		// With a ywj of 0 or less, both the count label and the current-loan row are hidden, so
		// that row cannot be tapped. With 2, both show and the label reads 已外借:2.
		int ywj = bean.getYwj();
		if(ywj>0){
			tvYwj.setVisibility(View.VISIBLE);
			llCkwjjl.setVisibility(View.VISIBLE);
		}else{
			tvYwj.setVisibility(View.GONE);
			llCkwjjl.setVisibility(View.GONE);
		}
		String gszx = bean.getGszx();
		tvGszx.setText(gszx);
		// Only the exact text 已挂失 gets the red background with white text; any other status gets
		// the plain shape with black text.
		if(gszx.equals("已挂失")){
			tvGszx.setBackground(getResources().getDrawable(R.drawable.shape_daily_common_red));
			tvGszx.setTextColor(getResources().getColor(R.color.white));
		}else{
			tvGszx.setBackground(getResources().getDrawable(R.drawable.shape_daily_common));
			tvGszx.setTextColor(getResources().getColor(R.color.black));
		}
	}

	//初始化监听
	private void initListener() {
		ivBack.setOnClickListener(this);
		llCkwjjl.setOnClickListener(this);
		llCklsjy.setOnClickListener(this);
	}
	
	//查询
	private void query(){
		// The callbacks below do no view work themselves: they set the field and post messages,
		// and all dialog and view changes happen in handleMessage.
		handler.sendEmptyMessage(START_QUERY);
		libraryHttpUtils.queryLibraryInfo(new LibraryHttpUtils.OnQueryLibraryInfoListener() {
			
			@Override
			public void onQueryLibraryInfoSuccess(LibraryInfoBean libraryInfoBean) {
				// bean is assigned before QUERY_SUCCESS is posted, so initData reads the new
				// value.
				bean = libraryInfoBean;
				handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void onQueryLibraryInfoFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}
	
	//事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.ll_ckwjjl:
			ActivityUtils.startAty(this, CurrentBorrowActivity.class);
			AnimTools.rightToLeft(this);
			break;
		case R.id.ll_cklsjy:
			ActivityUtils.startAty(this, HistoryBorrowActivity.class);
			AnimTools.rightToLeft(this);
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
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, which
	 * is the main thread, and its messages run there.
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
				// Dismissal is posted as its own END_QUERY message, so the dialog closes on a
				// later pass of the queue, after the toast or initData has run.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取图书借阅基本信息失败!");
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				initData();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}

/*
 * Shows today's one-card consumption, balance and status. A query runs when the view is created,
 * when the header's refresh icon is clicked, and when the host activity reports page 0 selected.
 * Each query reads the access token from SharedPreferences and calls SchoolOnCarHttpUtils; its
 * callback stores the bean in a field and posts a message to the handler, so all dialog and view
 * changes happen in handleMessage. setUiInfo fills the list and labels and saves the card number
 * under "cardnum", which HistoryConsumptionFragment reads. onAttach must run before onCreateView,
 * because onCreateView registers the page listener through the activity reference set there.
 */
package com.jalrobex.fragment.ykt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.SchoolOneCardListAdapter;
import com.jalrobex.entity.ykt.OneCardBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.SchoolOnCarHttpUtils;
import com.jalrobex.util.time.TimeFormatUtils;
import com.jalrobex.view.discover.SchoolOneCarActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 当天消费信息Fragment
 * */
@SuppressLint("HandlerLeak")
public class CurrentConsumptionFragment extends Fragment implements SchoolOneCarActivity.OnPageChangedListener{
	/**
	 * 上下文环境
	 * */
	SchoolOneCarActivity schoolOneCarActivity;	
	
	/**
	 * 一卡通相关的工具类
	 * */
	private SchoolOnCarHttpUtils schoolOnCarHttpUtils;
	
	/**
	 * ListView相关对象
	 * */
	private ListView listView;
	
	/**
	 * listView头部的view
	 * */
	private View headerView;
	
	/**
	 * 刷新的图标
	 * */
	private ImageView ivRefresh;
	
	/**
	 * 更新时间的文本
	 * */
	private TextView tvUpdateTime;
	
	/**
	 * 余额的文本
	 * */
	private TextView tvYe;
	
	/**
	 * 空提示的TextView
	 * */
	private TextView tvEmpty;
	
	/**
	 * 状态的TextView
	 * */
	private TextView tvStatus;
		
	/**
	 * 一卡通消费实体
	 * */
	private OneCardBean oneCardBean;
	
	/**
	 * 用于查询的进度圈
	 * */
	private ECProgressDialog queryProgressDialog;
	
	/**
	 * ListView相关的Adapter
	 * */
	private SchoolOneCardListAdapter adapter;
	/**
	 * 开始查询。打开加载框
	 * */
	private final int START_QUERY = 1;
	
	/**
	 * 结束查询。关闭加载框
	 * */
	private final int END_QUERY = 2;
	
	/**
	 * 查询当天消费信息失败
	 * */
	private final int QUERY_FAILED = 3;
	
	/**
	 * 查询当天消费信息成功
	 * */
	private final int QUERY_SUCCESS = 4;

	/**
	 * Handler引用
	 * */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// The handler has no Looper argument, so it runs on the thread that created the fragment;
		// the HTTP callbacks only post messages to reach it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:// 开始查询
				queryProgressDialog.show();
				break;
			case END_QUERY:// 关闭加载
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:// 查询当天消费信息失败
				// END_QUERY is queued rather than handled here, so the toast is shown before the
				// dialog is dismissed.
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage("获取当天消费信息失败!");
				break;
			case QUERY_SUCCESS:// 查询当天消费信息成功
				handler.sendEmptyMessage(END_QUERY);
				// setUiInfo runs before the queued END_QUERY, so a balance-mismatch dialog can
				// open while the progress dialog is still showing.
				setUiInfo();
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			// Passing the container with attachToRoot false keeps its layout params without adding
			// the view to it.
			view = inflater.inflate(R.layout.fragment_current_consumption, container,false);
			initView(view);
			initHeaderView(inflater);
			// If the host is not the expected activity or a step fails, the exception is only
			// printed and the possibly null view is returned.
			schoolOneCarActivity.setOnPageChangedListener(this);
			// The first load happens here, and selecting page 0 later queries again.
			query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		// The dialog is created in initView, so it is still null if onCreateView failed before
		// that point.
		if(queryProgressDialog != null)
			queryProgressDialog.dismiss();
		super.onDestroy();
	}
	@Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);  
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        schoolOneCarActivity = (SchoolOneCarActivity)activity;  
    }  

	/**
	 * 初始化View
	 * */
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_general);// 获取listview
		tvYe = (TextView) view.findViewById(R.id.tv_ye);// 获取余额的TextView
		tvStatus = (TextView) view.findViewById(R.id.tv_status);// 获取状态的TextView
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty);// 获取空提示的TextView
		schoolOnCarHttpUtils = new SchoolOnCarHttpUtils(getActivity());// 初始化一卡通相关的Util
		queryProgressDialog = new ECProgressDialog(getActivity(),R.string.querying);// 初始化提示框
	}
	
	/**
	 * 初始化头部View
	 * */
	@SuppressLint("InflateParams")
	private void initHeaderView(LayoutInflater inflater){
		headerView = inflater.inflate(R.layout.layout_refresh, null);
		tvUpdateTime = (TextView) headerView.findViewById(R.id.tv_update_time);//获取更新时间的TextView
		ivRefresh = (ImageView) headerView.findViewById(R.id.iv_refresh);//获取刷新的图标
		// The header is added before setAdapter, which older ListView versions require; passing
		// false makes it non-selectable, and it occupies list position 0.
		listView.addHeaderView(headerView, null, false);//添加头部
		adapter = new SchoolOneCardListAdapter(getActivity());//初始化adapter
		listView.setAdapter(adapter);//添加adapter
		ivRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query();//查询信息
			}
		});
	}
	
	
	/**
	 * 查询一卡通信息
	 * */
	private void query(){
		handler.sendEmptyMessage(START_QUERY);
		//从SP中获取访问凭证
		String token = SharedPreferencesUtils.getInstances(getActivity()).getString("access_token");
		//调用查询当天消费信息的方法
		 schoolOnCarHttpUtils.queryCurrentCousumptionInfo(token, new SchoolOnCarHttpUtils.QueryOnCardInfoListener() {				
			
			@Override
			public void queryOnCardSuccess(OneCardBean oneCardBean) {
				   // The bean is kept in a field because the handler message carries no payload;
				   // setUiInfo reads it later.
				   CurrentConsumptionFragment.this.oneCardBean = oneCardBean;
				   handler.sendEmptyMessage(QUERY_SUCCESS);
			}
			
			@Override
			public void queryOnCardFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
				
			}
		});
	}
	
	/**
	 * 设置界面的值
	 * */
	protected void setUiInfo() {
		try {
			// A null bean leaves every view unchanged; only the dialog is dismissed.
			if(oneCardBean != null){
				if(oneCardBean.getConsumeLists() != null){
					adapter.setConsumeLists(oneCardBean.getConsumeLists());
					adapter.notifyDataSetChanged();
					String time = getString(R.string.update_time_text);
					// update_time_text is a format string that receives the current time as
					// formatted by TimeFormatUtils.
					time = String.format(time, TimeFormatUtils.getFormatterTime());
					tvUpdateTime.setText(time); 
					tvEmpty.setVisibility(View.GONE);
				}else{
					tvEmpty.setText("您今天没有消费记录!");
					tvEmpty.setVisibility(View.VISIBLE);
					// The header stays in place, so the refresh icon remains available after an
					// empty result.
					String time = getString(R.string.update_time_text);
					time = String.format(time, TimeFormatUtils.getFormatterTime());
					tvUpdateTime.setText(time);
				}
				//返回的卡号
				String cardNum = oneCardBean.getAccount();
				// This is stored even when there are no records, so the history tab can query by
				// card number.
				SharedPreferencesUtils.getInstances(getActivity()).putString("cardnum", cardNum);
				float balance = (float) oneCardBean.getKnye();//余额
				String balanceStr = getString(R.string.card_ye);
				// card_ye is formatted with the usable balance (knye) as a float, not with the
				// account balance.
				balanceStr = String.format(balanceStr, balance);
				tvYe.setText(balanceStr);
				tvStatus.setText("状态:"+oneCardBean.getZt());//状态
				
				double zhye = oneCardBean.getZhye();//账户余额
				double knye = oneCardBean.getKnye();//可用余额
				//如果账户余额和可用余额不匹配，则充值后未到账
				if(zhye != knye){
					showDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 显示弹出对话框
     * */
	private void showDialog(){
		// The click listener does nothing, so the dialog only displays the
		// handler_school_one_card_text message.
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(), R.string.handler_school_one_card_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buildAlert.setTitle("温馨提示");
		buildAlert.show();
	}
	

	@Override
	public void getPageSelectedPos(int pos) {
		// Position 0 is this tab, and every time it is selected a new query runs.
		if(pos == 0){
			query();//查询当天消费信息		
		}
	}
}

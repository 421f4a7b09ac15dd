/*
 * Shows a paged list of notices fetched as JSON through DownUtil; pulling down reloads page 1 and
 * pulling up loads the next page. loadDatas builds the page URL and calls DownUtil.downJSON with
 * this fragment as callback. downSucc parses the reply with JSONUtils, then either replaces or
 * extends mDatas before binding the adapter. Tapping a row opens SchoolInformationActivity with
 * that notice's ggzj value. The pager field tracks the last page requested, and lastRefreshTime is
 * static so the refresh header keeps it across instances.
 */
package com.jalrobex.fragment.oa.notify;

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
import com.jalrobex.adapter.oa.information.notify.NotificationAnnouncementAdapter;
import com.jalrobex.entity.oa.tzgg.SchoolInformBean;
import com.jalrobex.ui.XRefreshView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.http.DownUtil;
import com.jalrobex.util.http.JSONUtils;
import com.jalrobex.view.oa.information.notice.SchoolInformationActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 通知公告
 *
 */
@SuppressLint("InflateParams") 
public class FragmentNotificationAnnouncement extends Fragment implements DownUtil.OnDownCompelet,AdapterView.OnItemClickListener
{
	private ListView listview ;
	private List<SchoolInformBean> mDatas ;
	private ECProgressDialog mDialog ;
	private NotificationAnnouncementAdapter mAdapter ; 
	private XRefreshView refreshView ;
	/**
	 * Static so the value saved in onRefresh survives fragment recreation and is restored in
	 * initRefresh.
	 */
	public static long lastRefreshTime;
	
	/** 开始查询 */
	private final int START_QUERY = 1 ;
	/** 查询结束 */
	private final int END_QUERY = 2 ;
	/** 查询失败 */
	private final int QUERY_FAILED = 3 ;
	/** 查询成功 */
	private final int QUERY_SUCCESS = 4 ;
	//获取页码
	private int pager = 1 ;
   /**
	 * 消息处理器
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		// QUERY_SUCCESS and QUERY_FAILED each post END_QUERY back to this handler; END_QUERY has
		// no case here, so it only reaches super.handleMessage.
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case QUERY_FAILED :
				{
					handler.sendEmptyMessage(END_QUERY) ;
					ToastUtil.showMessage(R.string.query_news_failed);
				}
				break ;
				case QUERY_SUCCESS :
				{
					handler.sendEmptyMessage(END_QUERY) ;
					setListView() ;
				}
				break ;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xrefresh_listview, null) ;
		mDialog = new ECProgressDialog(getActivity(), R.string.loading);
		initView(view) ;
		// Page 1 is requested before the item listener and refresh view are wired up; its result
		// is delivered to downSucc.
		loadDatas(1);
		listview.setOnItemClickListener(this);
		initRefresh() ;
		return view;
	}
	
	private void initView(View view) 
	{
		listview = (ListView) view.findViewById(R.id.listview_general) ;
		refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
		mAdapter = new NotificationAnnouncementAdapter(getActivity()) ;
	}
	
	private void loadDatas(int pager) 
	{
		// Only the first page shows the progress dialog; later pages load behind the pull-up
		// footer.
		if(pager == 1)
		{
			mDialog.show();
		}
		//通知公告ip地址
		String url = "https://203.0.113.10:7001//oarest/resources/tzgg/findTzgg/" + pager ;
		// The page number is the last path segment, which downSucc uses to tell page 1 from later
		// pages.
		DownUtil.downJSON(url, this);
	}
	
	/**
     * 初始化下拉刷新组件
     */
    private void initRefresh() 
    {
        try 
        {
            // 设置是否可以下拉刷新
            refreshView.setPullRefreshEnable(true);
            // 设置是否可以上拉加载
            refreshView.setPullLoadEnable(true);
            // 设置上次刷新的时间
            refreshView.restoreLastRefreshTime(lastRefreshTime);
            // 设置是否自动刷新
            refreshView.setAutoRefresh(false);
            // 设置监听器
            refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() 
            {
                // 松手刷新时的监听
                @Override
                public void onRelease(float direction) 
                 {
                	// Shows one of two toasts depending on whether direction is positive.
                	if (direction > 0) 
                	{
                		ToastUtil.showMessage("下拉");
                	} 
                	else 
                	{
                		ToastUtil.showMessage("上拉");
                	}
                }
                
                // 下拉刷新时的监听
                @Override
                public void onRefresh() 
                {
                	// Resets paging so the next pull-up asks for page 2.
                	pager = 1 ;
                	loadDatas(1);
                	lastRefreshTime = refreshView.getLastRefreshTime();
                	// The refresh indicator is stopped right after the request is issued, not when
                	// downSucc runs.
                	refreshView.stopRefresh();
                }
                
                // 上拉加载时的监听
                @Override
                public void onLoadMore() 
                {
                	// pager advances before the request, for example from 1 to 2 on the first
                	// pull-up.
                	pager = pager + 1 ;
                	loadDatas(pager);
        			// Rebinds whatever mDatas holds at this point; downSucc binds the new page
        			// again when it arrives.
        			setListView();
        			refreshView.stopLoadMore();
                }
           });
        } 
        catch (Exception e) 
        {
		}
    }
	
	protected void setListView() 
	{
		// The adapter is null after onDetach, so the resulting exception is caught and printed
		// here.
		try 
		{
			mAdapter.setDatas(mDatas);
			mAdapter.notifyDataSetChanged();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDetach() 
	{
		mAdapter = null ;
		super.onDetach();
	}
	
	@Override
	public void downSucc(String url, Object obj) 
	{
		try
		{
			if (obj != null) 
			{
				/* 将JSON数据转化为通知公告 */
				List<SchoolInformBean> datas = JSONUtils.getSchoolInformBeanByJson(String.valueOf(obj));
				if(datas != null)
				{
					// 第1页替换列表，之后的页接在已有数据后面
					if(mDatas != null && !url.endsWith("/1")) mDatas.addAll(datas); else mDatas = datas;
					//设置适配器
					mAdapter.setDatas(mDatas);
					listview.setAdapter(mAdapter);
				}
				else
				{
					ToastUtil.showMessage("没有更多数据");
				}
				// Every path through this method dismisses the dialog, including the catch below.
				mDialog.dismiss();
			}
			else 
			{
				mDialog.dismiss();
				ToastUtil.showMessage("网络没连接或没有相关数据");
			}
		}
		catch(Exception e)
		{
			// Any exception, such as one from parsing or from a null adapter, is reported as
			// having no more data.
			mDialog.dismiss();
			ToastUtil.showMessage("没有更多数据");
		}
	}

	@Override
	public void downFail() 
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SchoolInformationActivity.class);
		// The row position indexes mDatas directly, which matches the adapter as long as both hold
		// the same list.
		intent.putExtra("ggzj", mDatas.get(position).getGgzj());
		startActivity(intent);
		AnimTools.rightToLeft(getActivity());
	}

}

/*
 * Loads the recent meetings as soon as its view is created and shows them in a list; tapping a row
 * opens MeetingInfoDetailsDialog for that meeting. initView builds the list, adapter, dialogs and
 * MeetingArrangeManagerUtils, then starts the query. The query's callback fills the adapter unless
 * the fragment has detached.
 */
package com.jalrobex.fragment.oa.meeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.meeting.MeetingListAdapter;
import com.jalrobex.entity.oa.hyap.MeetingInfoBean;
import com.jalrobex.util.dialog.MeetingInfoDetailsDialog;
import com.jalrobex.util.oa.MeetingArrangeManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 会议安排 —最近会议
 *
 */
@SuppressLint("InflateParams") 
public class FragmentMeetingArrangmentRecent extends Fragment 
{
	
	private ListView listView ;
	private List<MeetingInfoBean> meetingList ;
	private MeetingListAdapter adapter ;
	private ECProgressDialog queryProgressDialog ;
	private MeetingInfoDetailsDialog  meetingInfoDetailsDialog ;
	private MeetingArrangeManagerUtils meetingArrangeManagerUtils ; 
	
	/**
	 * Holds the most recently tapped meeting, which is the one the details dialog shows.
	 */
	private MeetingInfoBean bean ;
	
	public FragmentMeetingArrangmentRecent() 
	{
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.general_listview, null) ;
		initView(view) ;
		return view ;
	}
	
	private void initView(View view) 
	{
		listView = (ListView) view.findViewById(R.id.listview_general) ;
		adapter = new MeetingListAdapter(getActivity()) ;
		queryProgressDialog = new ECProgressDialog(getActivity(), R.string.querying) ;
		meetingInfoDetailsDialog = new MeetingInfoDetailsDialog(getActivity()) ;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				bean = (MeetingInfoBean) parent.getItemAtPosition(position);
				// The same dialog instance is reused across taps, so the bean is set before each
				// show.
				meetingInfoDetailsDialog.setMeetingInfoBean(bean);
				meetingInfoDetailsDialog.show();
			}
		});
		meetingArrangeManagerUtils = new MeetingArrangeManagerUtils(getActivity()) ;
		// Must follow the construction of the utils object on the line above, since query uses it;
		// the query reruns each time the view is recreated.
		query();
	}
	
	@Override
	public void onDestroy() 
	{
		// Both dialogs are null if the view was never created; dismissing them stops them
		// outliving the fragment.
		if(queryProgressDialog != null)
		{
			queryProgressDialog.dismiss();
		}
		if(meetingInfoDetailsDialog != null)
		{
			meetingInfoDetailsDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDetach() 
	{
		// Cleared so that the null check in query ignores a result arriving after detachment.
		adapter = null ;
		super.onDetach();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	private void query() 
	{
		queryProgressDialog.show();
		meetingArrangeManagerUtils.getRecentMeetingArrange(new MeetingArrangeManagerUtils.OnGetRecentMeetingArrangeListener() 
		{
			@Override
			public void onGetRecentMeetingArrangeSuccess(List<MeetingInfoBean> list) 
			{
				meetingList = list ;
				queryProgressDialog.dismiss();
				if(adapter == null)
				{
					return ;
				}
				adapter.setData(meetingList);
				adapter.notifyDataSetChanged();
				// The adapter is attached only after data arrives, so the list stays empty while
				// loading or after a failure.
				listView.setAdapter(adapter) ;
			}
			
			@Override
			public void onGetRecentMeetingArrangeFailed() 
			{
				// A failure only closes the dialog and shows a toast; no retry is made.
				queryProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.query_failed) ;
			}
		});
	}
	
	
}

/*
 * Shows the full meeting-arrangement list inside MeetingArrangementActivity and opens a details
 * screen for a tapped entry. The fragment registers itself with its host activity. It loads the
 * list through MeetingArrangeManagerUtils whenever the host reports page 1 as selected, and fills
 * a static adapter shared by every instance. Tapping a row fetches that meeting's details by its
 * Xndm, Xqdm and Xqz values and hands the result to MeetingArrangmentDetailsActivity. onAttach
 * must run before onCreateView, because the host reference it stores is used there.
 */
package com.jalrobex.fragment.oa.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.meeting.MeetingArrangmentAllAdapter;
import com.jalrobex.entity.oa.hyap.MeetingInfoBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.MeetingArrangeManagerUtils;
import com.jalrobex.view.oa.information.meeting.MeetingArrangementActivity;
import com.jalrobex.view.oa.information.meeting.MeetingArrangmentDetailsActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 会议安排
 *
 */
@SuppressLint({ "InflateParams", "NewApi", "CommitTransaction" }) 
public class FragmentMeetingArrangmentAll extends Fragment implements MeetingArrangementActivity.OnMeetingPageSelectedListener
{
	// Set in onAttach by casting the host, so hosting this fragment in any other activity throws a
	// ClassCastException.
	MeetingArrangementActivity meetingArrangementActivity ;
	private ListView listView ;
	private ECProgressDialog queryProgressDialog ;
	private MeetingArrangeManagerUtils meetingArrangeManagerUtils ;
	private List<MeetingInfoBean> allMeetingList ;
	// Static, so one adapter is shared across instances. It is created on demand in initView and
	// set back to null in onDetach, and query's success callback checks for that null.
	public static MeetingArrangmentAllAdapter meetingArrangmentAllAdapter ;
	
	public FragmentMeetingArrangmentAll() 
	{
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.general_listview, null) ;
		// After this registration, getPageSelectedPos, and so the list load, is driven by the
		// host's page changes rather than by this fragment's own lifecycle.
		meetingArrangementActivity.setOnMeetingPageSelectedListener(this);
		initView(view) ;
		return view ;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		meetingArrangementActivity = (MeetingArrangementActivity) activity ;
	}
	
	private void initView(View view) 
	{
		listView = (ListView) view.findViewById(R.id.listview_general) ;
		queryProgressDialog = new ECProgressDialog(getActivity(), R.string.querying) ;
		meetingArrangeManagerUtils = new MeetingArrangeManagerUtils(getActivity()) ;
		// Reuses an adapter left by another instance that has not yet detached.
		if(meetingArrangmentAllAdapter == null)
		{
			meetingArrangmentAllAdapter = new MeetingArrangmentAllAdapter(getActivity()) ;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				MeetingInfoBean bean = (MeetingInfoBean) parent.getItemAtPosition(position);
				queryDetails(bean);
			}
		});

	}
	
	/**
	 * 请求会议详细信息
	 */
	protected void queryDetails(final MeetingInfoBean bean) 
	{
		queryProgressDialog.show();
		// Details are looked up by the three fields of the tapped row, not by its position, and
		// arrive through the same listener type the list query uses.
		meetingArrangeManagerUtils.getMeetingArrangeDetails(bean.getXndm(), bean.getXqdm(), bean.getXqz(), new MeetingArrangeManagerUtils.OnGetRecentMeetingArrangeListener() 
		{
			@Override
			public void onGetRecentMeetingArrangeSuccess(List<MeetingInfoBean> list) 
			{
				try 
				{
					// Bundle.putSerializable needs a Serializable, so the list is cast; an
					// exception raised anywhere in this block is only printed to the stack trace.
					Serializable mlist = (Serializable) list ;
					queryProgressDialog.dismiss();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", mlist);
					Intent intent = new Intent(getActivity() , MeetingArrangmentDetailsActivity.class) ;
					intent.putExtras(bundle);
					startActivity(intent) ;
					// Applies the right-to-left transition after the details screen is started.
					AnimTools.rightToLeft(getActivity()) ;
				} 
				catch (Exception e) 
				{
					e.printStackTrace() ;
				}
			}
			
			@Override
			public void onGetRecentMeetingArrangeFailed() 
			{
				queryProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.query_failed) ;
			}
		});
	}

	@Override
	public void onDestroy() 
	{
		// The dialog is null if onCreateView never ran; dismissing it keeps it from outliving the
		// fragment.
		if(queryProgressDialog != null)
		{
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDetach() 
	{
		meetingArrangmentAllAdapter = null ;
		super.onDetach();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void getPageSelectedPos(int pos) 
	{
		// Only page index 1 triggers a load, and it reloads on each such selection, so switching
		// 0, 1, 0, 1 queries twice.
		if(pos == 1)
		{
			query() ;
		}
	}
	
	private void query()
	{
		queryProgressDialog.show();
		meetingArrangeManagerUtils.getAllMeetingArrange(new MeetingArrangeManagerUtils.OnGetRecentMeetingArrangeListener() 
		{
			@Override
			public void onGetRecentMeetingArrangeSuccess(List<MeetingInfoBean> list) 
			{
				queryProgressDialog.dismiss();
				allMeetingList = list ;
				// The adapter is null once onDetach has run, so a response arriving after
				// detachment is dropped after the dialog closes.
				if(meetingArrangmentAllAdapter == null)
				{
					return ;
				}
				meetingArrangmentAllAdapter.setData(allMeetingList);
				meetingArrangmentAllAdapter.notifyDataSetChanged();
				// Setting the adapter on each success also covers the first load, when the list
				// has no adapter yet.
				listView.setAdapter(meetingArrangmentAllAdapter);
			}
			
			@Override
			public void onGetRecentMeetingArrangeFailed() 
			{
				queryProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.query_failed) ;
			}
		});
	}

}

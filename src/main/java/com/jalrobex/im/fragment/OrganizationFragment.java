/*
 * Shows users grouped by organization in an expandable list and opens a user's details when a
 * child row is tapped. OrganizationUtils loads the groups, and its callbacks post result codes to
 * the handler; on success the handler builds a new adapter over the stored list. START_QUERY and
 * END_QUERY are sent, but the handler takes no action for them.
 */
package com.jalrobex.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jalrobex.R;
import com.jalrobex.im.adapter.OrganizationAdapter;
import com.jalrobex.im.bean.OrganizationBean;
import com.jalrobex.im.bean.UserBean;
import com.jalrobex.im.util.OrganizationUtils;
import com.jalrobex.im.view.UserInfoActivity;
import com.jalrobex.util.AnimTools;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends Fragment{
	private ExpandableListView expandableListView;
	/**
	 * Starts empty and is replaced by the callback's list on success; child clicks index into
	 * whatever list holds at that time.
	 */
	private List<OrganizationBean> list = new ArrayList<OrganizationBean>();
	private OrganizationAdapter adapter;
	private OrganizationUtils organizationUtils;
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_organization, null);
		initView(view);
		initResource();
		initListener();
		return view;
	}
	
	/**
	 * Both outcomes post END_QUERY; only success also rebuilds the adapter through setUiInfo.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setUiInfo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	protected void setUiInfo() {
		// A new adapter is built on each successful load instead of updating an existing one.
		adapter = new OrganizationAdapter(getActivity(), list);
		expandableListView.setAdapter(adapter);
	}
	
	private void initView(View view) {
		expandableListView = (ExpandableListView) view.findViewById(R.id.exp_listview);
		organizationUtils = new OrganizationUtils(getActivity());
	}
	
	private void initResource() {
		handler.sendEmptyMessage(START_QUERY);
		organizationUtils.getUserList(new OrganizationUtils.GetUserListListener() {
			@Override
			public void getUserListSuccess(List<OrganizationBean> userList) {
				// Posts the success code and then stores userList; setUiInfo reads the list field
				// when the message is handled.
				handler.sendEmptyMessage(QUERY_SUCCESS);
				list = userList;
			}
			@Override
			public void getUserListFailed() {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}
	
	private void initListener() {
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupPosition picks the organization and childPosition the user inside that
				// organization's list.
				UserBean bean = list.get(groupPosition).getList().get(childPosition);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", bean);
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				AnimTools.rightToLeft(getActivity());
				// Returning false reports the click as not consumed, after the details screen has
				// already been started.
				return false;
			}
		});
	}
	
}

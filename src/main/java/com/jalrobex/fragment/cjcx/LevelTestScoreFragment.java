/*
 * Shows a student's level-test scores in a list inside ScoreActivity, and opens a details screen
 * when an entry is tapped. The fragment registers itself with the host activity as a
 * page-selection listener. When page 1 is selected, it reads the stored account number and asks
 * JwScoreManagerUtils for scores. The outcome goes through a Handler that shows or dismisses a
 * progress dialog and fills the adapter. The query callback hands the list to setListViewData
 * through the list field, so the field must be set before QUERY_SUCCESS is sent.
 */
package com.jalrobex.fragment.cjcx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.LevelScoreAdapter;
import com.jalrobex.entity.jw.scores.LevelScoreBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.jw.kb.JwScoreManagerUtils;
import com.jalrobex.view.discover.educational.administration.cj.LevelTestScoreDetailsActivity;
import com.jalrobex.view.discover.educational.administration.cj.ScoreActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 等级考试成绩查询
 * 
 */
@SuppressLint("ValidFragment")
public class LevelTestScoreFragment extends Fragment implements
		AdapterView.OnItemClickListener,ScoreActivity.OnScorePageSelectedListener{

	private View view;
	private ListView listView;
	private LevelScoreAdapter adapter;
	private ECProgressDialog queryProgressDialog;
	private JwScoreManagerUtils jwScoreManagerUtils;
	private List<LevelScoreBean> list;
	ScoreActivity scoreActivity;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied; init() must
		// come after this because it looks up views inside this view.
		view = View.inflate(getActivity(), R.layout.general_listview, null);
		init();
		// onAttach runs before onCreateView in the fragment lifecycle, so scoreActivity is already
		// set when this registration happens.
		scoreActivity.setOnScorePageSelectedListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any activity other than ScoreActivity hosts this
		// fragment.
		scoreActivity = (ScoreActivity) activity;
	}
	
	@Override
	public void getPageSelectedPos(int pos) {
		// Only page index 1 starts a query, and it runs again each time that page is selected,
		// replacing the previous list.
		if(pos == 1){
			query();
		}
	}

	/**
	 * Message codes for the handler below; both the failure and success cases chain an END_QUERY
	 * message, so the progress dialog is dismissed on either outcome.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				setListViewData();

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void query() {

		handler.sendEmptyMessage(START_QUERY);
		// The student number passed to the query is the account saved in shared preferences.
		String xh = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
		jwScoreManagerUtils.queryLevelTestScores(xh,
				new JwScoreManagerUtils.QueryLevelTestScoresListener() {
					@Override
					public void onQueryLevelTestScoresSuccess(List<LevelScoreBean> list) {
						LevelTestScoreFragment.this.list = list;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void onQueryLevelTestScoresFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});

	}

	private void init() {
		listView = (ListView) view.findViewById(R.id.listview_general);
		listView.setDivider(null);
		queryProgressDialog = new ECProgressDialog(getActivity(),
				R.string.querying);
		jwScoreManagerUtils = new JwScoreManagerUtils(getActivity());
		adapter = new LevelScoreAdapter(getActivity());
		listView.setOnItemClickListener(this);
	}

	
	@Override
	public void onDestroy() {
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * 设置ListView数据
	 * */
	protected void setListViewData() {
		adapter.setData(list);
		// The adapter is set again on every successful query, so the list view always shows the
		// latest data handed to setData.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The bean is taken from the adapter at the tapped position and passed as a
			// Serializable extra under the key "data"; any exception on the way is printed and the
			// tap is ignored.
			LevelScoreBean bean = (LevelScoreBean) parent.getItemAtPosition(position);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bean);
			Intent intent = new Intent(getActivity(), LevelTestScoreDetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

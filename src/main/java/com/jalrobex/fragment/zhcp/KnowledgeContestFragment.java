/*
 * Shows a list of knowledge-contest entries, loads it through KnowledgeContestUtils, and opens
 * KnowledgeContestActivity to add or edit an entry. The list adapter is held in a static field, so
 * a cached result outlives the fragment's view. onResume requests data only while that adapter
 * holds no result, and onDetach clears the adapter. Before starting the activity, the fragment
 * copies the chosen item and lists from the cached result into static fields of
 * KnowledgeContestActivity. A finish that returns RESULT triggers a reload, and the add button is
 * hidden when the result's sfsh value is 1.
 */
package com.jalrobex.fragment.zhcp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.KnowledgeContestFragmentAdapter;
import com.jalrobex.entity.zhcp.zsjs.ZsjsBean;
import com.jalrobex.entity.zhcp.zsjs.ZsjsResult;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.studentwork.zhcp.KnowledgeContestUtils;
import com.jalrobex.view.discover.science.engineering.zhcp.KnowledgeContestActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

/**
 * 知识竞赛
 */
@SuppressLint("InflateParams")
public class KnowledgeContestFragment extends Fragment implements
		View.OnClickListener {
	// ui
	private ListView listView;
	private TextView textviewNoResult;
	private Button buttonAdd;
	// adapter
	public static KnowledgeContestFragmentAdapter knowledgeContestFragmentAdapter;
	private ECProgressDialog ecProgressDialog;
	// utils
	private KnowledgeContestUtils knowledgeContestUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, which the SuppressLint on the class covers.
		View view = inflater.inflate(R.layout.fragment_knowledge_contest, null);
		initView(view);
		initResources();
		return view;
	}

	@Override
	public void onResume() {
		// Fetches only when the adapter exists and has no result yet; otherwise the list just
		// redraws from its cached data.
		if (knowledgeContestFragmentAdapter != null
				&& knowledgeContestFragmentAdapter.getZsjsResult() == null) {
			startRequestData();
		} else {
			knowledgeContestFragmentAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDetach() {
		// Dropping the shared adapter means the next attach builds a fresh one, which holds no
		// result, so the next onResume fetches again.
		knowledgeContestFragmentAdapter = null;
		super.onDetach();
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_general);
		textviewNoResult = (TextView) view.findViewById(R.id.textview_no_result);
		buttonAdd = (Button) view.findViewById(R.id.button_add);

		if (knowledgeContestFragmentAdapter == null) {
			knowledgeContestFragmentAdapter = new KnowledgeContestFragmentAdapter(
					getActivity());
		}
		listView.setAdapter(knowledgeContestFragmentAdapter);
		buttonAdd.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// Any exception while reading the result or building the intent is caught and
				// printed, so the tap does nothing and the list stays as it is.
				try {
					ZsjsBean zsjsBean = (ZsjsBean) knowledgeContestFragmentAdapter.getItem(position);
					ZsjsResult zsjsResults = knowledgeContestFragmentAdapter.getZsjsResult();
					// Data reaches the activity through its static fields rather than the intent;
					// only the IS_EDIT flag rides in the extras, true here, with request code
					// 1050.
					KnowledgeContestActivity.zsjsBean = zsjsBean;
					KnowledgeContestActivity.zsjsjbdjs = zsjsResults.getZsjsjbdj();
					KnowledgeContestActivity.zsjsxms = zsjsResults.getZsjsxm();
					KnowledgeContestActivity.sfsh = zsjsResults.getSfsh();
					Intent intent = new Intent(getActivity(),
							KnowledgeContestActivity.class);
					intent.putExtra("IS_EDIT", true);
					startActivityForResult(intent, 1050);
					AnimTools.rightToLeft(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The no-result text and the add button are set from any cached result at once, before a
		// request returns.
		checktextviewNoResult(knowledgeContestFragmentAdapter.getZsjsResult());
		if (knowledgeContestFragmentAdapter.getZsjsResult() != null && knowledgeContestFragmentAdapter.getZsjsResult().getSfsh() == 1) {
			buttonAdd.setVisibility(View.GONE);
		}
	}

	private void initResources() {
		ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);
		knowledgeContestUtils = new KnowledgeContestUtils(getActivity());
	}

	/** 如果结果为空，则显示无结果 */
	private void checktextviewNoResult(ZsjsResult zsjsResult) {
		// A null result, a null list and an empty list are treated alike, each showing the
		// no-result text.
		if (zsjsResult == null || zsjsResult.getZsjsBean() == null
				|| zsjsResult.getZsjsBean().size() <= 0) {
			textviewNoResult.setVisibility(View.VISIBLE);
		} else {
			textviewNoResult.setVisibility(View.GONE);
		}
	}

	/** 开始获取数据 */
	private void startRequestData() {
		// 显示加载
		ecProgressDialog.show();
		// 获取数据
		knowledgeContestUtils
				.getKnowledgeContest(new KnowledgeContestUtils.KnowledgeContestRequestListener() {
					@Override
					public void getKnowledgeContestSuccess(ZsjsResult zsjsResult) {
						// 关闭
						ecProgressDialog.dismiss();
						// The fragment may have detached while the request ran; onDetach has then
						// nulled the adapter, so the result is dropped.
						if (knowledgeContestFragmentAdapter == null) {
							return;
						}
						// 适配数据
						knowledgeContestFragmentAdapter
								.setZsjsResult(zsjsResult);
						// 判断是否有结果
						checktextviewNoResult(zsjsResult);
						//是否已审核
						if(zsjsResult != null){
							// When sfsh is 1, adding is hidden; any other value shows it.
							buttonAdd.setVisibility(zsjsResult.getSfsh() == 1 ? View.GONE : View.VISIBLE);
						}
					}
					@Override
					public void getKnowledgeContestFailed() {
						//关闭
						ecProgressDialog.dismiss();
						// The dialog closes and a toast shows; the adapter and views keep whatever
						// they held before.
						ToastUtil.showMessage(R.string.request_data_failed);
					}
				});
	}

	private void addZsjs() {
		try {
			ZsjsResult zsjsResults = knowledgeContestFragmentAdapter.getZsjsResult();
			// With no cached result there is nothing to hand to the activity, so a failure message
			// shows and a fresh request starts instead.
			if (zsjsResults == null) {
				ToastUtil.showMessage(R.string.request_data_failed);
				startRequestData();
				return;
			}
			KnowledgeContestActivity.zsjsjbdjs = zsjsResults.getZsjsjbdj();
			KnowledgeContestActivity.zsjsxms = zsjsResults.getZsjsxm();
			Intent intent = new Intent(getActivity(),
					KnowledgeContestActivity.class);
			// Unlike an item tap, no zsjsBean or sfsh is set here, and IS_EDIT is false, so the
			// activity opens to add a new entry.
			intent.putExtra("IS_EDIT", false);
			startActivityForResult(intent, 1050);
			AnimTools.rightToLeft(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_add:
			addZsjs();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This checks resultCode, not requestCode, so the reload runs only when
		// KnowledgeContestActivity finishes with result code RESULT.
		if (resultCode == KnowledgeContestActivity.RESULT) {
			startRequestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

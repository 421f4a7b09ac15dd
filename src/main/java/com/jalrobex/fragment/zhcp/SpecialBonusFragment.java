/*
 * Lists the student's special-bonus entries and opens a detail screen to view one or add a new
 * one. The fetched result lives inside a static adapter that outlives a rebuilt view until
 * onDetach, and onResume fetches only when the adapter or its result is missing. The detail screen
 * gets its input through static fields on SpecialBonusActivity instead of intent extras. When it
 * returns its RESULT code, the data is fetched again.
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
import com.jalrobex.adapter.studentnetwork.SpecialBonusAdapter;
import com.jalrobex.entity.zhcp.tsjf.TsjfBean;
import com.jalrobex.entity.zhcp.tsjf.TsjfResultBean;
import com.jalrobex.entity.zhcp.tsjf.Tsjfxm;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.studentwork.SpecialBonusUtils;
import com.jalrobex.view.discover.science.engineering.zhcp.SpecialBonusActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 综合测评 特殊加分Fragment
 */
@SuppressLint("InflateParams")
public class SpecialBonusFragment extends Fragment implements View.OnClickListener {
	private ListView listView;
	private Button buttonAdd;
	private TextView textviewNoResult;
	/**
	 * Static, and it also holds the fetched result, so it serves as the cache checked by onResume
	 * and the click handlers.
	 */
	public static SpecialBonusAdapter specialBonusAdapter;
	private SpecialBonusUtils specialBonusUtils;
	private ECProgressDialog ecProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_knowledge_contest, null);
		initView(view);
		initResources();
		return view;
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_general);
		textviewNoResult = (TextView) view.findViewById(R.id.textview_no_result);
		buttonAdd = (Button) view.findViewById(R.id.button_add);
		if (specialBonusAdapter == null) {
			specialBonusAdapter = new SpecialBonusAdapter(getActivity());
		}
		listView.setAdapter(specialBonusAdapter);
		buttonAdd.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Rows do nothing until a result has loaded.
				TsjfResultBean tsjfResultBean = specialBonusAdapter.getTsjfResultBean();
				if (tsjfResultBean!=null) {
					TsjfBean tsjfBean = (TsjfBean) specialBonusAdapter.getItem(position);
					List<Tsjfxm> tsjfxms = tsjfResultBean.getTsjfxm();
					// The entry, the item list and sfsh go through static fields, which must be
					// set before the activity starts.
					SpecialBonusActivity.tsjfBean = tsjfBean;
					SpecialBonusActivity.tsjfxms = tsjfxms;
					SpecialBonusActivity.sfsh = tsjfResultBean.getSfsh();
					Intent intent = new Intent(getActivity(),SpecialBonusActivity.class);
					startActivityForResult(intent, 1000);
					AnimTools.rightToLeft(getActivity());
					
				}
			}
		});
		// Sets the no-result label and the add button from cached data, so a rebuilt view shows
		// the right state before any request.
		checktextviewNoResult(specialBonusAdapter.getTsjfResultBean());
		if (specialBonusAdapter.getTsjfResultBean() != null && specialBonusAdapter.getTsjfResultBean().getSfsh() == 1) {
			buttonAdd.setVisibility(View.GONE);
		}

	}

	private void initResources() {
		ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);
		specialBonusUtils = new SpecialBonusUtils(getActivity());
	}

	
	/**
	 * The label shows when the result is null or its entry list is null or empty, and hides
	 * otherwise.
	 */
	private void checktextviewNoResult(TsjfResultBean tsjfResultBean){
		if (tsjfResultBean != null && tsjfResultBean.getTsjfBean()!=null
				&& tsjfResultBean.getTsjfBean().size()>0) {
			textviewNoResult.setVisibility(View.GONE);
		} else {
			textviewNoResult.setVisibility(View.VISIBLE);
		}
	}
	@SuppressWarnings("deprecation")
	private void startRequestData() {
		ecProgressDialog.show();
		specialBonusUtils.getSpecialBonus(new SpecialBonusUtils.SpecialBonusRequestListener() {

			@Override
			public void getSpecialBonusSuccess(TsjfResultBean tsjfResultBean) {
				ecProgressDialog.dismiss();
				// A reply that comes after this fragment left its screen is dropped.
				if (getActivity() == null) {
					return;
				}
				// If the static adapter was cleared, a new one is created and attached before the
				// data is stored in it.
				if (specialBonusAdapter==null) {
					specialBonusAdapter = new SpecialBonusAdapter(getActivity());
					listView.setAdapter(specialBonusAdapter);
				}
				specialBonusAdapter.setTsjfResultBean(tsjfResultBean);
				checktextviewNoResult(tsjfResultBean);
				
				if (tsjfResultBean!=null) {
					// An sfsh of 1 hides the add button; any other value shows it.
					buttonAdd.setVisibility(tsjfResultBean.getSfsh()==1 ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void getSpecialBonusFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}

		});
	}
	

	@Override
	public void onDetach() {
		// Clearing the cache makes the next attach fetch again.
		specialBonusAdapter = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		// The first resume fetches; returning from the detail screen with cached data only redraws
		// the list.
		if (specialBonusAdapter==null || specialBonusAdapter.getTsjfResultBean()==null) {
			startRequestData();
		} else {
			specialBonusAdapter.notifyDataSetChanged();
		}
		
		super.onResume();
	}
	private void startSpecialBonusActivity(){
		// Unlike a row click, only the item list is passed here, not an entry or sfsh.
		TsjfResultBean tsjfResultBean = specialBonusAdapter.getTsjfResultBean();
		if (tsjfResultBean!=null) {
			List<Tsjfxm> tsjfxms = tsjfResultBean.getTsjfxm();
			SpecialBonusActivity.tsjfxms = tsjfxms;
			Intent intent = new Intent(getActivity(),SpecialBonusActivity.class);
			// Request code 1000 is shared with the row click; onActivityResult looks only at the
			// result code.
			startActivityForResult(intent, 1000);
			
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.button_add:
			startSpecialBonusActivity();
			AnimTools.rightToLeft(getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code RESULT from the detail screen means data changed, so the list is reloaded.
		if (resultCode==SpecialBonusActivity.RESULT) {
			startRequestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows one day's duty list in a ListView, with the date of the first entry above it. Data can
 * arrive through setOaDutyDetails before or after the view exists. The list is kept in a field and
 * handed to the adapter in initView, on each set and again on resume.
 */
package com.jalrobex.fragment.oa.duty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.duty.DutyArrangementDetailsAdapter;
import com.jalrobex.entity.oa.duty.OaDutyDetails;

import java.util.List;

/**   
 * @Description: 某一天的值班安排
 */
@SuppressLint("InflateParams")
public class FragmentDutyArrangementDetails extends Fragment {

	private ListView listview; //listview列表
	private TextView textviewTime; //值班时间
	public DutyArrangementDetailsAdapter dutyArrangementDetailsAdapter; //适配器
	/**
	 * Held so that data set before onCreateView is applied when the view is built.
	 */
	public List<OaDutyDetails> oaDutyDetails; //值班安排数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_duty_arrangement_details, null);
		initView(view);//初始化界面控件
		return view;
	}
	
	//初始化界面控件
	private void initView(View view) {
		listview=(ListView) view.findViewById(R.id.listview);
		textviewTime=(TextView) view.findViewById(R.id.textview_time);
		if(dutyArrangementDetailsAdapter==null){
			dutyArrangementDetailsAdapter=new DutyArrangementDetailsAdapter(getActivity());
		}
		listview.setAdapter(dutyArrangementDetailsAdapter);//添加适配器
		//添加数据（数据为空时也进行设置）
		dutyArrangementDetailsAdapter.setOaDetailsList(oaDutyDetails);
		dutyArrangementDetailsAdapter.notifyDataSetChanged();
		setDytyTime();
	}
	
	//设置值班安排数据
	public void setOaDutyDetails(List<OaDutyDetails> oaDutyDetails) {
		this.oaDutyDetails = oaDutyDetails;
		// Before initView the adapter is null, so the list is only stored here and shown later.
		if(dutyArrangementDetailsAdapter!=null){
			dutyArrangementDetailsAdapter.setOaDetailsList(oaDutyDetails);
			dutyArrangementDetailsAdapter.notifyDataSetChanged();
		}
		setDytyTime(); //设置值班的时间
	}
	//设置值班的时间（取第一条数据的时间）
	private void setDytyTime() {
		// A null or empty list, or a text view not built yet, leaves the text as it was, so a page
		// keeps the last date it showed.
		if(oaDutyDetails!=null&&oaDutyDetails.size()>0&&textviewTime!=null){
			OaDutyDetails oa=oaDutyDetails.get(0);
			textviewTime.setText(oa.getDutyDate());
		}
	}
	@Override
	public void onDetach() {
		// After detach both adapter and data are gone; a new attach needs setOaDutyDetails again
		// to show anything.
		dutyArrangementDetailsAdapter=null;
		oaDutyDetails=null;
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		if(dutyArrangementDetailsAdapter!=null){
			dutyArrangementDetailsAdapter.setOaDetailsList(oaDutyDetails);
			dutyArrangementDetailsAdapter.notifyDataSetChanged();
		}
		setDytyTime();
		super.onResume();
	}
}

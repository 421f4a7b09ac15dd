/*
 * Lists past duty arrangements and opens the details of one when it is tapped. On resume the list
 * is fetched through OaDutyUtils, but only while the adapter holds no rows. A progress dialog
 * shows until the callback arrives: success fills the adapter, failure shows a toast. A tapped
 * row's school year, semester and week go to DutyArrangementHistoryActivity, both as extras and
 * formatted into its title.
 */
package com.jalrobex.fragment.oa.duty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.oa.information.duty.DutyArrangementHistoryAdapter;
import com.jalrobex.entity.oa.duty.OaDuty;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.oa.duty.OaDutyUtils;
import com.jalrobex.view.oa.information.duty.DutyArrangementHistoryActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**   
 * @Description: 查看历史值班安排的界面
 */
@SuppressLint({ "InflateParams","SimpleDateFormat" })
public class FragmentDutyArrangementHistory extends Fragment {
	private ListView listView; //listview
	public DutyArrangementHistoryAdapter dutyArrangementHistoryAdapter; //适配器

	private OaDutyUtils oaDutyUtils; // 值班安排获取的数据
	
	private ECProgressDialog ecProgressDialog; //进度条
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.general_listview, null);
		initView(view);//初始化界面控件
		initResources(); //初始化资源
		return view;
	}
	
	//初始化界面控件
	private void initView(View view) {
		listView=(ListView) view.findViewById(R.id.listview_general);
		// Reused across view recreation while attached, so rows already loaded show again without
		// a new request.
		if(dutyArrangementHistoryAdapter==null){
			dutyArrangementHistoryAdapter=new DutyArrangementHistoryAdapter(getActivity());
		}
		listView.setAdapter(dutyArrangementHistoryAdapter);
		dutyArrangementHistoryAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //添加listview的点击事件

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) {
				// The title resource is a format string taking three values in order: school year,
				// semester, week.
				String title=getResources().getString(R.string.oa_duty_history_details_title);
				OaDuty oaDuty=(OaDuty) dutyArrangementHistoryAdapter.getItem(position);
				String xn=oaDuty.getSchoolYear(); //学年
				// Semester and week become strings only for the title; the extras below carry the
				// raw values.
				String xq = new StringBuilder(String.valueOf(oaDuty.getSemester())).toString();//学期
				String week= new StringBuilder(String.valueOf(oaDuty.getWeek())).toString();//周次
				title=String.format(title, xn,xq,week); //标题
				Intent intent=new Intent();
				intent.setClass(getActivity(), DutyArrangementHistoryActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("XN", xn);
				intent.putExtra("XQ", oaDuty.getSemester());
				intent.putExtra("WEEK", oaDuty.getWeek());
				startActivity(intent);
				AnimTools.rightToLeft(getActivity());
			}
		});
	}
	//初始化资源
	private void initResources() {
		// initResources runs after initView in onCreateView, so the utility and dialog exist
		// before onResume uses them.
		oaDutyUtils=new OaDutyUtils();
		ecProgressDialog=new ECProgressDialog(getActivity(), R.string.loading);
	}
	//开始请求数据
	private void startRequestData() {
		oaDutyUtils.getDutyList(new OaDutyUtils.DutyListRequestListener() {
			@Override
			public void getDutyListSuccessFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
			@Override
			public void getDutyListSuccess(List<OaDuty> oaDuties) {
				ecProgressDialog.dismiss();
				// The adapter is null after onDetach, so a response arriving then is dropped once
				// the dialog is dismissed.
				if(dutyArrangementHistoryAdapter!=null){
					// An empty adapter takes the list as its whole content; a non-empty one is
					// given the new entries through addOaDudy.
					if(dutyArrangementHistoryAdapter.getCount()<=0){
						dutyArrangementHistoryAdapter.setOaDuties(oaDuties);
					}else{
						dutyArrangementHistoryAdapter.addOaDudy(oaDuties);
					}
				}
			}
		});
	}
	@Override
	public void onDetach() {
		dutyArrangementHistoryAdapter=null;
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		// Requests only when nothing is loaded, so resuming with rows present shows them without a
		// new call; each callback dismisses the dialog shown here.
		if(dutyArrangementHistoryAdapter!=null&&dutyArrangementHistoryAdapter.getCount()<=0){
			ecProgressDialog.show();
			startRequestData();
		}
		super.onResume();
	}
}

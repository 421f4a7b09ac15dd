/*
 * Lets the user pick a school year, a term and a course category through one shared popup. It also
 * shows a fixed list of ten course entries and opens EvaluationActivity when any entry is tapped.
 * The temp field records which selector opened the popup, so the popup's single item callback
 * knows which TextView to fill before resetting temp to 0. The query button only shows a toast.
 */
package com.jalrobex.view.discover.educational.administration.wspj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.popwindow.CustomPopupWindow;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学生教材评价页面
 */
public class StudentTeachingEvaluationActivity extends Activity implements
		View.OnClickListener, CustomPopupWindow.OnCustomPopupWindowItemClickListener, AdapterView.OnItemClickListener {
	
	private ImageView ivBack;
	private TextView tvTitle, tvXn, tvXq, tvKclb;
	private Button btnQuery; 
	private ListView listView;
	private CustomPopupWindow customPopupWindow;
	private List<String> yearList, termList, categoryList;
	/**
	 * 0 means no selector is open; 1, 2 and 3 mean the year, term and category selectors.
	 */
	private int temp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initDataSource sets the adapter on listView and
		// initListeners registers on customPopupWindow, and both are created there.
		try {
			setContentView(R.layout.activity_student_teaching_evaluation);
			initViews();
			initDataSource();
			initListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps an open popup from outliving the activity.
		if (customPopupWindow != null) {
			customPopupWindow.dismiss();
		}
		super.onDestroy();
	}
	
	ArrayAdapter<String> adapter;
	List<String> mlist; 

	private void initDataSource() {
		String[] items_term = getResources().getStringArray(R.array.term);
		String[] items_year = getResources().getStringArray(R.array.years);
		String[] items_category = getResources().getStringArray(R.array.course_category);
		// Arrays.asList returns fixed-size lists backed by the resource arrays, so these lists
		// cannot grow.
		yearList = Arrays.asList(items_year);
		termList = Arrays.asList(items_term);
		categoryList = Arrays.asList(items_category);
		
		mlist = new ArrayList<String>();
		// Each entry is the same course name with a number from 0 to 9 appended.
		for (int i = 0; i < 10; i++) {
			mlist.add("航港管理学"+i);
		}
		adapter = new ArrayAdapter<String>(this, R.layout.single_white_textview, mlist);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		customPopupWindow.setOnCustomPopupWindowItemClickListener(this);
		ivBack.setOnClickListener(this);
		tvXn.setOnClickListener(this);
		tvXq.setOnClickListener(this);
		tvKclb.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("学生教材评价");
		btnQuery = (Button) findViewById(R.id.btn_do_something);
		btnQuery.setText("查询");
		listView = (ListView) findViewById(R.id.listview_general);
		tvXn = (TextView) findViewById(R.id.tv_xn);
		tvXq = (TextView) findViewById(R.id.tv_xq);
		tvKclb = (TextView) findViewById(R.id.tv_kclb);
		customPopupWindow = new CustomPopupWindow(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;

		case R.id.tv_xn:
			temp = 1;
			// temp is set before the popup is shown so the chosen item lands in tvXn.
			customPopupWindow.show(v, true, yearList);
			break;
			
		case R.id.tv_xq:
			temp = 2;
			customPopupWindow.show(v, true, termList);
			break;
			
		case R.id.tv_kclb:
			temp = 3;
			customPopupWindow.show(v, true, categoryList);
			break;
			
		case R.id.btn_do_something:
			query();
			break;

		default:
			break;
		}
	}

	private void query() {
		try {
			// Only a toast is shown. The chosen year, term and category are not read.
			ToastUtil.showMessage("查询...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClickCustomPopupWindow(int position, View view,
			String itemName) {
		// A callback that arrives while temp is 0 matches no case and changes nothing.
		switch (temp) {
		case 1:
			tvXn.setText(itemName);
			temp = 0;
			break;
		case 2:
			tvXq.setText(itemName);
			temp = 0;
			break;
			
		case 3:
			tvKclb.setText(itemName);
			temp = 0;
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position and id are ignored, so every row opens the same EvaluationActivity with no
		// extras.
		ActivityUtils.startAty(this, EvaluationActivity.class);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

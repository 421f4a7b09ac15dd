/*
 * A three-step picker for available working time: the user picks from the xq list, then the sjd
 * list, then the jk list, and each list is filled from a string-array resource. All three
 * ListViews share one screen, and only the list for the current step is visible. A click stores
 * that step's choice and posts a Handler message that shows the next list. The last pick joins the
 * three strings and returns them to the caller under "data". The tag field records the step (-1
 * while on the first list, 0 after xq is chosen, 1 after sjd is chosen), and the back icon uses it
 * to go back one list.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.SimpleListAdapter;
import com.jalrobex.util.AnimTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ChooseWorkingTimeActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView lvXq, lvSjd, lvJk;
	private ImageView ivBack;
	private TextView tvTitle;
	private SimpleListAdapter firstAdapter, secondAdapter, thirdAdapter;
	/**
	 * -1 means no choice made yet; the back icon and setTitleContent both switch on this value.
	 */
	private int tag = -1;
	private final int INIT_XQ = 1;
	private final int INIT_SJD = 2;
	private final int INIT_JK = 3;
	private List<String> xqList, sjdList, jkList;
	/**
	 * Holds the clicked position for each step, indexed by tag; setTitleContent reads it with
	 * posList.get(tag).
	 */
	private List<Integer> posList;
	private String selectedContent;
	private String xq, sjd, jk;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_XQ:
				initXQ();
				break;
			case INIT_SJD:
				initSjd();
				break;
			case INIT_JK:
				initJk();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses a layout whose three lists have ids named lv_province, lv_city and lv_district.
		setContentView(R.layout.activity_address);

		initViews();
		initValue();
		initListeners();
	}

	private void initViews() {
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("请选择可工作时间");

		lvXq = (ListView) this.findViewById(R.id.lv_province);
		lvSjd = (ListView) this.findViewById(R.id.lv_city);
		lvJk = (ListView) this.findViewById(R.id.lv_district);
	}

	private void initValue() {
		String[] items_xq = getResources().getStringArray(R.array.xq);
		String[] items_sjd = getResources().getStringArray(R.array.sjd);
		String[] items_jk = getResources().getStringArray(R.array.jk);

		xqList = getData(items_xq);
		sjdList = getData(items_sjd);
		jkList = getData(items_jk);

		posList = new ArrayList<Integer>();

		firstAdapter = new SimpleListAdapter(this);
		lvXq.setAdapter(firstAdapter);
		secondAdapter = new SimpleListAdapter(this);
		lvSjd.setAdapter(secondAdapter);
		thirdAdapter = new SimpleListAdapter(this);
		lvJk.setAdapter(thirdAdapter);

		// Even the first list is shown through the Handler, so every step goes through the same
		// initXQ/initSjd/initJk path.
		handler.sendEmptyMessage(INIT_XQ);
	}

	private List<String> getData(String[] items) {
		List<String> mList = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			mList.add(items[i]);
		}
		return mList;
	}

	private void initListeners() {
		ivBack.setOnClickListener(this);
		lvXq.setOnItemClickListener(this);
		lvSjd.setOnItemClickListener(this);
		lvJk.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (adapterView.getId() == R.id.lv_province) {
			tag = 0;
			// add(index, value) inserts at position tag and shifts any existing entries right, so
			// posList.get(tag) then returns this click's position.
			posList.add(tag, position);
			selectedContent = (String) firstAdapter.getItem(position);
			xq = selectedContent;
			handler.sendEmptyMessage(INIT_SJD);
		} else if (adapterView.getId() == R.id.lv_city) {
			tag = 1;
			posList.add(tag, position);
			selectedContent = (String) secondAdapter.getItem(position);
			sjd = selectedContent;
			handler.sendEmptyMessage(INIT_JK);
		} else {
			// The final list resets the step and returns the result at once, without posting a
			// message.
			tag = -1;
			jk = (String) thirdAdapter.getItem(position);
			setData();
		}
	}

	private void setData() {
		Intent intent = new Intent();
		// The three choices are joined with no separator; for example "A", "B" and "C" give "ABC".
		intent.putExtra("data", xq + sjd + jk);
		setResult(Activity.RESULT_OK, intent);
		finish();
		AnimTools.exitToRight(this);
	}

	/**
	 * Each initX binds its list, refreshes it, and hides the other two so only one list is
	 * visible.
	 */
	private void initXQ() {
		setTitleContent();
		firstAdapter.bindData(xqList);
		firstAdapter.notifyDataSetChanged();

		lvJk.setVisibility(View.GONE);
		lvSjd.setVisibility(View.GONE);
		lvXq.setVisibility(View.VISIBLE);
	}

	private void initSjd() {
		setTitleContent();
		secondAdapter.bindData(sjdList);
		secondAdapter.notifyDataSetChanged();

		lvJk.setVisibility(View.GONE);
		lvXq.setVisibility(View.GONE);
		lvSjd.setVisibility(View.VISIBLE);
	}

	private void initJk() {
		setTitleContent();
		thirdAdapter.bindData(jkList);
		thirdAdapter.notifyDataSetChanged();

		lvSjd.setVisibility(View.GONE);
		lvXq.setVisibility(View.GONE);
		lvJk.setVisibility(View.VISIBLE);
	}

	/**
	 * With tag 0 the title is the chosen xq; with tag 1 it is xq followed by the chosen sjd; any
	 * other value restores the default title.
	 */
	private void setTitleContent() {
		switch (tag) {
		case 0:
			selectedContent = (String) firstAdapter.getItem(posList.get(tag));
			tvTitle.setText(selectedContent);
			break;
		case 1:
			selectedContent = (String) secondAdapter.getItem(posList.get(tag));
			tvTitle.setText(xq + selectedContent);
			break;
		default:
			tvTitle.setText("请选择可工作时间");
			break;
		}
	}

	/**
	 * The system back key closes the whole picker at any step, while the back icon steps back one
	 * list.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With tag 0 (sjd list showing) the back icon goes back to the xq list with the
			// default title; with tag 1 (jk list showing) it goes back to the sjd list with the
			// chosen xq as the title.
			switch (tag) {
			case -1:
				this.finish();
				AnimTools.exitToRight(this);
				break;
			case 0:
				tag = -1;
				handler.sendEmptyMessage(INIT_XQ);
				break;
			case 1:
				tag = 0;
				handler.sendEmptyMessage(INIT_SJD);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}

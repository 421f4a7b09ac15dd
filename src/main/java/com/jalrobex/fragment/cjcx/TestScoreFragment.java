/*
 * Lets the user pick an academic year and a term from dialogs, then queries exam scores for the
 * stored account and lists them. Both pickers share one ListViewDialog, and the temp field records
 * which text view the next chosen item goes to. query() checks both selections, maps the term text
 * to a number and passes the request to JwScoreManagerUtils. Its callbacks post codes to a Handler
 * that toggles the progress dialog and the list's visibility and fills the adapter.
 */
package com.jalrobex.fragment.cjcx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.ScoreAdapter;
import com.jalrobex.entity.jw.scores.ScoreBean;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.jw.kb.JwScoreManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.Arrays;
import java.util.List;

public class TestScoreFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Button tvQuery;
	private TextView tvXn, tvXq;
	private ListView listView;
	private ScoreAdapter adapter;
	private ListViewDialog dialog;
	/**
	 * Picker target: 0 means none, 1 means the year view and 2 means the term view; onClick sets
	 * it before showing the dialog, and it is reset to 0 once an item is picked.
	 */
	private int temp = 0;
	private ECProgressDialog queryProgressDialog;
	private JwScoreManagerUtils jwScoreManagerUtils;
	private List<String> yearList;
	private List<String> termList;
	private List<ScoreBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If inflation or setup throws, the exception is printed and whatever is in view at that
		// point is returned.
		try {
			view = View.inflate(getActivity(),
					R.layout.fragment_test_score, null);
			init();
			addListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		if (queryProgressDialog != null) {
			queryProgressDialog.dismiss();

		}
		// Both the progress dialog and the picker dialog are dismissed here, so neither is left
		// showing when the fragment is destroyed.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	private void init() {
		tvQuery = (Button) view.findViewById(R.id.btn_query);
		tvXn = (TextView) view.findViewById(R.id.tv_xn);
		tvXq = (TextView) view.findViewById(R.id.tv_xq);
		listView = (ListView) view.findViewById(R.id.listview_general);
		adapter = new ScoreAdapter(getActivity());
		dialog = new ListViewDialog(getActivity());
		queryProgressDialog = new ECProgressDialog(getActivity(),
				R.string.querying);

		String[] items_term = getActivity().getResources().getStringArray(
				R.array.term);
		String[] items_year = getActivity().getResources().getStringArray(
				R.array.years);

		// Arrays.asList wraps the resource arrays as fixed-size lists, which are handed to the
		// shared picker dialog on each click.
		yearList = Arrays.asList(items_year);
		termList = Arrays.asList(items_term);

		jwScoreManagerUtils = new JwScoreManagerUtils(getActivity());

	}

	private void addListeners() {
		tvQuery.setOnClickListener(this);
		tvXn.setOnClickListener(this);
		tvXq.setOnClickListener(this);
		dialog.setOnListDialogItemClickListener(new ListViewDialog.OnListDialogItemClickListener() {

			@Override
			public void onListDialogItemClick(int position, View view,
					String itemName) {
				// A pick that arrives while temp is 0 changes neither text view.
				switch (temp) {
				case 1:
					tvXn.setText(itemName);
					temp = 0;
					break;
				case 2:
					tvXq.setText(itemName);
					temp = 0;
					break;
				default:
					break;
				}

			}
		});
	}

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
				// Hiding the list on failure keeps earlier results from showing for a failed
				// query; the success case makes the list visible again.
				listView.setVisibility(View.GONE);
				handler.sendEmptyMessage(END_QUERY);
				ToastUtil.showMessage(R.string.query_failed);
				break;
			case QUERY_SUCCESS:
				listView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(END_QUERY);
				setListViewData();

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 设置ListView数据
	 * */
	protected void setListViewData() {
		adapter.setData(list);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_xn:
			temp = 1;
			dialog.show(yearList);
			break;
		case R.id.tv_xq:
			temp = 2;
			dialog.show(termList);
			break;
		case R.id.btn_query:
			query();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询
	 */
	private void query() {

		// 学号
		String xh = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
		// 学年
		String xn = tvXn.getText().toString();
		// These checks return before START_QUERY is sent, so an empty year or term shows a toast
		// and never opens the progress dialog.
		if (TextUtils.isEmpty(xn)) {
			ToastUtil.showMessage("请选择学年!");
			return;
		}
		// 学期
		String xq = tvXq.getText().toString();
		if (TextUtils.isEmpty(xq)) {
			ToastUtil.showMessage("请选择学期!");
			return;
		}
		int term = getInt(xq);

		// The progress dialog is shown through the handler before the request starts, and the
		// matching END_QUERY comes from the success or failure case.
		handler.sendEmptyMessage(START_QUERY);
		jwScoreManagerUtils.queryTestScores(xn, term, xh,
				new JwScoreManagerUtils.QueryTestScoresListener() {
					@Override
					public void onQueryTestScoresSuccess(List<ScoreBean> list) {
						// Stored before QUERY_SUCCESS is posted; setListViewData reads the field.
						TestScoreFragment.this.list = list;
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void onQueryTestScoresFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});

	}

	private int getInt(String xq) {

		// "第一学期" maps to 1 and every other text, e.g. "第二学期", maps to 2; xq is non-null here
		// because it comes from toString().
		return xq.equals("第一学期") ? 1 : 2;
	}

}

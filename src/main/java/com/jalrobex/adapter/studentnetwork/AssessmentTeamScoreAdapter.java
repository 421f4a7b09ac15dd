/*
 * Lists the students a rating team must score, with a filter by scoring state (all, scored,
 * unscored) layered under a substring search on student number or name. setStudentBeansGloable
 * loads and sorts the master list. setScreenType and searchStudent then derive the shown list from
 * it: the master itself, a cached scored or unscored subset rebuilt from the master, or a fresh
 * search result. They show their result through setStudentBeans, which swaps the displayed list
 * and notifies. setScreenType reuses the stored search key and searchStudent reuses the stored
 * filter, so the two stay combined.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.StudentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: AssessmentTeamScoreAdapter
 * @Description: 测评小组评分学生列表
 */
@SuppressLint("InflateParams")
public class AssessmentTeamScoreAdapter extends BaseAdapter {
	/**
	 * These are the filter codes handled by setScreenType and searchStudent. Any other value is
	 * stored but leaves the displayed list as it was.
	 */
	public static final int ALL = 0;// 全部
	public static final int ALREADY_SCORE = 2;// 已评分
	public static final int NOT_SCORE = 3;// 未评分

	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * The list actually shown, which may be the master list itself, one of the cached subsets or a
	 * new search result.
	 */
	private List<StudentBean> studentBeans;
	private int screenType = 0;// 筛选标识
	/**
	 * The master list as handed in by the caller. The subsets and search results hold the same
	 * StudentBean objects.
	 */
	private List<StudentBean> studentBeansGloable;
	private List<StudentBean> studentBeansAlreadyScore;
	private List<StudentBean> studentBeansNotScore;
	private String searchKey;

	public AssessmentTeamScoreAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Sorts the caller's list in place and shows all of it. Any current filter or search is
	 * dropped from the view, but screenType and searchKey keep their values. The cached scored and
	 * unscored subsets are discarded here and rebuilt on the next filter.
	 */
	public void setStudentBeansGloable(List<StudentBean> studentBeansGloable) {
       if (studentBeansGloable!=null&&studentBeansGloable.size()>0) {
		// 按照未评分在前，已评分在后
    	   Collections.sort(studentBeansGloable, new Comparator<StudentBean>() {
    	    	@Override
    	    	public int compare(StudentBean lhs, StudentBean rhs) {
    	    		// isSfpf maps to 1 for scored and 0 for unscored, so unscored students come
    	    		// first. Collections.sort is stable, so each group keeps the caller's original
    	    		// order.
    	    		return (lhs.isSfpf() ? 1 : 0) - (rhs.isSfpf() ? 1 : 0);
    	    	}
    	    });  
	}
       this.studentBeansGloable = studentBeansGloable;
		studentBeans=null;
		studentBeansAlreadyScore = null;
		studentBeansNotScore = null;
	    setStudentBeans(studentBeansGloable);
	}

	public List<StudentBean> getStudentBeansGloable() {
		return studentBeansGloable;
	}

	private void setStudentBeans(List<StudentBean> studentBeans) {
		this.studentBeans = studentBeans;
		notifyDataSetChanged();
	}

	public List<StudentBean> getStudentBeans() {
		return studentBeans;
	}

	public int getScreenType() {
		return screenType;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSearchKey() {
		return searchKey;
	}

	/**
	 * With no search key, the chosen subset is rebuilt from the master and shown. With a key, a
	 * subset is rebuilt only when its cache is null or empty, and the search then runs inside it.
	 * For example, switching to NOT_SCORE with key "03" shows unscored students whose number or
	 * name contains "03".
	 */
	public void setScreenType(int screenType) {
		this.screenType = screenType;
		switch (screenType) {
		case AssessmentTeamScoreAdapter.ALL:
			// 所有学生
			if (TextUtils.isEmpty(searchKey)) {
				setStudentBeans(studentBeansGloable);
			} else {
				searchAtAllStudents(searchKey);
			}
			break;
		case AssessmentTeamScoreAdapter.ALREADY_SCORE:
			// 已评分
			if (TextUtils.isEmpty(searchKey)) {
				selectAlreadyScoredStudents();
			} else {
				// 当前如果不是搜索结果,则刷新数据
				if (studentBeansAlreadyScore == null
						|| studentBeansAlreadyScore.size() <= 0) {
					selectAlreadyScoredStudents();
				}
				searchAtAlreadyScoreStudents(searchKey);

			}
			break;
		case AssessmentTeamScoreAdapter.NOT_SCORE:
			// 未评分
			if (TextUtils.isEmpty(searchKey)) {
				selectNotScoredStudents();
			} else {
				// 当前如果不是搜索结果,则刷新数据
				if (studentBeansNotScore == null
						|| studentBeansNotScore.size() <= 0) {
					selectNotScoredStudents();
				}
				searchAtNotScoreStudents(searchKey);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing when the master list is null or empty, leaving the current display in place.
	 * Otherwise it refills the same ArrayList instance in master order and shows it.
	 */
	private void selectAlreadyScoredStudents() {
		if (studentBeansGloable == null || studentBeansGloable.size() <= 0) {
			return;
		}
		if (studentBeansAlreadyScore == null) {
			studentBeansAlreadyScore = new ArrayList<StudentBean>();
		}
		studentBeansAlreadyScore.clear();
		for (StudentBean studentBean : studentBeansGloable) {
			if (studentBean.isSfpf()) {
				studentBeansAlreadyScore.add(studentBean);
			}
		}
		setStudentBeans(studentBeansAlreadyScore);
	}

	/**
	 * Same steps as the scored case, for students whose isSfpf is false.
	 */
	private void selectNotScoredStudents() {
		if (studentBeansGloable == null || studentBeansGloable.size() <= 0) {
			return;
		}
		if (studentBeansNotScore == null) {
			studentBeansNotScore = new ArrayList<StudentBean>();
		}
		studentBeansNotScore.clear();
		for (StudentBean studentBean : studentBeansGloable) {
			if (!studentBean.isSfpf()) {
				studentBeansNotScore.add(studentBean);
			}
		}
		setStudentBeans(studentBeansNotScore);
	}

	/**
	 * Stores the key first so later filter changes reuse it. A subset is built here only when it
	 * is still null, so an existing subset, even an empty one, is searched as it is. A null or
	 * empty key produces an empty result list, not the unfiltered one.
	 */
	public void searchStudent(String key) {
		this.searchKey = key;
		switch (screenType) {
		case AssessmentTeamScoreAdapter.ALL:
			// 所有学生
			searchAtAllStudents(key);
			break;
		case AssessmentTeamScoreAdapter.ALREADY_SCORE:
			// 已评分
			if (studentBeansAlreadyScore == null) {
				selectAlreadyScoredStudents();
			}
			searchAtAlreadyScoreStudents(key);
			break;
		case AssessmentTeamScoreAdapter.NOT_SCORE:
			// 未评分
			if (studentBeansNotScore == null) {
				selectNotScoredStudents();
			}
			searchAtNotScoreStudents(key);
			break;
		default:
			break;
		}

	}

	// 全部
	private void searchAtAllStudents(String key) {
		// A match is a case-sensitive substring test on student number or name: key "035" matches
		// number "10352". Null or empty fields never match.
		List<StudentBean> studentBeansSearch = new ArrayList<StudentBean>();
		if (!TextUtils.isEmpty(key) && studentBeansGloable != null
				&& studentBeansGloable.size() > 0) {
			for (StudentBean studentBean : studentBeansGloable) {
				String xh = studentBean.getXh();// 学号
				String name = studentBean.getXm();// 姓名
				if ((!TextUtils.isEmpty(xh) && xh.indexOf(key) >= 0)
						|| (!TextUtils.isEmpty(name) && name.indexOf(key) >= 0)) {
					studentBeansSearch.add(studentBean);
				}
			}
		}
		setStudentBeans(studentBeansSearch);
	}

	// 已评分 保证只是处理已评分学生
	private void searchAtAlreadyScoreStudents(String key) {
		// Only students in the cached scored subset can match, and the result is a new list, so
		// the cache itself is not narrowed.
		List<StudentBean> studentBeansSearch = new ArrayList<StudentBean>();
		if (!TextUtils.isEmpty(key) && studentBeansAlreadyScore != null
				&& studentBeansAlreadyScore.size() > 0) {
			for (StudentBean studentBean : studentBeansAlreadyScore) {
				String xh = studentBean.getXh();// 学号
				String name = studentBean.getXm();// 姓名
				if ((!TextUtils.isEmpty(xh) && xh.indexOf(key) >= 0)
						|| (!TextUtils.isEmpty(name) && name.indexOf(key) >= 0)) {
					studentBeansSearch.add(studentBean);
				}
			}
		}
		setStudentBeans(studentBeansSearch);
	}

	// 未评分
	private void searchAtNotScoreStudents(String key) {
		List<StudentBean> studentBeansSearch = new ArrayList<StudentBean>();
		if (!TextUtils.isEmpty(key)
				&& studentBeansNotScore != null
				&& studentBeansNotScore.size() > 0) {
			for (StudentBean studentBean : studentBeansNotScore) {
				String xh = studentBean.getXh();// 学号
				String name = studentBean.getXm();// 姓名
				if ((!TextUtils.isEmpty(xh) && xh.indexOf(key) >= 0)
						|| (!TextUtils.isEmpty(name) && name.indexOf(key) >= 0)) {
					studentBeansSearch.add(studentBean);
				}
			}
		}
		setStudentBeans(studentBeansSearch);
	}

	@Override
	public int getCount() {
		return studentBeans == null ? 0 : studentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return studentBeans == null ? null : studentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_list_assessment_team_score, null);
			viewHolder = new ViewHolder();
			viewHolder.textviewBjmc = (TextView) convertView
					.findViewById(R.id.textview_bjmc);
			viewHolder.textviewXh = (TextView) convertView
					.findViewById(R.id.textview_xh);
			viewHolder.textviewXm = (TextView) convertView
					.findViewById(R.id.textview_xm);
			viewHolder.textviewScore = (TextView) convertView
					.findViewById(R.id.textview_score);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reads from the displayed list, which may be a search result rather than the master.
		StudentBean studentBean = studentBeans.get(position);
		viewHolder.textviewBjmc.setText(studentBean.getBjmc());
		viewHolder.textviewXh.setText(studentBean.getXh());
		viewHolder.textviewXm.setText(studentBean.getXm());

		// Status text and colour both come from isSfpf: green with the rated string for scored,
		// red with the unrated string otherwise. Both are set on every bind, so a recycled row
		// never keeps the previous row's colour.
		if (studentBean.isSfpf()) {
			viewHolder.textviewScore.setText(mContext
					.getString(R.string.rated));
			viewHolder.textviewScore
					.setTextColor(mContext.getResources().getColor(
							R.color.green));
		} else {
			viewHolder.textviewScore.setText(mContext
					.getString(R.string.unrated));
			viewHolder.textviewScore.setTextColor(mContext.getResources()
					.getColor(R.color.red));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textviewBjmc;
		TextView textviewXh;
		TextView textviewXm;
		TextView textviewScore;
	}

}

/*
 * Shows the scoring items for one student as rows with an index name, a project name, a
 * collapsible description of score levels and an editable score field. Editing works through
 * shared state. onTouch records which row's EditText was tapped, focuses it and opens the
 * keyboard. afterTextChanged then writes the parsed text back into that row's model object, using
 * the position stored in the EditText's tag. getView rebinds these tags on every recycle, restores
 * focus to the tapped row and flags scores outside 0 to the row's highest level score. It also
 * restores expansion from expandViewHashMap, which handleExpandCollapse updates through onClick.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreXm;
import com.jalrobex.entity.zhcp.AssessmentTeamScoreXmZbnrList;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: AssessmentTeamScoreDetailsAdapter
 * @Description: 测评小组学生评分详情适配器
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "UseSparseArrays" })
public class AssessmentTeamScoreDetailsAdapter extends BaseAdapter implements TextWatcher,View.OnTouchListener,View.OnClickListener{
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<AssessmentTeamScoreXm> assessmentTeamScoreXms;
	// The score field last tapped. afterTextChanged always reads from this view, whichever field
	// fired the change.
	private EditText currentEdittext;
	// Row of the tapped field, or -1 before any tap. getView uses it to move focus and
	// currentEdittext to whichever recycled view now shows that row.
	private int currentClickEdittextPosition=-1;
	// Used as a set of expanded row positions, with key and value equal. It is keyed by position,
	// so after a new list is set the same positions stay expanded.
	private HashMap<Integer, Integer> expandViewHashMap;
	//是否可以编辑
	private boolean canEdit=true;

	public AssessmentTeamScoreDetailsAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		expandViewHashMap = new HashMap<Integer, Integer>();
	}

	public void setAssessmentTeamScoreXms(
			List<AssessmentTeamScoreXm> assessmentTeamScoreXms) {
		this.assessmentTeamScoreXms = assessmentTeamScoreXms;
		notifyDataSetChanged();
	}

	public List<AssessmentTeamScoreXm> getAssessmentTeamScoreXms() {
		return assessmentTeamScoreXms;
	}

	@Override
	public int getCount() {
		return assessmentTeamScoreXms == null ? 0 : assessmentTeamScoreXms.size();
	}

	@Override
	public Object getItem(int position) {
		return assessmentTeamScoreXms == null ? null : assessmentTeamScoreXms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/* 
	 * 项目评分详情
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_assessment_team_score_details, null);
			viewHolder = new ViewHolder();

			viewHolder.edittextScores = (EditText) convertView
					.findViewById(R.id.edittext_scores);
			viewHolder.textviewIndexName = (TextView) convertView
					.findViewById(R.id.textview_index_name);
			viewHolder.textviewProjectName = (TextView) convertView
					.findViewById(R.id.textview_project_name);
			viewHolder.textviewContent = (TextView) convertView
					.findViewById(R.id.textview_content);
			viewHolder.textviewMaxAlert = (TextView) convertView.findViewById(R.id.textview_max_alert);
			viewHolder.linearLayoutContent = (LinearLayout) convertView.findViewById(R.id.linearLayout_content);
			viewHolder.relationlayoutAxpandCollapse=(RelativeLayout) convertView.findViewById(R.id.relationlayout_axpand_collapse);
			viewHolder.imageviewAxpandCollapse=(ImageView) convertView.findViewById(R.id.imageview_axpand_collapse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AssessmentTeamScoreXm assessmentTeamScoreXm = assessmentTeamScoreXms
				.get(position);
		viewHolder.relationlayoutAxpandCollapse.setTag(viewHolder);
		viewHolder.imageviewAxpandCollapse.setTag(position);
		viewHolder.relationlayoutAxpandCollapse.setOnClickListener(this);
		viewHolder.textviewIndexName.setText(assessmentTeamScoreXm.getZbmc());
		viewHolder.textviewProjectName.setText(assessmentTeamScoreXm.getXmmc());
		// 处理评分内容显示
		String content="";
		// Builds one text block per level. For example, level scores 10, 8, 5 give "(10分)" for the
		// first level. The second gets "(9-8分)", starting one below the previous score. The last
		// gets "(0-5分)", since the final level always starts at 0.
		List<AssessmentTeamScoreXmZbnrList> zbnrList = assessmentTeamScoreXm.getZbnrList();
		for (int i=0;i< zbnrList.size();i++) {
			AssessmentTeamScoreXmZbnrList item = zbnrList.get(i);
			String dj=item.getDjmc();
			int scord=item.getFz();
			if(i==0){
			    content+=dj+"("+scord+"分):"+item.getNr()+"\n\n";
			}else{
				int lastFz=zbnrList.get(i-1).getFz();
				if(i==(zbnrList.size()-1)){
					//最后一级要从0开始
					 content+=dj+"(0-"+scord+"分):"+item.getNr()+"\n\n";
				}else{
				     content+=dj+"("+(lastFz-1)+"-"+scord+"分):"+item.getNr()+"\n\n";
				     }		
			}
		}
		viewHolder.textviewContent.setText(content);
		// Editing state is applied on every bind, so recycled rows follow canEdit. setCanEdit
		// itself does not notify, so a change shows only after the next getView.
		if(!canEdit){
			viewHolder.edittextScores.clearFocus();
			viewHolder.edittextScores.setEnabled(false);
			viewHolder.edittextScores.setOnTouchListener(null);
		}else{
			viewHolder.edittextScores.setEnabled(true);
			// Removing before adding keeps a recycled field from holding this watcher twice and
			// running afterTextChanged twice per edit.
			viewHolder.edittextScores.removeTextChangedListener(this);
			viewHolder.edittextScores.addTextChangedListener(this);
			viewHolder.edittextScores.setOnTouchListener(this);
		}
		// 避免重用产生错乱
		try {
			// Tagging with the position on every bind keeps a recycled field pointing at the row
			// it now shows, which onTouch and afterTextChanged rely on.
			viewHolder.edittextScores.setTag(position);
			
			String score = String.valueOf(assessmentTeamScoreXm.getFz());
			viewHolder.edittextScores.setText(score);
			viewHolder.edittextScores.setSelection(score.length());
			viewHolder.edittextScores.clearFocus();
			// When this row was the tapped one, its recycled view becomes currentEdittext again,
			// so later typing lands in the right model item.
			if (currentClickEdittextPosition >= 0
					&& currentClickEdittextPosition == position) {
				viewHolder.edittextScores.requestFocus();
				viewHolder.edittextScores.setText(score);
				viewHolder.edittextScores.setSelection(score.length());
				currentEdittext = viewHolder.edittextScores;
			}
			float fz = assessmentTeamScoreXm.getFz();
			// Example: levels 10, 8, 5 give a maximum of 10, so a score of 12 or -1 shows the
			// alert filled with 10 and 0. An in-range score hides it.
			if (fz > getMaxFz(position) || fz < 0) {
				String maxAlert = mContext.getString(R.string.max_alert);
				maxAlert = String.format(maxAlert,getMaxFz(position),0);
				viewHolder.textviewMaxAlert.setText(maxAlert);
				viewHolder.textviewMaxAlert.setVisibility(View.VISIBLE);
			} else {
				viewHolder.textviewMaxAlert.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 根据当前展开集合数据大小，设置项目详细内容是否默认展开或者默认收起
		if(expandViewHashMap.containsKey(position)){
			viewHolder.linearLayoutContent.setVisibility(View.VISIBLE);
			viewHolder.imageviewAxpandCollapse.setSelected(true);
		}else{
			viewHolder.linearLayoutContent.setVisibility(View.GONE);
			viewHolder.imageviewAxpandCollapse.setSelected(false);
		}
		return convertView;
	}

	// This shows the keyboard for the given field.
	private void showSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * @Title: getMaxFz
	 * @Description: 获取评分内容中最大评分
	 */
	public int getMaxFz(int position) {

		// Starts from 0, so an empty level list, a list of only negative scores or any exception
		// yields 0.
		int max = 0;
		try {
			AssessmentTeamScoreXm assessmentTeamScoreXm = assessmentTeamScoreXms
					.get(position);
			List<AssessmentTeamScoreXmZbnrList> zbnrList = assessmentTeamScoreXm
					.getZbnrList();
			for (AssessmentTeamScoreXmZbnrList z : zbnrList) {
				if (z.getFz() > max) {
					max = z.getFz();
				}
			}

			return max;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return max;
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			if(currentEdittext!=null){
			int position = (Integer) currentEdittext.getTag();
			AssessmentTeamScoreXm assessmentTeamScoreXm = assessmentTeamScoreXms
					.get(position);
			String fz = currentEdittext.getText().toString();
			int fzD=0;
			// Only plain digit strings are parsed. An empty string, or text with a sign or decimal
			// point such as "-3" or "7.5", stores 0. A digit string too large for int throws
			// inside the try and leaves the model unchanged.
			if (!TextUtils.isEmpty(fz)&&TextUtils.isDigitsOnly(fz)) {
				fzD=Integer.valueOf(fz);
			}
			assessmentTeamScoreXm.setFz(fzD);
			assessmentTeamScoreXms.set(position, assessmentTeamScoreXm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so the EditText's own touch handling does not run.
		// Focus, text and keyboard are handled here, on ACTION_UP only.
		int action = event.getAction();  
		if (action == MotionEvent.ACTION_UP) {
			// 在抬起时请求获得焦点
			currentClickEdittextPosition = (Integer) v.getTag();
			currentEdittext = (EditText) v;
			currentEdittext.requestFocus();
			AssessmentTeamScoreXm assessmentTeamScoreXm = assessmentTeamScoreXms
					.get(currentClickEdittextPosition);
			String score = String.valueOf(assessmentTeamScoreXm.getFz());
			// Resetting the text to the model value also fires afterTextChanged, which writes the
			// same value straight back.
			currentEdittext.setText(score);
			currentEdittext.setSelection(score.length());
			// 抬起时显示输入法
			showSoftInput(currentEdittext);
		}
		return true;
	}
	/**
	 * @Title: handleExpandCollapse
	 * @Description: 展开关闭事件
	 */
	private void handleExpandCollapse(View v) {
		// The clicked layout's tag is its ViewHolder and the arrow image's tag is the row
		// position, both set in getView. The image's selected state serves as the expanded flag.
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		int position=(Integer) viewHolder.imageviewAxpandCollapse.getTag();
		if(viewHolder.imageviewAxpandCollapse.isSelected()){
			viewHolder.linearLayoutContent.setVisibility(View.GONE);
			viewHolder.imageviewAxpandCollapse.setSelected(false);
			if(expandViewHashMap.containsKey(position)){
				expandViewHashMap.remove(position);
			}
		}else{
			viewHolder.linearLayoutContent.setVisibility(View.VISIBLE);
			viewHolder.imageviewAxpandCollapse.setSelected(true);
			expandViewHashMap.put(position, position);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.relationlayout_axpand_collapse:
			// 展开收缩
			handleExpandCollapse(v);
			break;

		default:
			break;
		}
		
	}
	
	private class ViewHolder {
		EditText edittextScores;
		TextView textviewContent;
		TextView textviewIndexName;
		TextView textviewProjectName;
		TextView textviewMaxAlert;
		LinearLayout linearLayoutContent;
		RelativeLayout relationlayoutAxpandCollapse;
		ImageView imageviewAxpandCollapse;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	
}

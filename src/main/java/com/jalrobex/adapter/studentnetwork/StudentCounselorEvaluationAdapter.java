/*
 * Shows each evaluation item as two side-by-side rating bars whose values add up to the item's
 * score. getView binds a StudentCounselorEvaluationBean to a recycled row, may take the rating
 * from the Kpqy at the same index, and splits that rating across the two bars. onRatingChanged,
 * registered on both bars, reads the row's position and full score back from view tags, then
 * writes the summed score into the bean, the matching Kpqy and the score label. The bean list and
 * the Kpqy list are used as parallel lists, index for index.
 */
package com.jalrobex.adapter.studentnetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.gzkp.Kpqy;
import com.jalrobex.entity.gzkp.StudentCounselorEvaluationBean;

import java.util.List;

@SuppressLint("InflateParams")
public class StudentCounselorEvaluationAdapter extends BaseAdapter implements RatingBar.OnRatingBarChangeListener{
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<StudentCounselorEvaluationBean> studentCounselorEvaluationBeans;
	
	/**
	 * Optional scores matched to the bean list by index; when non-empty, they override each row's
	 * rating on binding and receive the user's changes.
	 */
	private List<Kpqy> kpqies;
	
	public StudentCounselorEvaluationAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Stores the list by reference without calling notifyDataSetChanged, so the caller has to
	 * refresh the list view itself.
	 */
	public void setStudentCounselorEvaluationBeans(
			List<StudentCounselorEvaluationBean> studentCounselorEvaluationBeans) {
		this.studentCounselorEvaluationBeans = studentCounselorEvaluationBeans;
	}
	
	public void setKpqies(
			List<Kpqy> kpqies) {
		this.kpqies = kpqies;
	}
	
	public List<StudentCounselorEvaluationBean> getStudentCounselorEvaluationBeans() {
		return studentCounselorEvaluationBeans;
	}

	@Override
	public int getCount() {
		return studentCounselorEvaluationBeans == null ? 0 : studentCounselorEvaluationBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return studentCounselorEvaluationBeans == null ? null : studentCounselorEvaluationBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_student_counselor_evaluation, null);
			viewHolder = new ViewHolder();
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			viewHolder.ratingBar2 = (RatingBar)convertView.findViewById(R.id.ratingBar2);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
			viewHolder.textViewFz = (TextView) convertView.findViewById(R.id.textview_fz);
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.textview_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		StudentCounselorEvaluationBean studentCounselorEvaluationBean = studentCounselorEvaluationBeans.get(position);
		viewHolder.textView.setText(studentCounselorEvaluationBean.getPfbz());
		setTaextViewRating(studentCounselorEvaluationBean, viewHolder.textViewFz);
		viewHolder.textViewTitle.setText(studentCounselorEvaluationBean.getXmmc());
		// The shared listener receives only the RatingBar, so row state rides on tags: the score
		// label holds the position, the text view holds the full score, and each bar holds the
		// ViewHolder.
		viewHolder.textViewFz.setTag(position);
		viewHolder.textView.setTag(studentCounselorEvaluationBean.getFz());
		viewHolder.ratingBar.setTag(viewHolder);
		viewHolder.ratingBar2.setTag(viewHolder);
		
		//可以再此修改最大满分值
		viewHolder.ratingBar.setMax(studentCounselorEvaluationBean.getFz()/2);
		// Each bar's maximum is half the full score by integer division: a full score of 10 gives
		// two bars of 5, and 9 gives two bars of 4.
		viewHolder.ratingBar2.setMax(studentCounselorEvaluationBean.getFz()/2);
		
		viewHolder.ratingBar.setOnRatingBarChangeListener(this);
		viewHolder.ratingBar2.setOnRatingBarChangeListener(this);
		
		if(kpqies!=null&&kpqies.size()>0){
			Kpqy kpqy = kpqies.get(position);
			studentCounselorEvaluationBean.setRating(kpqy.getFz());
		}
		
		float rating = studentCounselorEvaluationBean.getRating();
		// Fills the first bar before the second: with a full score of 10, a rating of 7 shows as 5
		// and 2, and a rating of 3 shows as 3 and 0.
		if(rating>=studentCounselorEvaluationBean.getFz()/2){
			float rating2 = rating-studentCounselorEvaluationBean.getFz()/2;
			viewHolder.ratingBar.setRating(studentCounselorEvaluationBean.getFz()/2);
			viewHolder.ratingBar2.setRating(rating2);
		}else{
			viewHolder.ratingBar.setRating(studentCounselorEvaluationBean.getRating());
			viewHolder.ratingBar2.setRating(0);
		}
		
		return convertView;
	}
	
	/**
	 * The rating is truncated to an int for the R.string.fz format, so 7.5 shows as 7.
	 */
	private void setTaextViewRating (StudentCounselorEvaluationBean studentCounselorEvaluationBean,TextView textViewFz){
		String fz = mContext.getString(R.string.fz);
		fz = String.format(fz, (int)studentCounselorEvaluationBean.getRating());
		textViewFz.setText(fz);
	}

	private class ViewHolder{
		RatingBar ratingBar,ratingBar2;
		TextView textViewTitle,textViewFz,textView;
	}

	
	/**
	 * Moving the first bar to a value at or below the full score clears the second bar, and moving
	 * the second bar sets the first to its maximum. The second bar therefore counts on top of a
	 * full first bar: with a full score of 10, dragging the second bar to 2 gives 5 + 2 = 7. The
	 * Kpqy stores the total as an int, and the bean keeps it as a float.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		int viewId = ratingBar.getId();
		ViewHolder viewHolder = (ViewHolder) ratingBar.getTag();
		int position = (Integer) viewHolder.textViewFz.getTag();
		int max = (Integer) viewHolder.textView.getTag();
		StudentCounselorEvaluationBean studentCounselorEvaluationBean = studentCounselorEvaluationBeans.get(position);
		
		switch (viewId) {
		case R.id.ratingBar:
			if(rating<=max){
				
				viewHolder.ratingBar2.setRating(0);
			}
			ratingBar.setRating(rating);
			break;
		case R.id.ratingBar2:
			if(viewHolder.ratingBar2.getRating()>=0){
				viewHolder.ratingBar.setRating(max/2);
			}
			ratingBar.setRating(rating);

			break;
		}
		float ratingTotal = viewHolder.ratingBar.getRating()+viewHolder.ratingBar2.getRating();
		
		if(kpqies!=null&&kpqies.size()>0){
			Kpqy kpqy = kpqies.get(position);
			kpqy.setFz((int)ratingTotal);
			kpqies.set(position, kpqy);
		}
		
		studentCounselorEvaluationBean.setRating(ratingTotal);
		studentCounselorEvaluationBeans.set(position,studentCounselorEvaluationBean);		
		setTaextViewRating(studentCounselorEvaluationBean,viewHolder.textViewFz);
	}
}

/*
 * Adapter that lists the ScoreBean items from setData, one item_list_score row each, writing
 * getKcmc into the tv_course_name view and getZpcj into the tv_course_marks view. The list is held
 * by reference, so the caller notifies the adapter after changing it, and a missing list gives
 * zero rows.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jw.scores.ScoreBean;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
    private List<ScoreBean> list;
    private Context context;
    private LayoutInflater inflater;

    public ScoreAdapter(Context mContext){
        this.context = mContext;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ScoreBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A view is reused only when its tag holds a ViewHolder; otherwise a new row is inflated,
        // and its two text views are looked up once and cached in the tag.
        if (convertView != null && convertView.getTag() != null)
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_list_score, null);

            mViewHolder = new ViewHolder();
            mViewHolder.tvFs = (TextView) convertView.findViewById(R.id.tv_course_marks);
            mViewHolder.tvKcmc = (TextView) convertView.findViewById(R.id.tv_course_name);
            convertView.setTag(mViewHolder);
        }

        ScoreBean bean = list.get(position);
        // Both texts are overwritten on every bind, so a recycled row shows only the values of its
        // new position.
        mViewHolder.tvFs.setText(bean.getZpcj());
        mViewHolder.tvKcmc.setText(bean.getKcmc());
        
        return convertView;
    }

    /**
     * 定义课程类别
     * @param text
     * @return
     */
    private String getType(String text){
        return text.equals("1") ? "公共必修课"
                : text.equals("2") ? "公共选修课"
                : text.equals("3") ? "专业选修课"
                : text.equals("4") ? "专业选修课" : "其他";
    }

    class ViewHolder{
        TextView tvXf;
        TextView tvKcmc;
        TextView tvType;
        TextView tvFs;
    }
}

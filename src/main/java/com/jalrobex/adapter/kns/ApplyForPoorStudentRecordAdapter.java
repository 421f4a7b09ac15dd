/*
 * Shows ApplyForPoorStudentRecordBean records in a list, one row per record, with its number,
 * score, reported flag, review status and year, plus a details link. bindData stores the list.
 * getView fills a ViewHolder cached in the view tag. A click on the details view opens
 * ApplyInfoDetailsActivity and passes the record's sqbzj value as the "sqbzj" extra.
 */
package com.jalrobex.adapter.kns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.kns.ApplyForPoorStudentRecordBean;
import com.jalrobex.view.discover.science.engineering.kns.ApplyInfoDetailsActivity;

import java.util.List;

public class ApplyForPoorStudentRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ApplyForPoorStudentRecordBean> list;

    public ApplyForPoorStudentRecordAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list by reference without sending notifyDataSetChanged, so a bound view refreshes
     * only when that call is made. A null list gives zero rows.
     */
    public void bindData(List<ApplyForPoorStudentRecordBean> list) {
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
        // The row id equals its position; for example, the third row has id 2.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_apply_for_poor_student, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSbsfbh = (TextView) convertView.findViewById(R.id.tv_sbsfbh);
            viewHolder.tvPdfs = (TextView) convertView.findViewById(R.id.tv_pdfs);
            viewHolder.tvSfsb = (TextView) convertView.findViewById(R.id.tv_sfsb);
            viewHolder.tvShzt = (TextView) convertView.findViewById(R.id.tv_shzt);
            viewHolder.tvSqnf = (TextView) convertView.findViewById(R.id.tv_sqnf);
            viewHolder.tvXq = (TextView) convertView.findViewById(R.id.tv_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ApplyForPoorStudentRecordBean bean = list.get(position);
        viewHolder.tvSbsfbh.setText(bean.getSbsfbh());
        // The integer flag is shown as text through yesOrNo rather than as a number.
        viewHolder.tvSfsb.setText(yesOrNo(bean.getSfsb()));
        viewHolder.tvShzt.setText(bean.getShzt());
        viewHolder.tvSqnf.setText(bean.getXnzj());
        // Concatenating with an empty string turns the score into its text form before it is set.
        viewHolder.tvPdfs.setText("" + bean.getZcj());
        // The value is copied into a final local so the anonymous listener can capture it. A new
        // listener is set on every bind, so a recycled row opens the details of the record it now
        // shows, not the one it showed earlier.
        final String sqbzj = bean.getSqbzj();
        viewHolder.tvXq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ApplyInfoDetailsActivity.class);
                intent.putExtra("sqbzj", sqbzj);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Maps 0 to "否" and any other value to "是"; for example, 0 gives "否", while 1 or 2 give "是".
     */
    private String yesOrNo(int sfsb) {
        return sfsb == 0 ? "否" : "是";
    }

    private class ViewHolder {
        TextView tvSbsfbh;
        TextView tvPdfs;//评定分数
        TextView tvSfsb;//是否上报
        TextView tvShzt;//审核状态
        TextView tvSqnf;//申请年份
        TextView tvXq;//详情
    }
}

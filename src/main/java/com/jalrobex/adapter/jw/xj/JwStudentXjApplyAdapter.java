/*
 * Binds YdResultsBean records to rows of a list. The caller supplies the list through setData, and
 * getCount and getItem read it. For each row, getView inflates item_jw_xj_apply once per recycled
 * view, caches its fourteen TextViews in a ViewHolder stored as the view tag, and fills eight of
 * them from the bean on every bind.
 */
package com.jalrobex.adapter.jw.xj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jw.info.YdResultsBean;

import java.util.List;

@SuppressLint("InflateParams")
public class JwStudentXjApplyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<YdResultsBean> list;

    public JwStudentXjApplyAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference and sends no notifyDataSetChanged, so an attached list
     * view shows the new rows only once that call is made. Passing null makes the adapter report
     * zero rows.
     */
    public void setData(List<YdResultsBean> list) {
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
        // Every row reports id 0, so only the position tells rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The findViewById lookups run only when a fresh row is inflated. A recycled convertView
        // already carries its ViewHolder as its tag, which avoids searching the view hierarchy
        // again while scrolling.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_jw_xj_apply, null);
            viewHolder = new ViewHolder();
            viewHolder.textviewXn = (TextView) convertView.findViewById(R.id.textview_xn);
            viewHolder.textviewXq = (TextView) convertView.findViewById(R.id.textview_xq);
            viewHolder.textviewApplyTime = (TextView) convertView.findViewById(R.id.textview_apply_time);
            viewHolder.textviewYdlx = (TextView) convertView.findViewById(R.id.textview_ydlx);
            viewHolder.textviewYdyy = (TextView) convertView.findViewById(R.id.textview_ydyy);
            viewHolder.textViewZt = (TextView) convertView.findViewById(R.id.textview_zt);
            viewHolder.textviewYdhxh = (TextView) convertView.findViewById(R.id.textview_ydhxh);
            viewHolder.textviewSfss = (TextView) convertView.findViewById(R.id.textview_sfss);
            viewHolder.textviewSdsp = (TextView) convertView.findViewById(R.id.textview_sdsp);
            viewHolder.textviewSzxysp = (TextView) convertView.findViewById(R.id.textview_szxysp);
            viewHolder.textviewJsxysp = (TextView) convertView.findViewById(R.id.textview_jsxysp);
            viewHolder.textviewJwcsp = (TextView) convertView.findViewById(R.id.textview_jwcsp);
            viewHolder.textviewFgxzsp = (TextView) convertView.findViewById(R.id.textview_fgxzsp);
            viewHolder.textviewBz = (TextView) convertView.findViewById(R.id.textview_bz);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The approval rows have no field in the application record and stay empty.
        YdResultsBean bean = list.get(position);
        // list is read without a null check because the list view asks only for positions below
        // getCount, and getCount is 0 when list is null. Each of these eight fields is overwritten
        // on every bind, so a recycled row never keeps text from the record it showed before.
        viewHolder.textviewXn.setText(bean.getXn());
        viewHolder.textviewXq.setText(bean.getXq());
        viewHolder.textviewApplyTime.setText(bean.getSqsj());
        viewHolder.textviewYdlx.setText(bean.getYdlb());
        viewHolder.textviewYdyy.setText(bean.getYdyy());
        viewHolder.textViewZt.setText(bean.getDqspzt());
        viewHolder.textviewYdhxh.setText(bean.getYdhxh());
        viewHolder.textviewSfss.setText(bean.getSfss());
        return convertView;
    }

    /**
     * Holds one row's TextViews so a recycled view can be rebound without repeating the lookups.
     */
    private class ViewHolder {
        private TextView textviewXn;
        private TextView textviewXq;
        private TextView textviewApplyTime;
        private TextView textviewYdlx;
        private TextView textviewYdyy;
        private TextView textViewZt;
        private TextView textviewYdhxh;
        private TextView textviewSfss;
        private TextView textviewSdsp;
        private TextView textviewSzxysp;
        private TextView textviewJsxysp;
        private TextView textviewJwcsp;
        private TextView textviewFgxzsp;
        private TextView textviewBz;
    }
}

package com.jalrobex.adapter.jw.xj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * Rows are inflated with a null root, which this annotation keeps lint from flagging; the inflater
 * then ignores the layout params of the row's root element.
 */
@SuppressLint("InflateParams")
public class JwStudentXjApplyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;

    public JwStudentXjApplyAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list always shows exactly three rows, whatever data exists elsewhere.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows can't be looked up by item or id: every item is null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row runs findViewById for its fourteen TextViews; the holder is stored as the
        // tag so a recycled row reuses it.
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
            // The cast holds because every view this adapter creates gets a ViewHolder tag in the
            // branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Caches one row's TextViews; there is one holder per inflated row.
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

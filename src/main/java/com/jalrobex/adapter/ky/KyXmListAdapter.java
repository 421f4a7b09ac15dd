/*
 * Lists KyXmBean projects from a list given to the constructor, showing each project's name, a
 * category label and its bxsj value. getView caches the row's three TextViews in a ViewHolder and
 * turns the xmlb code into a fixed Chinese label.
 */
package com.jalrobex.adapter.ky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.view.ky.entity.KyXmBean;

import java.util.List;

@SuppressLint("InflateParams")
public class KyXmListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<KyXmBean> mBeans;

    /**
     * The list is kept by reference and has no setter. It must be non-null, because getCount calls
     * size on it directly.
     */
    public KyXmListAdapter(Context context, List<KyXmBean> beans) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // Both branches yield mBeans.size(); for example, 0 for an empty list and 5 for five
        // beans.
        return mBeans.size() == 0 ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, so a row's bean can be reached only through the
        // list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_ky_xm, null);
            viewHolder = new ViewHolder();
            // The view ids do not match the fields they feed: textview_bm shows the project name,
            // textview_xm_name the category label, and textview_fzr the bxsj value.
            viewHolder.textViewMC = (TextView) convertView.findViewById(R.id.textview_bm);
            viewHolder.textViewXmLb = (TextView) convertView.findViewById(R.id.textview_xm_name);
            viewHolder.textViewSj = (TextView) convertView.findViewById(R.id.textview_fzr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        KyXmBean bean = mBeans.get(position);
        String xmlb = bean.getXmlb();
        String xmmc = bean.getXmmc();
        String bxsj = bean.getBxsj();

        // Maps the xmlb code to a label. Any other code, including null, leaves the label empty.
        viewHolder.textViewXmLb.setText("");
        // Because the label was cleared just above, a recycled row that held another project's
        // label shows nothing for an unknown code instead of the stale text. The codes are all
        // distinct, so at most one branch sets text.
        if ("X0".equals(xmlb)) {
            viewHolder.textViewXmLb.setText("立项");
        }
        if ("X1".equals(xmlb)) {
            viewHolder.textViewXmLb.setText("配套");
        }
        if ("X2".equals(xmlb)) {
            viewHolder.textViewXmLb.setText("学生创业");
        }
        if ("X3".equals(xmlb)) {
            viewHolder.textViewXmLb.setText("学生实训");
        }
        if ("Z0".equals(xmlb)) {
            viewHolder.textViewXmLb.setText("民航局");
        }
        viewHolder.textViewMC.setText(xmmc);
        viewHolder.textViewSj.setText(bxsj);


        return convertView;
    }

    private class ViewHolder {
        TextView textViewMC;
        TextView textViewXmLb;
        TextView textViewSj;
    }
}

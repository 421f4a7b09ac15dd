/*
 * Lists KyNotificationBean entries, showing a title, publisher and publish date per row.
 * setKyNotificationBeans replaces the list and notifies the view at once, after which getCount and
 * getView read from it. Rows reuse a ViewHolder kept in the view tag.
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
import com.jalrobex.entity.ky.KyNotificationBean;

import java.util.List;

/**
 * 科研通知公告
 */

@SuppressLint("InflateParams")
public class KyNotificationListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Package-private, so code in the same package can reach the list directly, bypassing the
     * setter and its change notification.
     */
    List<KyNotificationBean> kyNotificationBeans;

    public KyNotificationListAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setKyNotificationBeans(List<KyNotificationBean> kyNotificationBeans) {
        this.kyNotificationBeans = kyNotificationBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return kyNotificationBeans == null ? 0 : kyNotificationBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return kyNotificationBeans == null ? null : kyNotificationBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_notification_announcement, null);
            viewHolder = new ViewHolder();
            // The publisher goes into the right-hand content view and the date into the left-hand
            // one of the shared notification layout.
            viewHolder.tvFbr = (TextView) convertView.findViewById(R.id.tv_content_right);
            viewHolder.tvGgbt = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvFbrq = (TextView) convertView.findViewById(R.id.tv_content_left);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This guard cannot be false when the list view calls getView, because getCount is 0 for a
        // null or empty list. If it were false, a recycled row would keep its previous texts.
        if (kyNotificationBeans != null && kyNotificationBeans.size() > 0) {
            KyNotificationBean kyNotificationBean = kyNotificationBeans.get(position);
            viewHolder.tvFbr.setText(kyNotificationBean.getFbr());
            viewHolder.tvFbrq.setText(kyNotificationBean.getFbrq());
            viewHolder.tvGgbt.setText(kyNotificationBean.getGgbt());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvFbr;//发布人
        TextView tvGgbt;//公告标题
        TextView tvFbrq;//发布时间
    }
}

/*
 * Adapter that shows the NewsListBean items set through setData, one item_list_news row each, with
 * only the bean's title written into the row. The caller hands over the list reference and must
 * notify the adapter after changing it; with no list set, the count is zero.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.NewsListBean;

import java.util.List;

/**
 * 公告列表adapter
 *
 */
public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NewsListBean> list;
    
    /**
     * 公告列表adapter
     * @param context
     */
    public NewsListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void setData(List<NewsListBean> list){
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
        // Rows are reused only when they already carry a ViewHolder tag; any other view is
        // replaced by a newly inflated row whose lookups are cached in a new holder.
        if (convertView != null && convertView.getTag() != null)
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_list_news, null);
            mViewHolder = new ViewHolder();
            mViewHolder.icon = (ImageView) convertView.findViewById(R.id.news_item_ivPhoto);
            mViewHolder.title = (TextView) convertView.findViewById(R.id.news_item_tvTitle);
            convertView.setTag(mViewHolder);
        }
        
        // Only the title is bound, and each rebind overwrites it, so a recycled row shows the
        // title of its new position.
        NewsListBean bean = list.get(position);
        mViewHolder.title.setText(bean.getTitle());
        
        return convertView;
    }

    /**
     * viewHolder
     *
     */
    class ViewHolder{
        private TextView title;
        private ImageView icon;
    }
}

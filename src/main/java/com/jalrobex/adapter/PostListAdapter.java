/*
 * Adapter that lists the PostBean items from setData as rows of the item_post_list layout, with
 * one text per item built from the bean's getGwmc and getYrdwmc values. The list is kept by
 * reference, so the caller must notify the adapter after changing it; a missing list counts as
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
import com.jalrobex.entity.PostBean;

import java.util.List;

/**
 * 描述：招聘信息
 */
@SuppressLint("InflateParams")
public class PostListAdapter extends BaseAdapter {
    private Context context;
    private List<PostBean> list;
    private LayoutInflater inflater;
    
    /**
     * 招聘信息
     */
    public PostListAdapter(Context mcontext){
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }
    
    public void setData(List<PostBean> list){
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
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Only views tagged with a ViewHolder are reused; others are replaced by a newly inflated
        // row.
        if (convertView != null && convertView.getTag() != null)
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_post_list, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(mViewHolder);
        }
        PostBean bean = list.get(position);
        // The text is built by plain concatenation: a gwmc of A and a yrdwmc of B give "A(B)招聘信息",
        // and a null value appears as the word null.
        mViewHolder.tvContent.setText(bean.getGwmc() + "(" + bean.getYrdwmc() + ")" + "招聘信息");
        return convertView;
    }

    /**
     * viewholder
     *
     */

    class ViewHolder{
        private TextView tvContent;
    }
    
    
}

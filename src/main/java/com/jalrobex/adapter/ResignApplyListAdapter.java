/*
 * Adapter that lists the ResignApplyResultBean items from setData, reusing the item_post_list row
 * layout and its single tv_content text. Each row shows the bean's getGwmc and getYrdwmc values
 * followed by a fixed suffix. The list is held by reference, and a missing list gives zero rows.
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
import com.jalrobex.entity.ResignApplyResultBean;

import java.util.List;

/**
 * 描述：辞职申请查看
 */
@SuppressLint("InflateParams")
public class ResignApplyListAdapter extends BaseAdapter {
    private Context context;
    private List<ResignApplyResultBean> list;
    private LayoutInflater inflater;
    
    /**
     * 辞职申请查看
     * @param mcontext
     */
    public ResignApplyListAdapter(Context mcontext){
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }
    
    public void setData(List<ResignApplyResultBean> list){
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
        // Reuses a view only when it carries a ViewHolder tag; otherwise it inflates and tags a
        // new row.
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
        ResignApplyResultBean bean = list.get(position);
        // A gwmc of A and a yrdwmc of B give "A(B)辞职申请通过"; each bind overwrites the whole text of
        // a recycled row.
        mViewHolder.tvContent.setText(bean.getGwmc() + "(" + bean.getYrdwmc() + ")" + "辞职申请通过");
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

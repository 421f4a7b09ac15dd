/*
 * Adapter that turns each LibraryBean in the list given to setData into one row of the
 * item_list_library_history layout. setData only swaps the reference, so the caller notifies the
 * adapter afterwards, and with no list getCount reports zero rows. Each row shows the bean's text
 * fields, and the getCzlx value picks its look: "J" gives the 借书日期 label, red text and one
 * background, and any other value gives the 归还日期 label, green text and another background.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.library.LibraryBean;

import java.util.List;

/**
 * 描述：借阅归还历史记录
 */
public class LibraryHistoryAdapter extends BaseAdapter {
    /**
     * Used by getView to fetch colors and drawables for each row.
     */
    private Context context;
    private List<LibraryBean> list;
    private LayoutInflater inflater;
    
    /**
     * 借阅归还历史
     */
    @SuppressLint("SimpleDateFormat")
    public LibraryHistoryAdapter(Context mcontext){
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }
    
    public void setData(List<LibraryBean> list){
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
        // The position is the id, so ids shift when items are added or removed.
        return position;
    }
    
    @SuppressLint({ "InflateParams", "ResourceAsColor" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A view is reused only if it carries the holder set below; otherwise a new row is
        // inflated, and its views are looked up once and cached in its tag.
        if (convertView != null && convertView.getTag() != null)
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_list_library_history, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tv_book_name);
            mViewHolder.tvCbrq = (TextView) convertView.findViewById(R.id.tv_cbrq);
            mViewHolder.tvCbz = (TextView) convertView.findViewById(R.id.tv_cbz);
            mViewHolder.tvClsj = (TextView) convertView.findViewById(R.id.tv_clsj);
            mViewHolder.tvSsh = (TextView) convertView.findViewById(R.id.tv_ssh);
            mViewHolder.tvCzlx = (TextView) convertView.findViewById(R.id.tv_czlx);
            mViewHolder.tvZz = (TextView) convertView.findViewById(R.id.tv_zz);
            mViewHolder.llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setTag(mViewHolder);
        }
        LibraryBean bean = list.get(position);
        // The value of getSm is wrapped in 《 and 》, so X shows as 《X》.
        mViewHolder.tvBookName.setText("《" + bean.getSm() + "》");
        mViewHolder.tvCbrq.setText(bean.getCbrq());
        mViewHolder.tvCbz.setText(bean.getCbz());
        mViewHolder.tvSsh.setText(bean.getSsh());
        mViewHolder.tvZz.setText(bean.getZz());
        mViewHolder.tvClsj.setText(bean.getClsj());
        // Both branches set the label, both colors and the background, so a recycled row never
        // keeps the look of the bean it showed before; only the exact string "J" takes the first
        // branch.
        if(bean.getCzlx().equals("J")){
            mViewHolder.tvCzlx.setText("借书日期");
            mViewHolder.tvCzlx.setTextColor(context.getResources().getColor(R.color.red));
            mViewHolder.tvClsj.setTextColor(context.getResources().getColor(R.color.red));
            mViewHolder.llContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_daily_common));
        }else{
            mViewHolder.tvCzlx.setText("归还日期");
            mViewHolder.tvCzlx.setTextColor(context.getResources().getColor(R.color.green));
            mViewHolder.tvClsj.setTextColor(context.getResources().getColor(R.color.green));
            mViewHolder.llContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_daily_common_ex));
        }
        return convertView;
    }

    /**
     * viewholder
     *
     */

    class ViewHolder{
        private TextView tvBookName;
        private TextView tvCbrq;
        private TextView tvCbz;
        private TextView tvClsj;
        private TextView tvSsh;
        private TextView tvCzlx;
        private TextView tvZz;
        private LinearLayout llContainer;
    }
    
    
}

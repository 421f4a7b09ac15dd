/*
 * Adapter that lists the ConsumeBean records set through setConsumeLists, one
 * item_list_school_one_card row each, showing the bean's getJydd, getJynr, getJysj and getJyje
 * values. The whole bind runs inside a try block, so an exception while building or filling a row
 * is printed, and the row is returned as far as it got.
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
import com.jalrobex.entity.ykt.ConsumeBean;

import java.util.List;

/**
 * 一卡通消费记录适配器
 *
 */
@SuppressLint("SimpleDateFormat")
public class SchoolOneCardListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 消费记录列表
	 */
    private List<ConsumeBean> consumeLists;

	private LayoutInflater layoutInflater;
	public SchoolOneCardListAdapter(Context context){
        this.mContext = context;
        layoutInflater = LayoutInflater.from(this.mContext);
    }
    
    public void setConsumeLists(List<ConsumeBean> consumeLists) {
        this.consumeLists = consumeLists;
    }
    
    @Override
    public int getCount() {
        return consumeLists==null ? 0 : consumeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return consumeLists==null ? null : consumeLists.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
			ViewHolder viewHolder;
			
			if(convertView==null){
			    convertView = layoutInflater.inflate(R.layout.item_list_school_one_card, null);
			    viewHolder = new ViewHolder();
			    viewHolder.textViewXfdd = (TextView) convertView.findViewById(R.id.tv_xfdd);
			    viewHolder.textViewXfje = (TextView) convertView.findViewById(R.id.tv_xfje);
			    viewHolder.textViewXfsj = (TextView) convertView.findViewById(R.id.tv_xfsj);
			    // The holder field named textViewRen points at the tv_xfz view and is filled from
			    // getJynr.
			    viewHolder.textViewRen = (TextView) convertView.findViewById(R.id.tv_xfz);
			    convertView.setTag(viewHolder);
			}else{
			    viewHolder = (ViewHolder) convertView.getTag();
			}
			ConsumeBean consumeList = consumeLists.get(position);
			viewHolder.textViewXfdd.setText(consumeList.getJydd());
			viewHolder.textViewRen.setText(consumeList.getJynr());
			viewHolder.textViewXfsj.setText(consumeList.getJysj());
			// The amount is followed by a space and 元, so a getJyje of 12.5 shows "12.5 元"; the
			// exact digits depend on how that value turns into a string.
			viewHolder.textViewXfje.setText(consumeList.getJyje() + " 元");
		} catch (Exception e) {
			// The exception is only printed; convertView is still returned, with any fields set
			// before the failure left in place.
			e.printStackTrace();
		}
        return convertView;
    }

    /**
     * 缓存View的ViewHolder
     *
     */
    public class ViewHolder{
        TextView textViewXfdd;
        TextView textViewXfje;
        TextView textViewXfsj;
        TextView textViewRen;
    }
}

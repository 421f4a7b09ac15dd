/*
 * Feeds a project's funding entries to a ListView, one row per entry with its name, limit, used
 * and remaining amounts. Rows are recycled through convertView. A ViewHolder stored in the view's
 * tag means the four TextViews are looked up only once per inflated row.
 */
package com.jalrobex.view.ky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.view.ky.entity.KyXmBean;

import java.util.List;

public class KyjfListAdapter extends BaseAdapter{
	   private Context mContext;
	   private LayoutInflater layoutInflater;
	   List<KyXmBean.JfxxListBean> mBeans;
		
		public KyjfListAdapter(Context context,List<KyXmBean.JfxxListBean> beans){
			this.mContext = context;
			this.layoutInflater = LayoutInflater.from(mContext);
			this.mBeans = beans;
		}
		@Override
		public int getCount() {
			// A null list counts as empty, so with null the ListView never calls getView and
			// mBeans is never dereferenced.
			return (mBeans==null || mBeans.size()==0)? 0:mBeans.size();
		}
		

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is no view to recycle. Otherwise the holder in
			// its tag is reused, so every recycled view must come from this adapter.
			if(convertView==null){
				convertView = layoutInflater.inflate(R.layout.item_ky_jf, null);
				viewHolder = new ViewHolder();
				viewHolder.textViewMC = (TextView) convertView.findViewById(R.id.textview_bm);
				viewHolder.textViewXmLb = (TextView) convertView.findViewById(R.id.textview_xm_name);
				viewHolder.textViewSj = (TextView) convertView.findViewById(R.id.textview_fzr);
				viewHolder.tvjy = (TextView) convertView.findViewById(R.id.textview_yiyong);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//根据位置一次获取ListView中对应的bean对象
			KyXmBean.JfxxListBean bean = mBeans.get(position);
			// position is always below getCount, so get stays inside the list.
			String jfmc = bean.getJfmc(); //经费名称
			String xe = bean.getXe(); //限额
			String yy = bean.getYy(); //已用
			String jy = bean.getJy(); //结余
			
			viewHolder.textViewXmLb.setText(jfmc);        //名称
			viewHolder.textViewMC.setText("限额："+xe);  //限额
			viewHolder.textViewSj.setText("已用："+yy);      //已用
			viewHolder.tvjy.setText("结余"+jy);           //结余
			return convertView;
		}
		

		private class ViewHolder{
			TextView textViewXmLb;        //经费名称
			TextView textViewMC;          //限额
			TextView textViewSj;          //已用
			TextView tvjy;             //结余
		}

	}

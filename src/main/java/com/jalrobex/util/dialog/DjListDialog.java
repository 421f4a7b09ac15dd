/*
 * Shows a list of Fzdj entries by their getDjmc text in a dialog and reports a choice to a single
 * DjListDialogItemClickListener. The dialog is built on the first show and reused after that. The
 * adapter is created in the constructor, so setFzdjList works before or after show. A row tap
 * closes the dialog and then reports the position and entry. setSelect also reports the entry at
 * its index, and the first show replays the stored select value, so the listener can fire without
 * a tap.
 */
package com.jalrobex.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.zhcp.kjjs.Fzdj;

import java.util.List;

public class DjListDialog {
	private Activity activity;
	/**
	 * Kept so that the first show can push the list into the adapter again.
	 */
	private List<Fzdj> fzdjList;
	/**
	 * Defaults to 0, so the first show reports the first entry when the list is non-empty and a
	 * listener is set.
	 */
	private int select;
	private AlertDialog alertDialog;
	private DjListDialogItemClickListener djListDialogItemClickListener;
	
	private ListView listview;
	private DjListAdapter djListAdapter;
	
	public DjListDialog(Activity activity){
		this.activity = activity;
		djListAdapter = new DjListAdapter(activity);
	}

	public void setFzdjList(List<Fzdj> fzdjList){
		this.fzdjList = fzdjList;
		if (djListAdapter != null) {
			djListAdapter.setFzdjList(fzdjList);
		}
	}
	
	public int getSelect() {
		return select;
	}
	
	/**
	 * Stores the index even when it is out of range, but calls the listener only for an index
	 * within the adapter's count. For example, with three entries, 2 fires the listener while 3 or
	 * -1 do not.
	 */
	public void setSelect(int select) {
		this.select = select;
		if(select >= 0 && select < djListAdapter.getCount()){
			if (djListDialogItemClickListener != null) {
				Fzdj fzdj = (Fzdj) djListAdapter.getItem(select);
				djListDialogItemClickListener.djListDialogItemClick(select, fzdj);
			}
		}
	}
	
	public void setDjListDialogItemClickListener(DjListDialogItemClickListener djListDialogItemClickListener){
		this.djListDialogItemClickListener = djListDialogItemClickListener;
	}
	
	public void show() {
		// Later calls only re-show the existing dialog, so the list, size and click handler are
		// set up once.
		if(alertDialog == null){
			alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.show();
			alertDialog.setContentView(R.layout.simple_listview);
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// Three quarters of the width; for example, 720 px gives 540.
			alertDialog.getWindow().setLayout(screenWidth * 3/4, LayoutParams.WRAP_CONTENT);
			
			listview = (ListView) alertDialog.getWindow().findViewById(R.id.listview);
			listview.setAdapter(djListAdapter);

			if(fzdjList != null){
				djListAdapter.setFzdjList(fzdjList);
			}
			// Runs after the adapter holds the list, so the range check in setSelect sees the real
			// count.
			setSelect(select);
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog is dismissed before the listener is notified.
					alertDialog.dismiss();
					if (djListDialogItemClickListener != null) {
						Fzdj fzdj = (Fzdj) djListAdapter.getItem(position);
						djListDialogItemClickListener.djListDialogItemClick(position, fzdj);
					}
				}
			});
			
		}else{
			alertDialog.show();			
		}
	}

	public void dismiss() {
		if (alertDialog != null ) {
			alertDialog.dismiss();
		}
		
	}
	
	
	
	public interface DjListDialogItemClickListener{
		public void djListDialogItemClick(int position,Fzdj fzdj);
	}
	
	/**
	 * Adapter over a list that may be null, which it treats as empty.
	 */
	@SuppressLint("InflateParams") private class DjListAdapter extends BaseAdapter{

		private List<Fzdj> fzdjList;
		private LayoutInflater layoutInflater;
		private Context mContext;

		public DjListAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			layoutInflater = LayoutInflater.from(mContext);
		}
		
		public void setFzdjList(List<Fzdj> fzdjList) {
			this.fzdjList = fzdjList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return fzdjList == null ? 0 : fzdjList.size();
		}

		@Override
		public Object getItem(int position) {
			// A null list gives null; an out-of-range index throws from List.get.
			return fzdjList == null ? null : fzdjList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is given, and caches its text view in the
			// tag so recycled rows skip findViewById.
			if(contentView == null){
				contentView = layoutInflater.inflate(R.layout.item_simple, null);
				viewHolder = new ViewHolder();
				viewHolder.textView=  (TextView) contentView.findViewById(R.id.textview);
				contentView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) contentView.getTag();
			}
			
			// 设置文字
			Fzdj fzdj = fzdjList.get(position);
			viewHolder.textView.setText(fzdj.getDjmc());
			
			return contentView;
		}
		
		private class ViewHolder {
			TextView textView;
		}
		
	}
	
}

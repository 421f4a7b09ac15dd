/*
 * An ArrayAdapter of friend cards that keeps its own list, set through setData, instead of the
 * superclass's storage. Each row shows the remark name or the first name, an icon from
 * UserIconUtils.loadUserIcon, and a header holding the card's pinyin on the first row of each
 * section. A section is the character code of the first character of a card's pinyin string.
 * Changes made through setData or remove appear on screen only after notifyDataSetChanged.
 */
package com.jalrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.image.UserIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友信息适配器
 * 
 */
public class FriendAdapter extends ArrayAdapter<VCard> implements SectionIndexer {

	private Context context;
	private List<VCard> list;
	/**
	 * The layout passed to the constructor, inflated for each new row; it must contain the
	 * tvSectionAlpha, ivPhoto and tvName ids.
	 */
	private int resource;
	private LayoutInflater inflater;
	
	public FriendAdapter(Context context, int textViewResourceId) {
		// The superclass receives no objects; every count and item comes from list through the
		// overridden methods.
		super(context, textViewResourceId);
		this.context = context;
		resource = textViewResourceId;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null list becomes an empty one so the adapter reports 0 rows. A non-null list is kept by
	 * reference, so the caller's later changes show through.
	 */
	public void setData(List<VCard> list) {
		if (list == null) {
			this.list = new ArrayList<VCard>();
		} else {
			this.list = list;
		}
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public VCard getItem(int position) {
		return list == null ? null : list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only acts on a non-empty list; an index past the end still throws IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		if (list != null && list.size() > 0) {
			list.remove(position);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder; // 当前目标视图对象
		// Also re-inflates when a recycled view carries no tag, so the cast below always finds a
		// ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(resource, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvSectionAlpha = (TextView) convertView.findViewById(R.id.tvSectionAlpha);
			mViewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		VCard friend = list.get(position);
		String name = friend.getRemarkName();
		if(name == null || "".equals(name)){
			//若备注为空则显示姓名
			mViewHolder.tvName.setText(friend.getFirstName());
		}else{
			//备注不为空显示备注
			mViewHolder.tvName.setText(name);
		}
		
		UserIconUtils.loadUserIcon(mViewHolder.ivPhoto, friend.getId(), context);
		
		int sec = getSectionForPosition(position);
		if (position == getPositionForSection(sec)) { // 该分组的第一项显示字母标题
			mViewHolder.tvSectionAlpha.setVisibility(View.VISIBLE);
			// The header shows the whole pinyin string, not only its first letter.
			String header = friend.getPinyin();
			mViewHolder.tvSectionAlpha.setText(header);
		} else {
			mViewHolder.tvSectionAlpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int index = 0; index < list.size(); index++) {
			int i = this.getSectionForPosition(index);
			if (i == sectionIndex) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// For example, pinyin "Zhang" gives 'Z' (90). An empty or unset list gives -1.
		int count = getCount();
		if (list != null && count > 0) {
			return list.get(position).getPinyin().charAt(0);
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView  tvSectionAlpha;
		ImageView ivPhoto;
		TextView  tvName;
	}
}

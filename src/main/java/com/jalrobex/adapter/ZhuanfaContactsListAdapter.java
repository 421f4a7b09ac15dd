/*
 * Backs a checkable contact list for forwarding a message, with a fixed header row at position 0
 * followed by one row per VCard sorted by pinyin. setvCards sorts the list, maps each first letter
 * to its first row for the QuickAlphabeticBar, and refreshes the view; getView uses the
 * SectionIndexer methods to show a letter heading only at the start of each section. Checked
 * contacts go into a static id map that every instance of this class shares and that getView reads
 * back on recycled rows. Tapping the header's group entry opens ZhuanfaContactGroupActivity,
 * carrying the message set through setMsg.
 */
package com.jalrobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.HanyuPinyinHelper;
import com.jalrobex.util.image.UserIconUtils;
import com.jalrobex.view.contact.ZhuanfaContactGroupActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class ZhuanfaContactsListAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer ,CompoundButton.OnCheckedChangeListener{

	private Context mContext;
	private LayoutInflater layoutInflater;
	private QuickAlphabeticBar quickAlphabeticBar;
	private List<VCard> vCards;
	private String[] sections;// 存放存在的汉语拼音首字母
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	// 联系人ID， Name
	public static HashMap<String, String> selectContactsAccountHashMap = new HashMap<String, String>();
	private HanyuPinyinHelper hanyuPinyinHelper;
	private String msg;
	/**
	 * The message given to the group picker when the header's group entry is tapped; if it is not
	 * set before that tap, null is passed.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The alphabetic bar must be non-null before setvCards gets a non-empty list.
	 */
	public ZhuanfaContactsListAdapter(Context context,
			QuickAlphabeticBar quickAlphabeticBar) {
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.quickAlphabeticBar = quickAlphabeticBar;
		this.alphaIndexer = new HashMap<String, Integer>();
		this.hanyuPinyinHelper = new HanyuPinyinHelper();
	}

	/**
	 * Sorts the given list in place by VCard.getPinyin(), so the caller's list changes order too.
	 * A null or empty list adds only the header key and leaves older letter entries and the bar as
	 * they were.
	 */
	public void setvCards(List<VCard> vCards) {
		this.vCards = vCards;

		alphaIndexer.put("↑", Integer.valueOf(0));

		if (vCards != null && vCards.size() > 0) {
			alphaIndexer.clear();
			alphaIndexer.put("↑", Integer.valueOf(0));
			Collections.sort(vCards, new Comparator<VCard>() {
				@Override
				public int compare(VCard lhs, VCard rhs) {
					return lhs.getPinyin().compareTo(rhs.getPinyin());
				}
			});

			sections = new String[vCards.size()];
			for (int i = 0; i < vCards.size(); i++) {
				// 给alphaIndexer赋值
				String currentStr = getAlpha(vCards.get(i).getFirstName());
				// Only the first contact for each letter is kept, offset by one for the header.
				// Sorted A, B, B gives "A"→1 and "B"→2. Keys from earlier calls are cleared above.
				if (!alphaIndexer.containsKey(currentStr)) {
					alphaIndexer.put(currentStr, Integer.valueOf(i + 1));
				}
			}
			// '#' is written last and points at the final row, replacing any '#' entry the loop
			// made for names without a leading letter.
			alphaIndexer.put("#", Integer.valueOf(vCards.size()));

			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			// Sorted as strings: '#' first, then capitals, then the '↑' header key.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			quickAlphabeticBar.setAlphaIndexer(alphaIndexer);
		}
		notifyDataSetChanged();
	}

	/**
	 * Gives the upper-cased first letter of the name's pinyin, or '#' when the pinyin is null,
	 * blank, starts with a non-letter, or the lookup throws.
	 */
	private String getAlpha(String zhongwen) {
		String str = "#";
		try {
			str = HanyuPinyinHelper.getPinyin(zhongwen);
			if (str == null) {
				return "#";
			}
			if (str.trim().length() == 0) {
				return "#";
			}
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				return (c + "").toUpperCase(Locale.getDefault());
			} else {
				return "#";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "#";
		}
	}


	public HashMap<String, String> getSelectContactsAccountHashMap() {
		return selectContactsAccountHashMap;
	}

	@Override
	public int getCount() {
		// The extra row is the header, so a null list still shows it.
		return vCards == null ? 1 : vCards.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Contact rows are shifted by one for the header: position 1 maps to vCards.get(0).
		if (position == 0 || vCards == null) {
			return null;
		}
		return vCards.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The header has no tag, so the check below never reuses it as a contact row.
		if (position == 0) {
			convertView = layoutInflater.inflate(
					R.layout.contact_list_header, null);
			convertView.findViewById(R.id.rl_new_friend).setVisibility(View.GONE);
			convertView.findViewById(R.id.rl_groud_chat).setOnClickListener(this);
		} else {
			ViewHolder mViewHolder;
			if (convertView != null && convertView.getTag() != null) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				mViewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.group_invite_join_contact_item, null);
				mViewHolder.tvAlpha = (TextView) convertView
						.findViewById(R.id.textview_contact_ivAlpha);
				mViewHolder.ivPhoto = (ImageView) convertView
						.findViewById(R.id.imageview_contact_ivPhoto);
				mViewHolder.tvName = (TextView) convertView
						.findViewById(R.id.textview_contact_Name);
				mViewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox_select);
				convertView.setTag(mViewHolder);
			}

			VCard contact = vCards.get(position - 1);
			String name = contact.getFirstName();
			if (name == null) {
				mViewHolder.tvName.setText("未知姓名");
			} else {
				// A non-empty remark name wins; a null first name shows a fixed placeholder even
				// when a remark exists.
				if (contact.getRemarkName() != null && !contact.getRemarkName().equals("")) {
					mViewHolder.tvName.setText(contact.getRemarkName());
				} else {
					mViewHolder.tvName.setText(name);
				}
			}
			UserIconUtils.loadUserLocalIcon(mViewHolder.ivPhoto, contact.getId(), mContext);

			// 首字母
			if (name != null && name.length() > 0) {
				// The heading letter comes from the pinyin of the name's first character alone,
				// apart from the VCard pinyin used for sorting.
				String pinyinName = name.substring(0, 1);
				String hanyu = HanyuPinyinHelper.getPinyin(pinyinName);
				String alpha = hanyu.substring(0, 1);
				mViewHolder.tvAlpha.setText(alpha.toUpperCase());
			} else {
				mViewHolder.tvAlpha.setText("#");
			}

			// Position 1 has section -1 and getPositionForSection(-1) returns 1, so the first
			// contact shows its heading.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				mViewHolder.tvAlpha.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvAlpha.setVisibility(View.GONE);
			}

			// 以上为正常显示联系人LISTVIEW
			
			mViewHolder.checkBox.setTag(position);
			// The position tag is set before the listener and setChecked, so the callback fired
			// below reads this row.
			mViewHolder.checkBox.setOnCheckedChangeListener(this);

			String userId = contact.getId();
			mViewHolder.checkBox.setTag(position);

			// The containsKey checks in onCheckedChanged keep the callback fired here during
			// binding from changing the map.
			if (selectContactsAccountHashMap.containsKey(userId)) {
				mViewHolder.checkBox.setChecked(true);
				mViewHolder.checkBox.setEnabled(true);
			} else {
				mViewHolder.checkBox.setChecked(false);
				mViewHolder.checkBox.setEnabled(true);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_groud_chat:
			startGroupSelectZhuanfaActivity();
			break;

		default:
			break;
		}

	}

	/**
	 * The message goes into a Bundle under 'msg', and the Bundle into the intent as extra
	 * 'bundle', so the picker has to read it from there.
	 */
	private void startGroupSelectZhuanfaActivity() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("msg", msg);
		intent.putExtra("bundle", mBundle);
		intent.setClass(mContext, ZhuanfaContactGroupActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public int getPositionForSection(int section) {
		// This scans positions 0 to size (contact rows run 1..size) and returns the first one whose section matches.
		// Position 0 is reported as 1, and no match gives 0.
		for (int i = 0; i <= vCards.size(); i++) {
			int sectionScroll = getSectionForPosition(i);
			if (sectionScroll == section) {
				if (i == 0) {
					return i + 1;
				}
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the first pinyin character as an int, e.g. 'z' gives 122; positions 0 and 1 give -1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (vCards != null && getCount() > 0) {

			if (position <= 1) {// 头文件是被抬头显示一定不能进入if
				return -1;
			}
			char first = vCards.get(position - 1).getPinyin().charAt(0);
			return first;
		} else {
			return -1;
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView tvAlpha;
		ImageView ivPhoto;
		TextView tvName;
		CheckBox checkBox;
	}

	/**
	 * Fires for taps and for setChecked in getView; the tag is the adapter position, and getItem
	 * skips the header. The value stored is the remark name, which may be null or empty.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer)buttonView.getTag();
		VCard contact = (VCard)getItem(position);
		String account = contact.getId();
		String displayName = contact.getRemarkName();

		if(isChecked) {
			if(!selectContactsAccountHashMap.containsKey(account)) {
				selectContactsAccountHashMap.put(account, displayName);
			}
		}else{
			if(selectContactsAccountHashMap.containsKey(account)) {
				selectContactsAccountHashMap.remove(account);
			}
		}
	}
}

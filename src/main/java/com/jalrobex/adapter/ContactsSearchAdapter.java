/*
 * Shows contacts as rows with a name, a department or class line, an icon and a letter header. It
 * also indexes them by the first pinyin letter of the first name for a QuickAlphabeticBar.
 * setContactBeanData stores the list, records in alphaIndexer the first position of each letter
 * produced by getAlpha, builds the sorted sections array and hands the map to the bar. getView and
 * the SectionIndexer methods take a row's section to be the character code of the uppercased first
 * pinyin character of the name's first character. A row's header is shown only when the row is the
 * first in the list with that section.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.ui.QuickAlphabeticBar;
import com.jalrobex.util.HanyuPinyinHelper;
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.image.UserIconUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class ContactsSearchAdapter extends BaseAdapter implements SectionIndexer {
	private Context                         mContext;
	private List<VCard>                     contacts;
	private LayoutInflater                  inflater;
	private QuickAlphabeticBar              quickAlphabeticBar;
	// Maps a letter ("A" to "Z", or "#") to the first list index whose name yields that letter,
	// and is handed to the quick bar.
	private HashMap<String, Integer>        alphaIndexer;
	// The distinct letters in sorted order; getSections does not expose them.
	private String[]                        sections;
	private HanyuPinyinHelper               hanyuPinyinHelper;
	
	public ContactsSearchAdapter(Context mContext, QuickAlphabeticBar quickAlphabeticBar) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.quickAlphabeticBar = quickAlphabeticBar;
		alphaIndexer = new HashMap<String, Integer>();
		hanyuPinyinHelper = new HanyuPinyinHelper();
	}
	/**
	 * 
	 * description <给此适配器加载数据>
	 * 
	 * @param contactBeans
	 */
	public void setContactBeanData(List<VCard> contactBeans) {
		try {
			this.contacts = contactBeans;
			alphaIndexer.clear();
			// With a null or empty list, the map is only cleared, and neither sections nor the bar
			// is updated.
			if (contacts != null && contacts.size() > 0) {
				// 字母索引查询
				sections = new String[contacts.size()];
				for (int index = 0; index < contacts.size(); index++) {
					// 记录每个字母第一次出现的位置
					String name = getAlpha(contacts.get(index).getFirstName());
					if (!alphaIndexer.containsKey(name)) {
						alphaIndexer.put(name, index);
					}
				}
				// 将alphaindexer中的字母重排。
				Set<String> sectionLetters = alphaIndexer.keySet();
				ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
				// Natural String order places "#" before "A".
				Collections.sort(sectionList);
				sections = new String[sectionList.size()];
				sectionList.toArray(sections);
				quickAlphabeticBar.setAlphaIndexer(alphaIndexer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}
	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder mViewHolder; // 当前目标视图对象
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_contact_search, null);
				mViewHolder = new ViewHolder();
				mViewHolder.tvAlpha = (TextView) convertView.findViewById(R.id.textview_contact_ivAlpha);
				mViewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.imageview_contact_ivPhoto);
				mViewHolder.tvName = (TextView) convertView.findViewById(R.id.textview_contact_Name);
				mViewHolder.tvPhoneNum = (TextView) convertView.findViewById(R.id.textview_contact_PhoneNum);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			VCard contact = contacts.get(position);
			String name = contact.getFirstName();
			contact.getPhone();
			String department = contact.getDepartmentnumber();
			String classname = contact.getClassname();
			// A user type of 1 shows the department; any other value shows the class name.
			if(contact.getUserType() == 1){
				//教师
				mViewHolder.tvPhoneNum.setText(TextUtils.checkString(department));
			}else{
				//学生
				mViewHolder.tvPhoneNum.setText(TextUtils.checkString(classname));
			}
			// A non-empty remark name takes the place of the first name. A null first name shows
			// the fixed placeholder even when a remark name exists.
			if (name == null) {
				mViewHolder.tvName.setText("未知姓名");
			} else {
				if(contact.getRemarkName() == null || contact.getRemarkName().equals("")){
					mViewHolder.tvName.setText(name);
				}else{
					mViewHolder.tvName.setText(contact.getRemarkName());
				}
			}
			
			
			UserIconUtils.loadUserLocalIcon(mViewHolder.ivPhoto, contact.getId(), mContext);
			// Without a name there is no letter to compute, so the header is hidden and the method
			// returns early.
			if (name == null || name.length() == 0) {
				mViewHolder.tvAlpha.setVisibility(View.GONE);
				return convertView;
			}
			String hanzi = name.substring(0, 1);
			// The header text is the first pinyin character of the name's first character,
			// uppercased in the default locale.
			String pin = HanyuPinyinHelper.getPinyin(hanzi).substring(0,1).toUpperCase();
			mViewHolder.tvAlpha.setText(pin); // 读取内容设定为下标a b c d
			
			// For example, for rows 0 to 2 with sections 'L', 'L' and 'W', rows 0 and 2 show their
			// header and row 1 hides it.
			int sec = getSectionForPosition(position);
			if (position == getPositionForSection(sec)) {
				mViewHolder.tvAlpha.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvAlpha.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int index = 0; index < contacts.size(); index++) {
			int i = this.getSectionForPosition(index);
			if (i == sectionIndex) {
				return index;
			}
		}
		return 0;
	}
	@Override
	public int getSectionForPosition(int position) {
		// The section number is a character code, not an index into sections. For example, pinyin
		// "wang" gives 'W' (87), and an empty or null name gives '#' (35).
		String firstName = contacts.get(position).getFirstName();
		if (firstName == null || firstName.length() == 0) {
			return '#';
		}
		String hanzi = String.valueOf(firstName.substring(0, 1));
		String pin = HanyuPinyinHelper.getPinyin(hanzi);
		return pin.toUpperCase().charAt(0);
	}
	@Override
	public Object[] getSections() {
		// No section array is exposed; callers work with the character codes directly.
		return null;
	}
	/**
	 * description <获取pinyin 大写字母 封装, 返回VCard类的字母索引>
	 */
	private String getAlpha(String zhongwen) {
		try {
			String str = HanyuPinyinHelper.getPinyin(zhongwen);
			if (str == null) {
				return "#";
			} else {
				if (str.trim().length() == 0) {
					return "#";
				}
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
	 // Caches the four row views once, when the row is inflated.
	 class ViewHolder {
		TextView  tvAlpha;
		ImageView ivPhoto;
		TextView  tvName;
		TextView  tvPhoneNum;
	}
}

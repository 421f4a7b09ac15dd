/*
 * Lists contacts to invite into a group, sorted by pinyin, with a letter header at the start of
 * each section and a checkbox on every row. setContactBeanData sorts the contacts, builds a map
 * from first letter to the first position with that letter, and passes the map to the
 * QuickAlphabeticBar for fast scrolling. Two account maps drive the checkboxes: accounts already
 * in the group show checked and disabled, while accounts the user ticks are collected in
 * selectGroupMembersAccountHashMap for the caller to read. onCheckedChanged keeps that selection
 * in step using the position tag that getView sets on each checkbox.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.image.UserIconUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * @包名称：com.jalrobex.adapter
 * @类描述：邀请加入群组适配器
 * 
 */
@SuppressLint({"InflateParams","DefaultLocale"})
public class GroupInviteJoinAdapter extends BaseAdapter
        implements
            SectionIndexer,
            CompoundButton.OnCheckedChangeListener
{
	private LayoutInflater inflater;
	private Context mContext;
	private List<VCard> contacts;
	// Keys are uppercase letters or "#" as produced by getAlpha; only the first index seen for
	// each key is stored.
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	// Holds the sorted keys of alphaIndexer after setContactBeanData.
	private String[] sections;// 存放存在的汉语拼音首字母
	private QuickAlphabeticBar quickAlphabeticBar;
	private HanyuPinyinHelper hanyuPinyinHelper;
	// Accounts already in the group; only the keys are looked up. Replaced by
	// setGroupMembersAccounts.
	private HashMap<String, String> groupMembersAccounts = new HashMap<String,String>();
	// Maps account to remark name for contacts ticked on this screen. getView reads it on every
	// bind, so ticks survive row recycling.
	private HashMap<String, String> selectGroupMembersAccountHashMap = new HashMap<String, String>();

	public GroupInviteJoinAdapter(Context context,
	        QuickAlphabeticBar quickAlphabeticBar)
	{
		mContext = context;
		inflater = LayoutInflater.from( mContext );
		this.quickAlphabeticBar = quickAlphabeticBar;
		alphaIndexer = new HashMap<String, Integer>();
		hanyuPinyinHelper = new HanyuPinyinHelper();
	}

	// Keeps the caller's list by reference and sorts it in place. A null or empty list returns
	// early and leaves the previous alphaIndexer and bar state untouched.
	public void setContactBeanData( List<VCard> contactBeans )
	{
		contacts = contactBeans;
		if (contacts == null || contacts.size()<=0) {
			return ;
		}
		//初始化
		Collections.sort(contacts, new Comparator<VCard>() {
			@Override
			public int compare(VCard lhs, VCard rhs) {
				return lhs.getPinyin().compareTo(rhs.getPinyin());
			}
		});
		sections = new String[contacts.size()];
		alphaIndexer.clear();
		for (int i = 0; i < contacts.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(contacts.get(i).getFirstName());
			// The sorted order puts each section's first row first. If contacts 0 to 2 begin with
			// A and contact 3 with B, the map becomes A→0, B→3.
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		quickAlphabeticBar.setAlphaIndexer(alphaIndexer);
		
	}

	public void setGroupMembersAccounts(HashMap<String, String> groupMembersAccounts) 
	{
		// A null argument becomes an empty map, so the containsKey calls in getView and
		// onCheckedChanged need no null check.
		this.groupMembersAccounts = groupMembersAccounts;
		if(this.groupMembersAccounts == null)
		{
			this.groupMembersAccounts = new HashMap<String, String>();
		}
	    
    }
	
	public HashMap<String,String> getSelectGroupMembersAccountHashMap()
	{
		return selectGroupMembersAccountHashMap;
	}

	@Override
	public int getCount()
	{
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem( int position )
	{
		return contacts == null ? null : contacts.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	@SuppressLint("DefaultLocale")
    @Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder mViewHolder;
		if( convertView == null )
		{
			convertView = inflater.inflate(
			        R.layout.group_invite_join_contact_item, null );
			mViewHolder = new ViewHolder();
			mViewHolder.tvAlpha = (TextView) convertView
			        .findViewById( R.id.textview_contact_ivAlpha );
			mViewHolder.ivPhoto = (ImageView) convertView
			        .findViewById( R.id.imageview_contact_ivPhoto );
			mViewHolder.tvName = (TextView) convertView
			        .findViewById( R.id.textview_contact_Name );
			mViewHolder.tvPhoneNum = (TextView) convertView
			        .findViewById( R.id.textview_contact_PhoneNum );
			
			mViewHolder.checkBox = (CheckBox) convertView.findViewById( R.id.checkbox_select );
			
			convertView.setTag( mViewHolder );
		}else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 获取当前位置的数据
		VCard contact = contacts.get( position );
		String name = contact.getFirstName();
		String number = contact.getMobile();
		mViewHolder.tvPhoneNum.setText( TextUtils.checkString(number) );

		// 用户名
		if( name == null )
		{
			mViewHolder.tvName.setText( "未知姓名" );
		}
		else
		{
			if (contact.getRemarkName() == null
					|| contact.getRemarkName().equals("")) {
				mViewHolder.tvName.setText(name);
			} else {
				mViewHolder.tvName.setText(contact.getRemarkName());
			}
		}

		// 用户头像
		UserIconUtils.loadUserLocalIcon(mViewHolder.ivPhoto, contact.getId(), mContext);

		// 当前汉语拼音首字母，用于显示字母分组栏和快速索引
		if( name == null || name.length() == 0 )
		{
			name = "#";
		}
		else
		{
			name = name.substring( 0, 1 );
			name = HanyuPinyinHelper.getPinyin(name).substring(0, 1).toUpperCase();
		}
		mViewHolder.tvAlpha.setText( name );		
		// The header shows only on the first row of its section. If rows 3 and 4 both map to 'B',
		// getPositionForSection returns 3, so only row 3 shows "B". That lookup scans from row 0
		// on every bind.
		int sec = getSectionForPosition( position );
		
		if( position == getPositionForSection( sec ) )
		{
			mViewHolder.tvAlpha.setVisibility( View.VISIBLE );
		}else
		{
			mViewHolder.tvAlpha.setVisibility( View.GONE );
		}
		
		// The tag and listener are set before setChecked below, so a change of state on a recycled
		// box fires onCheckedChanged with this row's position. Unchecking then finds nothing to
		// remove, and checking only re-puts an account that is already selected, or skips a group
		// member, so the selection stays the same.
		mViewHolder.checkBox.setTag( position );
		mViewHolder.checkBox.setOnCheckedChangeListener( this );		
		
		//哪些禁用，哪些启用需要及时更新
		String userId = contact.getId();//account
		// There are three states. Neither a member nor selected gives unchecked and enabled.
		// Selected gives checked and enabled. A group member gives checked and disabled, so it
		// cannot be unticked.
		if (!groupMembersAccounts.containsKey(userId) && !selectGroupMembersAccountHashMap.containsKey(userId) )
		{
			mViewHolder.checkBox.setChecked(false);
			mViewHolder.checkBox.setEnabled( true );
		}else{
			mViewHolder.checkBox.setChecked(true);
			mViewHolder.checkBox.setEnabled( true );
			
			//用于多选点击的时候
			mViewHolder.checkBox.setTag( position );
			if( groupMembersAccounts.containsKey(userId) )
			{
				mViewHolder.checkBox.setEnabled( false );
			}
		}

		return convertView;
	}

	static class ViewHolder
	{
		TextView tvAlpha; // 首字母
		ImageView ivPhoto; // 头像
		TextView tvName; // 用户名
		TextView tvPhoneNum; // 手机号码
		CheckBox checkBox;
	}

	@Override
	public int getPositionForSection( int sectionIndex )
	{
		for( int i = 0; i < contacts.size(); i++ )
		{
			int sec = getSectionForPosition( i );
			if( sec == sectionIndex )
			{
				return i;
			}
		}
		// Returns 0 when no row belongs to the section.
		return 0;
	}

	@Override
	public int getSectionForPosition( int position )
	{
		String firstName = contacts.get( position ).getFirstName();
		if( firstName == null || firstName.length() == 0 )
		{
			// The section is a char code: '#' is 35, and 'A' to 'Z' are 65 to 90.
			return '#';
		}
		String name = String.valueOf( firstName.substring( 0, 1 ) );
		String pin = HanyuPinyinHelper.getPinyin(name);
		// A first character whose pinyin starts with 'l' gives 'L', which is 76.
		return pin.toUpperCase().charAt( 0 );
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	// Takes the pinyin of the whole string and keeps its first trimmed character. That character
	// is uppercased in the default locale if it is an ASCII letter; anything else, including null,
	// blank or an exception, gives "#".
	private String getAlpha( String zhongwen )
	{
		String strUnicodeLetter = "#";

		try
		{
			String pinyin = HanyuPinyinHelper.getPinyin( zhongwen );

			if (pinyin == null) return "#"; //字母索引--中文数字算#

			if( pinyin.trim().length() == 0 )
				return "#";
			char letter = pinyin.trim().substring( 0, 1 ).charAt( 0 ); // 取汉字拼音首字母

			Pattern p = Pattern.compile( "^[A-Za-z]+$" );
			if( p.matcher( letter + "" ).matches() )
			{
				strUnicodeLetter = (letter + "").toUpperCase( Locale
				        .getDefault() );
			}

		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return strUnicodeLetter;
	}

	@Override
    public synchronized void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked)
    {
		//当前选中那个位置的
		int position = (Integer) buttonView.getTag();
		// The position comes from the tag set in getView; the stored display name is the remark
		// name, which may be null.
		VCard contact = (VCard) getItem( position );
		
		String account = contact.getId();
		String displayName = contact.getRemarkName();
		if (isChecked)
		{
			// Group members are never added to the selection, even though their box shows checked.
			if(!groupMembersAccounts.containsKey(account))
			{
				selectGroupMembersAccountHashMap.put(account, displayName);
			}
		}else
		{
			 if(selectGroupMembersAccountHashMap.containsKey(account))
			{
				 selectGroupMembersAccountHashMap.remove(account);
			}
		}
    }
}

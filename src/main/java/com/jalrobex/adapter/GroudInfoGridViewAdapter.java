/*
 * Shows the members of a group in a grid, each with a name and a locally loaded icon.
 * setMemberData sorts the incoming list in place by role, ascending, and copies it into the
 * adapter's own list, so later additions to the caller's list do not reach the adapter. Each
 * member's name falls back from its display name, to the name on the local contact card, and then
 * to the account id. getView catches and logs any exception, and returns the view as far as it was
 * bound.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.util.image.UserIconUtils;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @包名称：com.jalrobex.adapter
 * @类描述：群组成员GridView适配器
 * 
 */
@SuppressLint("InflateParams")
public class GroudInfoGridViewAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Created once and refilled by setMemberData, so getEcGroupMembers returns this same live
     * list.
     */
    private List<ECGroupMember> members = new ArrayList<ECGroupMember>();
    private final String TAG = GroudInfoGridViewAdapter.class.getName();

    public GroudInfoGridViewAdapter(Context context)
    {	
    	mContext = context;
    	layoutInflater = LayoutInflater.from( context );
    }

    public void setMemberData( List<ECGroupMember> members )
    {
    	// Cleared before the null check, so passing null empties the grid; no notifyDataSetChanged
    	// is called here.
    	this.members.clear();
    	
    	if (members != null)
    	{
    		// Sorts the caller's list in place, lowest role value first; Collections.sort is
    		// stable, so members with equal roles keep their incoming order.
    		Collections.sort(members, new Comparator<ECGroupMember>()
    		{

				@Override
				public int compare(ECGroupMember lhs, ECGroupMember rhs)
				{
					if (lhs.getRole() > rhs.getRole())
					{
						return 1;
					}
					else if (lhs.getRole() < rhs.getRole())
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}		
    		});
    		
			for (ECGroupMember member : members)
			{
				this.members.add(member);
			}
		}
    }

    @Override
    public int getCount()
    {
    	return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem( int location )
    {
    	return members == null ? null : members.get( location );
    }

    @Override
    public long getItemId( int arg0 )
    {
    	// Every cell reports id 0.
    	return 0;
    }
    
    public List<ECGroupMember> getEcGroupMembers()
    {
    	return members;
    }
    

    @Override
    public View getView( int position, View view, ViewGroup arg2 )
    {
    	try
    	{
    		ViewHolder viewHolder;
    		if (view == null)
    		{
    			view = layoutInflater.inflate(R.layout.groud_user_grid_view_item,
    					null);
    			viewHolder = new ViewHolder();
    			viewHolder.imageViewIcon = (ImageView) view
    					.findViewById(R.id.imageview_user_icon);
    			viewHolder.textViewName = (TextView) view
    					.findViewById(R.id.textview_user_name);

    			view.setTag(viewHolder);
    		} else
    		{
    			viewHolder = (ViewHolder) view.getTag();
    		}

    		ECGroupMember ecGroupMember = members.get(position);
    		
    		String voipAccount = ecGroupMember.getVoipAccount();
    		String displayNameString = ecGroupMember.getDisplayName();
    		
    		// Two fallbacks apply. A member with an empty display name whose contact card has an
    		// empty remark name shows the card's first name. If there is no card, or that first
    		// name is empty too, the member shows the account id.
    		if (TextUtils.isEmpty(displayNameString))
    		{
    			displayNameString = getFriendDisplayName(voipAccount);
    		}
    		
    		if (TextUtils.isEmpty(displayNameString))
    		{
    			displayNameString = voipAccount;
    		}
    		
    		viewHolder.textViewName.setText(displayNameString);
    		
    		UserIconUtils.loadUserLocalIcon(viewHolder.imageViewIcon,
    				voipAccount,
    				mContext);
    	} catch (Exception e)
    	{
    		// The exception is only logged, so one bad member leaves its cell partly bound instead
    		// of stopping the grid.
    		Log.e(TAG, "显示群组成员头像出错", e);
    	}

        return view;
    }

    private class ViewHolder
    {
        public ImageView imageViewIcon;
        public TextView textViewName;
    }
    
    /**
     * Returns the card's remark name if it is non-empty, otherwise the card's first name, which
     * may itself be empty. Returns "" when there is no card, so getView moves on to the account
     * fallback.
     */
    private String getFriendDisplayName(String friendId )
    {
    	VCard contact = VCardSqlManager.getInstance().getVCard(friendId);

    	if (contact != null)
    	{
			if (contact.getRemarkName() == null
					|| contact.getRemarkName().equals("")) {
				return contact.getFirstName();
			} else {
				return contact.getRemarkName();
			}       

    	}else
    	{
    		return "";
    	}
    }

}

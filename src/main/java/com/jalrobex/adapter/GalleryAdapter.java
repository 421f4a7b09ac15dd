/*
 * Keeps a list of selected images and shows each as a thumbnail loaded through ImageLoader with a
 * delete button on top, and removes an image when its button is tapped. The list starts out null
 * and is created on the first add, or is replaced by reference through setGalleryImageviewBeans,
 * so deletes also change the list the caller passed in. getView stores each row's position in the
 * delete button's tag, and onClick reads that tag back to decide which entry to remove before
 * redrawing. isCanDelete only decides whether the button is visible on each row.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @包名称：com.jalrobex.adapter
 * @类描述：相册适配器
 * 
 */
@SuppressLint("InflateParams")
public class GalleryAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Null until set or first added to; getCount and getItem treat null as an empty list.
	 */
	private List<GalleryImageviewBean> galleryImageviewBeans; //选中的图片，
	private boolean isCanDelete = true; //是否可以显示删除按钮 
	
	public GalleryAdapter(Context context)
	{
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	public List<GalleryImageviewBean> getGalleryImageviewBeans()
	{
		return galleryImageviewBeans;
	}	

	public void setCanDelete(boolean isCanDelete) 
    {
	    this.isCanDelete = isCanDelete;
    }
	
	public boolean getIsCanDelete()
	{
		return isCanDelete;
	}
	
	public void setGalleryImageviewBeans(
			List<GalleryImageviewBean> galleryImageviewBeans)
	{
		this.galleryImageviewBeans = galleryImageviewBeans;
	}
	
	public void addGalleryImageviewBeans(GalleryImageviewBean galleryImageviewBean)
	{
		// Created on demand, so the first add works without an earlier call to
		// setGalleryImageviewBeans.
		if( galleryImageviewBeans == null )
		{
			galleryImageviewBeans = new ArrayList<GalleryImageviewBean>();
		}
		galleryImageviewBeans.add( galleryImageviewBean );
		notifyDataSetChanged();
	}	
	
	/**
	 * Scans the list and returns true as soon as a bean's path equals filePath exactly; returns
	 * false for a null or empty list or an empty path.
	 */
	public boolean isExits( String filePath )
	{
		if( galleryImageviewBeans == null ||
				galleryImageviewBeans.size() <= 0 || 
				TextUtils.isEmpty(filePath) )
		{
			return false;
		}
		Iterator<GalleryImageviewBean> iterator = galleryImageviewBeans.iterator();
		while( iterator.hasNext() )
		{
			GalleryImageviewBean galleryImageviewBean = iterator.next();
			if(filePath.equals( galleryImageviewBean.getPath() )){
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount()
	{
		return galleryImageviewBeans == null ? 0 : galleryImageviewBeans.size();
	}

	@Override
	public Object getItem( int position )
	{
		return galleryImageviewBeans == null ? null : galleryImageviewBeans
		        .get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder viewHolder;
		if( convertView == null )
		{
			convertView = layoutInflater.inflate( R.layout.item_image,
			        null );
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById( R.id.imageview );
			viewHolder.buttonDelete = (ImageView) convertView
			        .findViewById( R.id.button_delete );

			convertView.setTag( viewHolder );
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Read without a null check, because getView is only asked for positions below getCount,
		// which is 0 while the list is null.
		GalleryImageviewBean galleryImageviewBean = galleryImageviewBeans
		        .get( position );

		ImageLoader.getInstance().loadImage( galleryImageviewBean.getPath(),
		        viewHolder.imageView );	
		
	    // The tag and listener are set again on every bind, because a recycled button would
	    // otherwise still carry the position of the row it was first bound to.
	    viewHolder.buttonDelete.setTag( position );
	    viewHolder.buttonDelete.setOnClickListener( this );
	    
	    if(isCanDelete){
	    	viewHolder.buttonDelete.setVisibility( View.VISIBLE );
	    }else{
	    	viewHolder.buttonDelete.setVisibility( View.GONE );
	    }

		return convertView;
	}

	private class ViewHolder
	{
		ImageView imageView;
		ImageView buttonDelete;
	}

	@Override
    public void onClick( View v )
    {
		int viewId = v.getId();
		switch (viewId)
		{
			case R.id.button_delete:
				// Tapping the button on the third row removes index 2, and later entries move down
				// one place; notifyDataSetChanged re-binds the rows so every tag matches its new
				// position.
				int position = (Integer) v.getTag();
				galleryImageviewBeans.remove( position );
				notifyDataSetChanged();
				break;

			default:
				break;
		}
    }	
}

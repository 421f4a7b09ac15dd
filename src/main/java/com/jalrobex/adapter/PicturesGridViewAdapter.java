/*
 * Grid adapter that turns a list of picture strings into image cells. Each string is either a
 * drawable resource id written as digits or a path handed to ImageLoader for asynchronous loading.
 * The list is set by reference through setDataList, and the caller must notify the adapter
 * afterwards.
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
import com.jalrobex.util.image.ImageLoader;

import java.util.List;

/**
 * GridView图片适配器
 *
 */
@SuppressLint("InflateParams")
public class PicturesGridViewAdapter extends BaseAdapter {
	/**
	 * 图片路径列表
	 */
    private List<String> picturesPathList;
    private LayoutInflater layoutInflater;
    
    public PicturesGridViewAdapter(Context context){
        layoutInflater = LayoutInflater.from(context);
    }
    
    public void setDataList(List<String> picturesPathList) {
    	this.picturesPathList = picturesPathList;
    }
    
    @Override
    public int getCount() {
        return picturesPathList==null ? 0 : picturesPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return picturesPathList==null ? null : picturesPathList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Any non-null recycled view is taken to carry the ViewHolder that was set when it was
        // inflated below.
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_picture_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageViewPicture = (ImageView)convertView.findViewById(R.id.imageview_picture);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //显示图片
        String path = picturesPathList.get(position);
        // A string of only digits, such as "12345", is parsed with Integer.valueOf and used
        // directly as a resource id; a string with any other character goes to ImageLoader, which
        // sets the image on the view later.
        if(TextUtils.isDigitsOnly(path)){//本地图片
        	viewHolder.imageViewPicture.setImageResource(Integer.valueOf(path));
        }else{//异步加载网络图片
        	ImageLoader.getInstance().loadImage(path, viewHolder.imageViewPicture);
        }
        return convertView;
    }

    /**
     * 缓存View的ViewHolder
     *
     */
    private class ViewHolder{
        ImageView imageViewPicture;
    }
}

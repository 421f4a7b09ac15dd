/*
 * Adapter for a list of picture folders, where each ImageBean row shows the folder's top image,
 * its name, an optional image count and a selection mark. An all-digit top image string is treated
 * as a resource id, and anything else is loaded through ImageLoader. The selected folder name is
 * kept separately by setSelectFolder and compared with each row's folder name when that row is
 * bound, so the caller must notify the adapter after changing it.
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
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.ImageBean;
import com.jalrobex.util.image.ImageLoader;

import java.util.List;

/**
 * ListView图片专辑适配器
 *
 */
@SuppressLint("InflateParams")
public class PicturesListViewAdapter extends BaseAdapter {
	/**
	 * Needed only to read the pictures_count format string.
	 */
	private Context mContext;
	/**
	 * 图片专辑ListView适配器需要使用的数据,子项
	 */
    private List<ImageBean> imageBeans;
    /**
     * 选中的文件夹名称
     */
    private String selectFolderName;
    private LayoutInflater layoutInflater;
    
    public PicturesListViewAdapter(Context context){
    	mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }
    
    public void setDataList(List<ImageBean> imageBeans) {
    	this.imageBeans = imageBeans;
    }
    
    /**
     * 设置选中的文件夹
     * @param folerName 文件夹名称
     */
    public void setSelectFolder(String folerName) {
    	// Only stores the name; rows already on screen keep their old mark until they are bound
    	// again.
    	selectFolderName = folerName;
    }
    
    @Override
    public int getCount() {
        return imageBeans==null ? 0 : imageBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return imageBeans==null ? null : imageBeans.get(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_picture_direct_view, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_picture_direct);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview_direct_name);
            viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.textview_pictures_count);
            viewHolder.imageViewSelect = (ImageView) convertView.findViewById(R.id.imageview_select);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageBean imageBean = imageBeans.get(position);
        //显示图片专辑中的一图
        String path = imageBean.getTopImagePath();
        // An all-digit path such as "12345" becomes a resource id; anything else is fetched
        // asynchronously by ImageLoader.
        if(TextUtils.isDigitsOnly(path)){//本地图片
        	viewHolder.imageView.setImageResource(Integer.valueOf(path));
        }else{//异步加载网络图片
        	ImageLoader.getInstance().loadImage(imageBean.getTopImagePath(), viewHolder.imageView);
        }
        viewHolder.textView.setText(imageBean.getFolderName());
        int count = imageBean.getImageCounts();
        // The count line appears only for a positive count and is set to GONE otherwise, so a zero
        // count takes no space. The count goes to String.format with pictures_count as the format,
        // so that string needs a placeholder that accepts an int.
        if(count > 0){
        	String countStr = mContext.getString(R.string.pictures_count);
        	countStr = String.format(countStr, count);
        	viewHolder.textViewCount.setText(countStr);
        	viewHolder.textViewCount.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.textViewCount.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled row never keeps the mark of the folder it
        // showed before; a null selection marks no row.
        if(selectFolderName != null && selectFolderName.equals(imageBean.getFolderName())){
        	viewHolder.imageViewSelect.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.imageViewSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 缓存View的ViewHolder
     *
     */
    private class ViewHolder{
        ImageView imageView,imageViewSelect;
        TextView textView;
        TextView textViewCount;
    }
}

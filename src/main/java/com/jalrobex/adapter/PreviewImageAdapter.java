/*
 * Adapter for a list of preview images that can be removed one by one. Images come from the list
 * given to setGalleryImageviewBeans or built up by addGalleryImageviewBeans, and each path is
 * loaded through ImageLoader. The adapter is itself the click listener for every row's delete
 * button: getView stores the row position in the button's tag, and onClick removes that item,
 * refreshes the view and reports the index to the registered PreviewImageAdapterDeleteListener.
 * setCanDelete decides whether the buttons show.
 */
package com.jalrobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片的Adapter
 *
 */
@SuppressLint("InflateParams")
public class PreviewImageAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * 图片路径列表,包括本地路径和网络路径
	 */
    private List<GalleryImageviewBean> galleryImageviewBeans;
    /**
     * 控制是否能够删除
     */
    private boolean isCanDelete = true;
    /**
     * 删除的回调监听器
     */
    private PreviewImageAdapterDeleteListener previewImageAdapterDeleteListener;
    
    /**
     * Returns the adapter's own list, so removals made by onClick are visible through this
     * reference.
     */
    public List<GalleryImageviewBean> getGalleryImageviewBeans() {
		return galleryImageviewBeans;
	}

	public void setGalleryImageviewBeans(List<GalleryImageviewBean> galleryImageviewBeans) {
		this.galleryImageviewBeans = galleryImageviewBeans;
	}

	public boolean isCanDelete() {
		return isCanDelete;
	}

	/**
	 * Does not notify the adapter; the buttons change visibility only as rows are bound again.
	 */
	public void setCanDelete(boolean isCanDelete) {
		this.isCanDelete = isCanDelete;
	}

	/**
	 * Creates the list on first use, so items can be added before any list was set, and refreshes
	 * the view after each addition.
	 */
	public void addGalleryImageviewBeans(GalleryImageviewBean galleryImageviewBean) {
		if(galleryImageviewBeans == null){
			galleryImageviewBeans = new ArrayList<GalleryImageviewBean>();
		}
		galleryImageviewBeans.add(galleryImageviewBean);
		notifyDataSetChanged();
	}

	public void setPreviewImageAdapterDeleteListener(
			PreviewImageAdapterDeleteListener previewImageAdapterDeleteListener) {
		this.previewImageAdapterDeleteListener = previewImageAdapterDeleteListener;
	}

	public PreviewImageAdapter(Context context){
		mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return galleryImageviewBeans==null ? 0 : galleryImageviewBeans.size();
    }
    
    @Override
    public Object getItem(int position) {
        return galleryImageviewBeans==null ? null : galleryImageviewBeans.get(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_preview_image, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imageview);
            viewHolder.buttonDelete = (Button)convertView.findViewById(R.id.button_delete);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GalleryImageviewBean galleryImageviewBean = galleryImageviewBeans.get(position);
        //显示图片,使用异步加载类ImageLoader
    	ImageLoader.getInstance().loadImage(galleryImageviewBean.getPath(), viewHolder.imageView);
    	// The position is rewritten on every bind because rows are recycled; a stale tag would
    	// make onClick remove the wrong item.
    	viewHolder.buttonDelete.setTag(position);
    	viewHolder.buttonDelete.setOnClickListener(this);
    	if(isCanDelete){
    		viewHolder.buttonDelete.setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.buttonDelete.setVisibility(View.GONE);
    	}
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        Button buttonDelete;
    }

	/**
	 * Reading the tag as an Integer relies on getView having stored the row position there.
	 * Removal happens before the listener call, so the listener sees a list that already lacks the
	 * item: with three images, tapping delete on the second removes index 1, leaves two, and
	 * reports 1.
	 */
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		switch(id){
		case R.id.button_delete:
			int position = (Integer)v.getTag();
			galleryImageviewBeans.remove(position);
			notifyDataSetChanged();
			if(previewImageAdapterDeleteListener != null){
				previewImageAdapterDeleteListener.previewImageAdapterDelete(position);
			}
			break;
		}
	}
	
	/**
     * 点击预览图的删除按钮回调接口
     *
     */
    public interface PreviewImageAdapterDeleteListener{
    	/**
		 * 预览图的删除按钮回调方法
		 * @param index 预览图位置
		 */
		public void previewImageAdapterDelete(int index);
    }
}

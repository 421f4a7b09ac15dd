/*
 * Shows a swipeable full-size preview of a list of images passed in by the caller, and hands the
 * possibly edited list back when the screen closes. onCreate wires the views and adapter first and
 * only then reads the intent, because getIntentData fills that adapter and moves the Gallery to
 * the requested position. The selection listener and the adapter's delete callback both rewrite
 * the "n/total" counter from selectPosition and the adapter's current count. Leaving through the
 * back image or any hardware key goes through finishActivity, which returns the adapter's list in
 * the same bundle layout it was received in.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.PreviewImageAdapter;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.util.AnimTools;

import java.io.Serializable;
import java.util.List;

/**
 * 预览大图界面
 * @ClassName: PreviewImageActivity
 */
public class PreviewImageActivity extends Activity implements View.OnClickListener,
        PreviewImageAdapter.PreviewImageAdapterDeleteListener {
    /**
     * Used as the result code in setResult rather than a standard RESULT_OK value.
     */
    public static final int PREVIEW_IMAGE=100;
    private Gallery gallery;
    private PreviewImageAdapter previewImageAdapter;
    private TextView textViewImageNum;
    /**当前查看图片位置*/
    private int selectPosition;
    /**
     * Key used twice: for the Bundle extra on the intent and for the serialized image list inside
     * that Bundle, both on input and in the returned result.
     */
    public static final String PATH="path";
    public static final String IS_CAN_DELETE="IS_CAN_DELETE";
    public static final String SELECT_POSISION="SELECT_POSISION";
    private ImageView  imageViewBack;
    private List<GalleryImageviewBean> galleryImageviewBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        initView();
        getIntentData();
    }
    
    private void initView(){
        gallery=(Gallery)findViewById(R.id.gallery);
        textViewImageNum=(TextView)findViewById(R.id.textview_imageview_num);
        imageViewBack=(ImageView)findViewById(R.id.imageview_back);
        previewImageAdapter=new PreviewImageAdapter(PreviewImageActivity.this);
        gallery.setAdapter(previewImageAdapter);
        previewImageAdapter.setPreviewImageAdapterDeleteListener(this);
        imageViewBack.setOnClickListener(this);
        //Gallery的选择事件
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                    int position, long id) {
                // Keeps the shown position so the delete callback can rebuild the counter; the
                // counter is one-based, e.g. position 2 of 5 images reads "3/5".
                selectPosition=position;
                String imageNum=new StringBuilder().append(selectPosition+1).append("/").append(previewImageAdapter.getCount()).toString();
                textViewImageNum.setText(imageNum);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * 
     * @Description:获取Intent的传递过来的数据
     */
    @SuppressWarnings("unchecked")
    private void getIntentData(){
    	// Any failure here, such as a missing PATH bundle making getSerializable throw, is caught
    	// and printed, so the screen still opens but the image list is never set.
    	try {
    		Bundle bundle=getIntent().getBundleExtra(PATH);
    		// Deleting is allowed unless the caller explicitly passes false.
    		boolean isCanDelete=getIntent().getBooleanExtra(IS_CAN_DELETE, true);
    		previewImageAdapter.setCanDelete(isCanDelete);
    		galleryImageviewBeans=(List<GalleryImageviewBean>)bundle.getSerializable(PATH);
            previewImageAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
        	previewImageAdapter.notifyDataSetChanged();
        	selectPosition=getIntent().getIntExtra(SELECT_POSISION, 0);
        	// Selecting after notifyDataSetChanged moves the Gallery to the requested image;
        	// without the extra it starts at index 0.
        	gallery.setSelection(selectPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    private void finishActivity(){
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        // Returns the adapter's current list, so images deleted during the preview are absent from
        // the result; the cast requires that list to be Serializable.
        bundle.putSerializable(PATH, (Serializable)previewImageAdapter.getGalleryImageviewBeans());
        intent.putExtra(PATH, bundle);
        setResult(PREVIEW_IMAGE, intent);
        finish();
        AnimTools.exitToRight(this);//返回
    }
    /**
     * 
     * @Description:物理键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Every key, not only back, closes the preview and sets the result before the default key
       // handling runs.
       finishActivity();
       return super.onKeyDown(keyCode, event);
    }
    /**
     * 
     * @Description:控件点击事件
     */
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
        case R.id.imageview_back:
           finishActivity();
            break;
        default:
            break;
        }
    }

    @Override
    public void previewImageAdapterDelete(int position) {
        // After a removal the counter is rebuilt from the stored selectPosition and the adapter's
        // new count, e.g. one of 5 deleted while at position 1 shows "2/4".
        String imageNum=new StringBuilder().append(selectPosition+1).append("/").append(previewImageAdapter.getCount()).toString();
    	textViewImageNum.setText(imageNum);
        
    }


}

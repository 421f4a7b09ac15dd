/*
 * Lets the user pick a JPEG or PNG image from device storage, or choose the camera, and returns
 * the choice to the caller. A background thread queries the media store and groups image paths by
 * parent-folder name in mGruopMap, while also adding every path to an "all pictures" group. Each
 * group's list starts with the camera drawable id as a string, so the first grid cell is always a
 * camera entry. The thread reports progress through Handler messages that show and hide a progress
 * dialog and then fill a folder list in a popup and the picture grid. Choosing a folder in the
 * popup swaps the grid's data, and tapping a cell finishes the activity with a result.
 */
package com.jalrobex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrobex.R;
import com.jalrobex.adapter.PicturesGridViewAdapter;
import com.jalrobex.adapter.PicturesListViewAdapter;
import com.jalrobex.entity.ImageBean;
import com.jalrobex.util.AnimTools;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于浏览手机保存的图片
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PictureSelectActivity extends Activity implements View.OnClickListener {
	
	// PICTURE_CAMERA is the result when the grid's first cell is tapped; PICTURE_SELECT comes with
	// a "path" extra for any other cell.
	public static final int PICTURE_CAMERA = 12;
	public static final int PICTURE_SELECT = 10;
    public static final int PICTURE_X = 11;
    public static final int PICTURE_CAMERA_X = 13;
	public static int CROP_REQ = 4;
	/**等待框*/
	private ECProgressDialog ecProgressDialog;
	/**返回*/
	private ImageView ivBack;
	/**显示选定的相册名称*/
	private TextView textViewDirectName;
	/**显示所有图片*/
	private GridView gridViewPictures;
	/**相册列表*/
	private ListView listViewPictureDirect;
	private LayoutInflater layoutInflater;
	/**选择相册文件名*/
	private PopupWindow popupWindowPictureDirect;
	
	private TextView textTitle;
	private View viewBottom;
	private int screenHeight;
	private LinearLayout linearLayoutBottom;
	
	private PicturesListViewAdapter picturesListViewAdapter;
	private PicturesGridViewAdapter picturesGridViewAdapter;
	/**保存相册目录的HashMap，key为相册目录*/
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	/**保存相册信息的List*/
	private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
	// Message codes sent by the scanning thread so that dialog and adapter updates run in
	// handleMessage.
	private final int START_LOAD = 1;
	private final int END_LOAD = 2;
	private final int DISPLAY_PICTURES = 3;
	// Created as a field initializer during construction on the main thread, so handleMessage runs
	// there; the scanning thread only posts messages to it.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_LOAD:
				startLoad();
				break;
			case END_LOAD:
				endLoad();
				break;
			case DISPLAY_PICTURES:
				displayPictures();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_select);
		init();
		getImages();
	}
	
	protected void startLoad() {
		if (ecProgressDialog != null) {
			ecProgressDialog.show();
		}
	}
	
	protected void endLoad() {
		if (ecProgressDialog != null) {
			ecProgressDialog.dismiss();
		}
	}
	
	private void init() {
		layoutInflater = LayoutInflater.from(this);
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		gridViewPictures = (GridView) findViewById(R.id.gridview_pictures);
		textViewDirectName = (TextView) findViewById(R.id.textview_direct_name);
		textTitle = (TextView)findViewById(R.id.tv_title);
		textTitle.setText("图片");
		viewBottom = findViewById(R.id.view_bottom);
		linearLayoutBottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		
		picturesGridViewAdapter = new PicturesGridViewAdapter(this);
		gridViewPictures.setAdapter(picturesGridViewAdapter);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		View view = layoutInflater.inflate(R.layout.popwindow_picture_list_view, null);
		listViewPictureDirect = (ListView) view.findViewById(R.id.listview_picture);
		// The popup takes two thirds of the screen height; for example, a 1920 px display gives a
		// 1280 px popup.
		popupWindowPictureDirect = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 2 / 3);
		popupWindowPictureDirect.setOutsideTouchable(true);
		popupWindowPictureDirect.setFocusable(true);
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		popupWindowPictureDirect.setBackgroundDrawable(new BitmapDrawable());
		
		picturesListViewAdapter = new PicturesListViewAdapter(this);
		listViewPictureDirect.setAdapter(picturesListViewAdapter);
		
		ivBack.setOnClickListener(this);
		textViewDirectName.setOnClickListener(this);
		//选择相册
		listViewPictureDirect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ImageBean iamBean = (ImageBean) picturesListViewAdapter.getItem(position);
				String folderName = iamBean.getFolderName();
				// For an unknown folder name the popup stays open and the grid keeps its data, but
				// the label and the list's selection still change.
				if (mGruopMap.containsKey(folderName)) {
					popupWindowPictureDirect.dismiss();
					List<String> picturesPathList = mGruopMap.get(folderName);
					picturesGridViewAdapter.setDataList(picturesPathList);
					picturesGridViewAdapter.notifyDataSetChanged();
				}
				textViewDirectName.setText(folderName);
				picturesListViewAdapter.setSelectFolder(folderName);
			}
		});
		//当选择相册时，popupwindow退出后恢复原背景
		popupWindowPictureDirect.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes the 0.3 dimming applied in onClick when the popup is opened.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
		gridViewPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String path = (String) picturesGridViewAdapter.getItem(position);
				// Position 0 holds the camera placeholder in every group list, so its "path" is a
				// resource id string and is not returned.
				if (position == 0) {
					setResult(PICTURE_CAMERA);
					finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("path", path);
					setResult(PICTURE_SELECT, intent);
					finish();
				}
				AnimTools.exitToRight(PictureSelectActivity.this);
			}
		});
	}
	
	private void displayPictures() {
		// Called only after the scan has stored the all-pictures key, so the map is never empty
		// here and the result is never null.
		imageBeans = subGroupOfImage(mGruopMap);
		picturesListViewAdapter.setDataList(imageBeans);
		picturesListViewAdapter.notifyDataSetChanged();
		String allKey = getString(R.string.all_pictures);
		if (mGruopMap.containsKey(allKey)) {
			popupWindowPictureDirect.dismiss();
			List<String> picturesPathList = mGruopMap.get(allKey);
			picturesListViewAdapter.setSelectFolder(allKey);
			picturesGridViewAdapter.setDataList(picturesPathList);
			picturesGridViewAdapter.notifyDataSetChanged();
		}
		textViewDirectName.setText(allKey);
	}
	
	private void getImages() {
		// Without mounted external storage, no scan or display message is sent and the grid stays
		// empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		
		handler.sendEmptyMessage(START_LOAD);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				/**所有图片*/
                String allPictures = getString(R.string.all_pictures);  
                //添加照片
                List<String> allchileList = new ArrayList<String>();
                // Index 0 of every group list is this placeholder, which is why subGroupOfImage
                // subtracts one from each size and takes the cover image from index 1.
                allchileList.add(String.valueOf(R.drawable.ic_camera));
                mGruopMap.put(allPictures, allchileList);
                /**只查询jpeg和png的图片*/
				Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				
				// Keeps only image/jpeg and image/png rows, sorted ascending by modification time,
				// so each list runs from oldest to newest after the placeholder.
				Cursor mCursor = mContentResolver.query(mImageUri, null, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, Media.DATE_MODIFIED);
				while (mCursor.moveToNext()) {
					//获取图片的路径   
                    String path = mCursor.getString(mCursor.getColumnIndex(Media.DATA));
					//获取该图片的父路径名    
                    String parentName = new File(path).getParentFile().getName();
                    /**根据父路径名将图片放入到mGruopMap中 */
                    if (!mGruopMap.containsKey(parentName)){
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(String.valueOf(R.drawable.ic_camera));
                        chileList.add(path);
                        mGruopMap.put(parentName, chileList);
                    }else{
                        mGruopMap.get(parentName).add(path);
                    }
                    // Every image is also added to the all-pictures list, whatever its folder.
                    mGruopMap.get(allPictures).add(path);
				}
				mCursor.close();   
                //通知Handler扫描图片完成  
                handler.sendEmptyMessage(END_LOAD);  
				// END_LOAD is queued before DISPLAY_PICTURES, so the dialog is dismissed before
				// the lists are filled.
				handler.sendEmptyMessage(DISPLAY_PICTURES);
			}
		}).start();
	}
	// Builds one list entry per group, with the all-pictures group first and the remaining folders
	// after it in HashMap iteration order. Each count is the list size minus the placeholder; for
	// example, a folder with three photos has a list of size 4 and gets a count of 3, with its
	// oldest photo at index 1 as the cover.
	private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();
        String allPictureKey = getString(R.string.all_pictures);
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        ImageBean mImageBean;
        List<String> value;
        /**所有照片*/
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            // The first pass only looks for the all-pictures entry and stops once it has been
            // added, so that entry always comes first.
            if(!key.equals(allPictureKey)){
            	continue;
            }
            mImageBean = new ImageBean();
            value = entry.getValue();
            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size() - 1);
            // With no images, the all-pictures list holds only the placeholder, so its count is 0
            // and the cover falls back to the camera id.
            if (value.size() >= 2) {
            	mImageBean.setTopImagePath(value.get(1));
			}else{
				mImageBean.setTopImagePath(value.get(0));
			}
            list.add(mImageBean);
            break;
        }
        it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            if(!key.equals(allPictureKey)){
            	//Map以相册名称将图片分好类,根据相册整理图片
                mImageBean = new ImageBean();
                value = entry.getValue();
                mImageBean.setFolderName(key);
                mImageBean.setImageCounts(value.size() - 1);
                // Folder lists are created holding the placeholder plus their first path, so they
                // always have at least two entries and index 1 exists.
                mImageBean.setTopImagePath(value.get(1));
                if (value.size() >= 2) {
                	mImageBean.setTopImagePath(value.get(1));
				}else{
					mImageBean.setTopImagePath(value.get(0));
				}
                list.add(mImageBean);
            }
            
        }
        return list;
    }
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.textview_direct_name:
			// Dims the activity window to 30% opacity while the folder popup is shown.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			
			// y is the screen height minus the popup height and the bottom bar's height; for
			// example, 1920 - 1280 - 150 = 490, which places the popup's bottom edge just above
			// the bar.
			int y = screenHeight - popupWindowPictureDirect.getHeight();
			y = y - linearLayoutBottom.getHeight();
			popupWindowPictureDirect.showAtLocation(viewBottom, Gravity.TOP , 0, y);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super finishes the activity, then the same exit animation as the back icon is applied.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

/*
 * Lets a student choose a special-bonus project, attach up to five images from an album picker or
 * the camera, and submit the record. Existing record data, the project list and the review flag
 * are read from public static fields and cleared again in onDestroy. onCreate wires the views,
 * then creates the dialogs and submit helper, then fills the controls from that static state; a
 * reviewed record (sfsh == 1) turns the page read-only. Images come back through onActivityResult,
 * which also drives the camera round trip and applies edits made on the preview screen. Submission
 * goes through a confirm dialog, builds a SaveTsjf from the selected project, the stored account
 * and the gallery, and on success finishes with result code RESULT.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.zhcp.tsjf.SaveTsjf;
import com.jalrobex.entity.zhcp.tsjf.TsjfBean;
import com.jalrobex.entity.zhcp.tsjf.Tsjfxm;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.SpecialBonusUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialBonusActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Passed to setResult after a successful submit. It is a custom code, not RESULT_OK, so the
	 * caller has to check for this value.
	 */
	public static final int RESULT = 1000;	//提交后的返回值
	
	/**
	 * Static fields outlive the activity, so onDestroy resets them; a reviewed flag or record from
	 * one visit would otherwise carry over into the next.
	 */
	public static TsjfBean tsjfBean;	//特殊加分实体类
	public static List<Tsjfxm> tsjfxms; //项目名称实体类
	public static int sfsh = 0;	//是否审核过：1：表示审核过，0：表示没有审核过
	
	/**
	 * For the camera this holds the target file path created before the camera starts, so the
	 * request-13 result can tell which file to add.
	 */
	private String pictureXPath; //图片地址

	// 控件
	private ImageView imageViewBack;
	private TextView tvTitle;
	private LinearLayout linearLayoutXmmc;
	private TextView textViewXmmc;
	private LinearLayout linearLayoutStatus;
	private TextView textViewShzt;
	private Button buttonAdd;
	private HorizontalListView horizontalListView;
	private Button buttonSubmit;

	// ListView适配器
	private GalleryAdapter galleryAdapter;

	/**
	 * -1 means no project is chosen. Otherwise it is an index into both tsjfxms and the dialog
	 * menu, which are built in the same order.
	 */
	private int indexXmmc = -1;
	private SimpleListDialog simpleListDialogXm;

	private ECProgressDialog ecProgressDialog; //加载对话框
	private SpecialBonusUtils specialBonusUtils;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_bonus);

		initView(); // 初始化View
		initResources(); // 初始化资源
		initViewData(); // 初始化控件数据
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("特殊加分");

		linearLayoutXmmc = (LinearLayout) findViewById(R.id.linearLayout_xmmx);
		textViewXmmc = (TextView) findViewById(R.id.textview_project_name);

		linearLayoutStatus = (LinearLayout) findViewById(R.id.linearLayout_status);
		textViewShzt = (TextView) findViewById(R.id.textview_shzt);

		// 附件
		buttonAdd = (Button) findViewById(R.id.button_add);
		horizontalListView = (HorizontalListView) findViewById(R.id.listview_attachment);
		
		buttonSubmit = (Button) findViewById(R.id.button_submit);

		// 附件
		galleryAdapter = new GalleryAdapter(this);
		horizontalListView.setAdapter(galleryAdapter);

		// 设置监听事件
		imageViewBack.setOnClickListener(this);
		linearLayoutXmmc.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		
		//附件item的点击事件
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Sends the whole image list, the tapped position and the delete flag to the
				// preview screen. Its edited list comes back as resultCode PREVIEW_IMAGE.
				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
						.getGalleryImageviewBeans();
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), PreviewImageActivity.class);
				intent.putExtra("IS_CAN_DELETE",
						galleryAdapter.getIsCanDelete()); //true：可以删除附件，false：不可以删除附件
				intent.putExtra("SELECT_POSISION", position);
				Bundle bundle = new Bundle();
				// The runtime list must be Serializable, or this cast throws ClassCastException.
				bundle.putSerializable("path",
						(Serializable) galleryImageviewBeans);
				intent.putExtra("path", bundle);
				startActivityForResult(intent, 100);
				AnimTools.rightToLeft(SpecialBonusActivity.this);
			}
		});

	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		//加载对话框
		ecProgressDialog = new ECProgressDialog(this,R.string.loading);
		
		specialBonusUtils = new SpecialBonusUtils(this);

		// 项目名称
		simpleListDialogXm = new SimpleListDialog(this);

		simpleListDialogXm
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String result) {
						// The dialog position is kept alongside the shown name because
						// submitAction looks up the project by index, not by text.
						textViewXmmc.setText(result);
						indexXmmc = position;
					}
				});

	}

	/**
	 * 初始化控件数据
	 */
	private void initViewData() {
		// Any exception stops the remaining steps and is only printed, which can leave the page
		// partly filled.
		try {
			// 项目名称
			if (tsjfxms != null && tsjfxms.size() > 0) {
				List<String> menuList = new ArrayList<>();
				for (Tsjfxm tsjfxm : tsjfxms) {
					menuList.add(tsjfxm.getXmmc());
				}
				// Menu entries mirror tsjfxms one for one, so a dialog position equals a list
				// index.
				simpleListDialogXm.setMenuList(menuList);
			}

			if (tsjfBean != null) {
				// 状态
				linearLayoutStatus.setVisibility(View.VISIBLE);
				String tsjfxmzj = tsjfBean.getTsjfxmzj();
				

				// A reviewed record blocks attachment deletion, removes the project picker's click
				// listener and hides the add and submit buttons.
				if (SpecialBonusActivity.sfsh == 1) {
					galleryAdapter.setCanDelete(false);
					linearLayoutXmmc.setOnClickListener(null);
					buttonAdd.setVisibility(View.GONE);
					buttonSubmit.setVisibility(View.GONE);
					textViewShzt.setText(R.string.shtg);
				} else {
					textViewShzt.setText(R.string.wsh);
				}

				// 项目名称
				textViewXmmc
						.setText(XgUtils.getTsjfXmmc(tsjfxmzj, tsjfxms));
				if (tsjfxms != null && tsjfxms.size() > 0) {
					// There is no break, so the last project with a matching key wins; if none
					// matches, indexXmmc stays -1. A null tsjfxmzj throws here, and the outer
					// catch then skips attachment loading.
					for (int i = 0; i < tsjfxms.size(); i++) {
						Tsjfxm tsjfxm = tsjfxms.get(i);
						if (tsjfxmzj.equals(tsjfxm.getTsjfxmzj())) {
							indexXmmc = i;
						}
					}
				}

				// 附件
				List<AttachmentDown> attachments = tsjfBean.getFj();
				// Server attachments are turned into gallery beans through XgUtils so they show
				// like local images.
				List<GalleryImageviewBean> galleryImageviewBeans = XgUtils
						.saveAttachement(SpecialBonusActivity.this,
								attachments);
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
			
			// Runs with or without a loaded record, passing -1 when nothing is selected.
			simpleListDialogXm.setSelected(indexXmmc); //设置默认值
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		tsjfBean = null;
		tsjfxms = null;
		sfsh = 0;
		super.onDestroy();
	}

	/**
	 * 添加附件事件
	 */
	private void addAttachmentAction() {
		// At 5 images the limit message is formatted with 5 and the picker is not opened.
		if (galleryAdapter.getCount() >= 5) {
			String max_num = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(max_num,5));
			return;
		}
		// Cleared so a path from an earlier pick is not reused if the picker returns nothing.
		pictureXPath = null;
		// 打开相册选择图片
		Intent intent = new Intent(this,
				PictureSelectActivity.class);
		startActivityForResult(intent, 10);

	}
	
	/**
	 * 显示提交确认对话框
	 */
	private void showSubmitDialog(){
		// Checks the shown text, not indexXmmc. If the text is set while the index is -1,
		// tsjfxms.get throws in submitAction, and its catch reports failure.
		String xmmc = textViewXmmc.getText().toString();
		if(TextUtils.isEmpty(xmmc)){
			ToastUtil.showMessage("请选择项目名称");
			return;
		}
		
		ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(this, R.string.sumbit_confirm,
				null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						submitAction();
					}
				});
		ecAlertDialog.show();
	}

	/**
	 * 提交事件
	 */
	private void submitAction() {
		try {
			ecProgressDialog.show();
			
			// A null tsjfxms or an index of -1 throws here and lands in the catch below.
			Tsjfxm xm = tsjfxms.get(indexXmmc);
			// The account stored under the "account" preference key is sent as the student number.
			String account = SharedPreferencesUtils.getInstances(this).getString("account");
			
			SaveTsjf saveTsjf = new SaveTsjf();
			saveTsjf.setDpxsxh(account);// 设置学号
			saveTsjf.setTsjfxmzj(xm.getTsjfxmzj());// 设置项目名称ID
			
			// zj is copied only when a record was loaded; for a new entry it stays unset.
			if(tsjfBean != null){
				saveTsjf.setZj(tsjfBean.getZj());
			}
			// 设置附件
			List<GalleryImageviewBean> gallerys = galleryAdapter.getGalleryImageviewBeans();
			List<Attachment> attachments = XgUtils.getAttachments(gallerys);
			saveTsjf.setFj(attachments);
			
			specialBonusUtils.submitSpecialBonus(saveTsjf,
					new SpecialBonusUtils.SubmitSpecialBonusRequestListener() {

						@Override
						public void submitSpecialBonus(int result) {
							ecProgressDialog.dismiss();
							// 1 means success, 2 means the project was already submitted, and any
							// other value means failure.
							if(result == 1){
								ToastUtil.showMessage(R.string.submit_success);
								//设置返回值
								setResult(RESULT);
								//关闭页面
								finish();
								AnimTools.exitToRight(SpecialBonusActivity.this);
							}else if(result == 2){
								//此项目不能重复提交
								ToastUtil.showMessage(R.string.notrepeat_xm);
							}else{
								ToastUtil.showMessage(R.string.submit_failed);
							}
						}
					});
		} catch (Exception e) {
			// The dialog is dismissed here because the request callback never runs when building
			// or sending the request throws.
			ecProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.submit_failed);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.linearLayout_xmmx: //项目名称
			simpleListDialogXm.show();
			break;
		case R.id.button_add: //添加附件
			addAttachmentAction();
			// The animation plays even when addAttachmentAction returned early at the image limit.
			AnimTools.rightToLeft(this);
			break;
		case R.id.button_submit: //提交
			showSubmitDialog();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The picker's choice is read from resultCode, PICTURE_SELECT for an album image and
			// PICTURE_CAMERA for a camera request. The camera's own return is matched by request
			// code 13 with RESULT_OK.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {// 判断返回图片路径是否为null
					// 判断文件是否存在
					if (!galleryAdapter.isExits(pictureXPath)) {
						// 添加到ListView中
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// 打开系统摄像头
				pictureXPath = FilesUtils.getPictureXDirect(this)
						+ System.currentTimeMillis() + ".jpg";
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(pictureXPath));
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent1, 13);
			} else if (requestCode == 13 && resultCode == RESULT_OK) {
				// The camera saved to the path chosen before launch; duplicates are rejected
				// through isExits, the same check used for album picks.
				if (!TextUtils.isEmpty(pictureXPath)) {// 判断返回图片路径是否为null
					// 判断文件是否存在
					if (!galleryAdapter.isExits(pictureXPath)) {
						// 添加到ListView中
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) { // 点击图片浏览
				// The preview screen may have deleted images, so its returned list replaces the
				// gallery contents outright.
				Bundle bundle = data.getBundleExtra("path");
				@SuppressWarnings("unchecked")
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundle
						.getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Failures, such as a null data Intent on a picker result, are only printed, and the
			// gallery stays unchanged.
			e.printStackTrace();
		}

		// Runs after every branch, whatever result was handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows a student's free-training application form, or switches it to a read-only view of the
 * review status when an existing application record comes back. onCreate binds the views, builds
 * the dialogs and the request helper, then starts two independent requests: one for the
 * application record and one for its attachments, each with its own progress dialog. Attachment
 * images live in galleryAdapter, which is shared by the add button, the picture-select and camera
 * results, the preview screen and submission. Submission needs a non-empty reason and a
 * confirmation, and sends the adapter's images as attachments.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.freetraining.InsertJxglMxsq;
import com.jalrobex.entity.freetraining.Jxglmxsq;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.FreeTrainingApplicationUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 自由培养申请Activity
 */
@SuppressLint("SimpleDateFormat")
public class FreeTrainingApplicationActivity extends Activity implements View.OnClickListener {
	private ImageView imageViewBack;
	private TextView textViewtitle;
	private EditText edittextApplayLy;
	private Button buttonSubmit;
	private LinearLayout linearLayoutXn;
	private TextView textViewXn;
	private LinearLayout linearLayoutShxx;
	private TextView textviewShzt;
	private TextView textviewSfspqbtg;
	private TextView textviewSfjrsplc;
	/**
	 * Used for both the record request and submission, so both show the same submitting text.
	 */
	private ECProgressDialog ecProgressDialog;
	private ECProgressDialog ecProgressDialogAttachement;
	private GalleryAdapter galleryAdapter;
	/**
	 * Path of the image just picked, or the file the camera was told to write to; it must survive
	 * from launching the camera (request 13) until that result arrives.
	 */
	private String pictureXPath;
	private FreeTrainingApplicationUtils freeTrainingApplicationUtils;
	/**
	 * First record returned by the server; once set, the screen becomes read-only.
	 */
	private Jxglmxsq jxglmxsq;
	private Button buttonAdd;
	private HorizontalListView horizontalListViewAttachment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_training_application);
		initView();
		// Must run before the two requests below, since they use the dialogs and the helper it
		// creates.
		initResources();
		getIntentData();
		// Both requests are in flight together and their callbacks may arrive in either order;
		// each only dismisses its own dialog.
		startRequestData();
		startRequestAttachement();
	}

	/**
	 * 初始控件
	 */
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewtitle = (TextView) findViewById(R.id.tv_title);
		edittextApplayLy = (EditText) findViewById(R.id.edittext_applay_ly);
		buttonSubmit = (Button) findViewById(R.id.btn_do_something);
		buttonAdd = (Button) findViewById(R.id.button_add);
		horizontalListViewAttachment = (HorizontalListView) findViewById(R.id.listview_attachment);
		linearLayoutXn = (LinearLayout) findViewById(R.id.linearLayout_xn);
		textViewXn = (TextView) findViewById(R.id.textview_xn);
		linearLayoutShxx = (LinearLayout) findViewById(R.id.linearLayout_shxx);
		textviewShzt = (TextView) findViewById(R.id.textview_shzt);
		textviewSfspqbtg = (TextView) findViewById(R.id.textview_sfspqbtg);
		textviewSfjrsplc = (TextView) findViewById(R.id.textview_sfjrsplc);

		galleryAdapter = new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);

		imageViewBack.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);

		// 设置Item的点击事件
		horizontalListViewAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// 启动预览界面
					List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();

					Intent intent = new Intent();
					intent.setClass(FreeTrainingApplicationActivity.this.getBaseContext(), PreviewImageActivity.class);

					Bundle bundle = new Bundle();
					// 把list传递过去
					bundle.putSerializable("path", (Serializable) galleryImageviewBeans);
					intent.putExtra("path", bundle);

					intent.putExtra("SELECT_POSISION", position);
					intent.putExtra("IS_CAN_DELETE", galleryAdapter.getIsCanDelete());
					startActivityForResult(intent, 100);
					AnimTools.rightToLeft(FreeTrainingApplicationActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始资源
	 */
	private void initResources() {
		ecProgressDialog = new ECProgressDialog(this, R.string.submiting);
		ecProgressDialogAttachement = new ECProgressDialog(this, R.string.search_attachementing);
		freeTrainingApplicationUtils = new FreeTrainingApplicationUtils(this);
	}

	/**
	 * 获取Intent传递的数据
	 */
	private void getIntentData() {
		String title = getIntent().getStringExtra("title");
		textViewtitle.setText(title);
	}

	/**
	 * 开始请求数据
	 */
	private void startRequestData() {
		ecProgressDialog.show();
		freeTrainingApplicationUtils.getJxglmxsq(new FreeTrainingApplicationUtils.JxglmxsqRequestListener() {
			@Override
			public void getJxglmxsqSuccess(List<Jxglmxsq> jxglmxsqs) {
				ecProgressDialog.dismiss();
				try {
					// Only the first record is used; an empty list throws here, the exception is
					// caught, and the form stays editable.
					jxglmxsq = jxglmxsqs.get(0);
					initViewData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getJxglmxsqFailed() {
				ecProgressDialog.dismiss();
			}
		});

	}

	/**
	 * 开始请求附件
	 */
	private void startRequestAttachement() {
		ecProgressDialogAttachement.show();
		freeTrainingApplicationUtils.getAttachement(new FreeTrainingApplicationUtils.JxglAttachementRequestListener() {
			@Override
			public void getAttachementSuccess(List<AttachmentDown> attachmentDowns) {
				if (attachmentDowns != null && attachmentDowns.size() > 0) {
					try {
						// Converts the downloaded attachments into gallery beans; the adapter is
						// replaced only if at least one bean results, otherwise its current list
						// is kept.
						List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(getBaseContext(), attachmentDowns);
						if (galleryImageviewBeans.size() > 0) {
							galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
							galleryAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Dismissed after the conversion even if it threw, because the exception is caught
				// above.
				ecProgressDialogAttachement.dismiss();
			}

			@Override
			public void getAttachementFailed() {
				ecProgressDialogAttachement.dismiss();
			}
		});

	}

	/**
	 * 初始界面数据
	 */
	private void initViewData() {
		if (jxglmxsq != null) {
			linearLayoutShxx.setVisibility(View.VISIBLE);
			linearLayoutXn.setVisibility(View.VISIBLE);
			// Hiding add and submit and turning off deletion makes the record view-only; the
			// delete flag also reaches the preview screen through IS_CAN_DELETE.
			buttonAdd.setVisibility(View.GONE);
			buttonSubmit.setVisibility(View.GONE);

			galleryAdapter.setCanDelete(false);

			textViewXn.setText(jxglmxsq.getXn());
			textviewShzt.setText(jxglmxsq.getShzt());
			edittextApplayLy.setText(jxglmxsq.getMxsqyy());

			edittextApplayLy.clearFocus();
			edittextApplayLy.setEnabled(false);

			// The flags are ints; only 1 shows yes, and 0 or any other value shows no.
			if (jxglmxsq.getSfspqbtg() == 1) {
				textviewSfspqbtg.setText(R.string.yes);
			} else {
				textviewSfspqbtg.setText(R.string.no);
			}

			if (jxglmxsq.getSfjrsplc() == 1) {
				textviewSfjrsplc.setText(R.string.yes);
			} else {
				textviewSfjrsplc.setText(R.string.no);
			}
		}
	}

	/**
	 * 添加附件事件
	 */
	private void addAttachmentAction() {
		// Caps the gallery at 5 images; the format string gets 5 inserted, so the toast names the
		// limit.
		if (galleryAdapter.getCount() >= 5) {
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
			return;
		}
		// Cleared so a path from an earlier pick cannot be added again if the selector returns
		// nothing.
		pictureXPath = null;
		Intent intent = new Intent(this, PictureSelectActivity.class);
		startActivityForResult(intent, 10);
		AnimTools.rightToLeft(this);
	}

	/**
	 * 显示提交对话框
	 */
	private void showSubmitDailog() {
		String ly = edittextApplayLy.getText().toString();
		// TextUtils.isEmpty only rejects null or zero length, so a reason made of spaces still
		// reaches the confirm dialog.
		if (TextUtils.isEmpty(ly)) {
			ToastUtil.showMessage(R.string.input_sqly);
		} else {
			ECAlertDialog builder = ECAlertDialog.buildAlert(this, R.string.sumbit_confirm, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					submitAction();
				}
			});
			builder.show();
		}
	}

	/**
	 * 提交自由培养申请事件
	 */
	private void submitAction() {
		ecProgressDialog.show();
		// The student number is read from the account value stored in shared preferences.
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String ly = edittextApplayLy.getText().toString();

		InsertJxglMxsq insertJxglMxsq = new InsertJxglMxsq();
		insertJxglMxsq.setMxsqyy(ly);
		insertJxglMxsq.setXh(xh);

		// Date.getYear counts years from 1900, so adding 1900 gives the calendar year, e.g. 125
		// becomes 2025.
		insertJxglMxsq.setXn(String.valueOf(1900 + new Date().getYear()));

		List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
		// All images currently in the adapter, including any downloaded attachments, are converted
		// and sent.
		List<Attachment> attachments = XgUtils.getAttachments(galleryImageviewBeans);
		insertJxglMxsq.setFj(attachments);

		freeTrainingApplicationUtils.submitMxsq(insertJxglMxsq, new FreeTrainingApplicationUtils.SubmitMxsqRequestListener() {
			@Override
			public void submitMxsq(int status) {
				ecProgressDialog.dismiss();
				if (status == 1) {
					ToastUtil.showMessage(R.string.submit_success);
					// 成功，的退出该页面
					FreeTrainingApplicationActivity.this.finish();
					AnimTools.exitToRight(FreeTrainingApplicationActivity.this);
				} else if (status == 2) {
					ToastUtil.showMessage(R.string.notrepeat);
				} else {
					ToastUtil.showMessage(R.string.submit_failed);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add:
			addAttachmentAction();
			break;
		case R.id.btn_do_something:
			showSubmitDailog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Select, camera and preview returns are told apart by resultCode; only the camera's
			// own return is matched by requestCode 13.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// isExits blocks adding the same path twice; a duplicate only shows the
					// file-exists toast.
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The selector asked for the camera: a path made from the picture directory plus
				// the current millisecond time and .jpg is stored, and the camera writes its image
				// there through EXTRA_OUTPUT rather than returning it in the intent.
				pictureXPath = FilesUtils.getPictureXDirect(this) + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13) {
				// Only RESULT_OK together with the stored path adds the photo; a cancelled capture
				// leaves the gallery unchanged.
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// 从预览界面返回的list数据
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any failure here, such as a null data intent, is only logged, and the gallery keeps
			// its previous state.
			e.printStackTrace();
		}
		// Runs after the local handling, whatever branch was taken or failed.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Shows one disciplinary record passed in by intent and lets the student file an appeal: a reason
 * text plus picture attachments. onCreate builds the views and gallery adapter, then the dialog
 * and helper, then reads the two beans under WJXX and XSXX, then fills the fields. setViewData
 * picks editable or read-only mode from getFcjd. startRequestFjLyData then fetches any stored
 * appeal for the record's getCfzj; if one exists, it forces read-only mode and shows that appeal's
 * text and attachments. Attachments come from PictureSelectActivity or the camera through
 * onActivityResult, and tapping one opens PreviewImageActivity. Submitting goes through a confirm
 * dialog to submitAction.
 */
package com.jalrobex.view.discover.science.engineering.wjcf;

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
import com.jalrobex.entity.wjcf.DisciplinaryActionInfosBean;
import com.jalrobex.entity.wjcf.DisciplinaryActionStudentBean;
import com.jalrobex.entity.wjcf.InsertWjcfss;
import com.jalrobex.entity.wjcf.WjFjResultBean;
import com.jalrobex.entity.wjcf.WjcfSssqly;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.UserInfoUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.DisciplinaryActionUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.time.TimeFormatUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DisciplinaryActionAppealDetailsActivity extends Activity
		implements View.OnClickListener {
	private ImageView imageViewBack;
	private TextView tvTitle;
	private Button btnSubmi;
	private HorizontalListView horizontalListViewAttachment;
	private Button buttonAddAttachment;

	private TextView textviewXm;
	private TextView textviewXn;
	private TextView textviewWjrq;
	private TextView textviewCfjd;
	private TextView textviewCfly;
	private TextView textviewCfyj;
	private TextView textviewCfrq;
	private TextView textviewWjss;
	private EditText edittextSsly;
	/**
	 * Path of the picture being added. The camera branch sets it before launching the camera, and
	 * the request-13 result reads it back, because the camera's result Intent is never consulted.
	 */
	private String pictureXPath;
	private TextView textviewShzt;
	private TextView textviewFcjd;
	private TextView textviewJdsm;
	private TextView textviewSffc;
	private TextView textviewSfspqbtg;

	/**
	 * First entry of the stored appeal returned by getWjssFj. It stays null unless that request
	 * succeeds with at least one entry.
	 */
	private WjcfSssqly wjcfSssqly;

	private LinearLayout linearLayoutSsly;
	/**
	 * submitAction replaces this with a "submitting" dialog, so later callbacks dismiss whichever
	 * dialog the field holds at that moment.
	 */
	private ECProgressDialog ecProgressDialog;
	private DisciplinaryActionUtils disciplinaryActionUtils;

	private View viewCfjd;
	/**
	 * 学生信息对象
	 */
	private DisciplinaryActionStudentBean disciplinaryActionStudentBean;
	/**
	 * Intent extra keys for the student bean and the record bean. LiftingSanctionsApplyActivity
	 * also uses them when it starts its detail screen.
	 */
	public static final String XSXX = "XSXX";
	public static final String WJXX = "wjxx";
	/**
	 * 违纪处分信息对象
	 */
	private DisciplinaryActionInfosBean disciplinaryActionInfosBean;

	private GalleryAdapter galleryAdapter;

	/**
	 * The call order matters. initView must come first because setViewData uses galleryAdapter and
	 * the views. getIntentData must precede setViewData and startRequestFjLyData, which
	 * dereference both beans. initResources must precede the request, which shows the progress
	 * dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disciplinary_action_appeal_details);
		initView();
		initResources();
		getIntentData();
		setViewData();
		startRequestFjLyData();
	}

	private void initResources() {
		this.ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		this.disciplinaryActionUtils = new DisciplinaryActionUtils(this);
	}

	private void initView() {
		this.imageViewBack = (ImageView) findViewById(R.id.iv_back);
		this.tvTitle = (TextView) findViewById(R.id.tv_title);
		this.tvTitle.setText("违纪处分申诉");
		this.btnSubmi = (Button) findViewById(R.id.btn_do_something);
		this.horizontalListViewAttachment = (HorizontalListView) findViewById(R.id.listview_attachment);
		this.buttonAddAttachment = (Button) findViewById(R.id.button_add_attachment);

		this.textviewXm = (TextView) findViewById(R.id.textview_xm);
		this.textviewXn = (TextView) findViewById(R.id.textview_xn);
		this.textviewWjrq = (TextView) findViewById(R.id.textview_wjrq);
		this.textviewCfjd = (TextView) findViewById(R.id.textview_cfjd);
		this.textviewCfly = (TextView) findViewById(R.id.textview_cfly);
		this.textviewCfyj = (TextView) findViewById(R.id.textview_cfyj);
		this.textviewCfrq = (TextView) findViewById(R.id.textview_cfrq);
		this.textviewWjss = (TextView) findViewById(R.id.textview_wjss);
		this.edittextSsly = (EditText) findViewById(R.id.edittext_ssly);

		this.viewCfjd = findViewById(R.id.view_fcjd);
		this.textviewShzt = (TextView) findViewById(R.id.textview_shzt);
		this.textviewFcjd = (TextView) findViewById(R.id.textview_fcjd);
		this.textviewJdsm = (TextView) findViewById(R.id.textview_jdsm);
		this.textviewSffc = (TextView) findViewById(R.id.textview_sffc);
		this.textviewSfspqbtg = (TextView) findViewById(R.id.textview_sfspqbtg);

		this.linearLayoutSsly = (LinearLayout) findViewById(R.id.linearLayout_ssly);

		galleryAdapter = new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);

		imageViewBack.setOnClickListener(this);
		btnSubmi.setOnClickListener(this);
		buttonAddAttachment.setOnClickListener(this);
		// Opens the preview on the full attachment list at the tapped position and passes whether
		// deletion is allowed. The edited list comes back through the PREVIEW_IMAGE branch of
		// onActivityResult, which matches on result code rather than on request 0x64.
		horizontalListViewAttachment
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
									.getGalleryImageviewBeans();
							Intent intent = new Intent();
							intent.setClass(getBaseContext(),
									PreviewImageActivity.class);
							final Bundle mbundle = new Bundle();
							// The list is cast to Serializable and wrapped in a Bundle under
							// "path". onActivityResult reads the returned list back through the
							// same key pair.
							mbundle.putSerializable("path",
									(Serializable) galleryImageviewBeans);
							intent.putExtra("path", mbundle);
							intent.putExtra("SELECT_POSISION", position);
							intent.putExtra("IS_CAN_DELETE",
									galleryAdapter.getIsCanDelete());
							startActivityForResult(intent, 0x64);
							AnimTools
									.rightToLeft(DisciplinaryActionAppealDetailsActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void getIntentData() {
		this.disciplinaryActionInfosBean = (DisciplinaryActionInfosBean) getIntent()
				.getSerializableExtra(WJXX);

		this.disciplinaryActionStudentBean = (DisciplinaryActionStudentBean) getIntent()
				.getSerializableExtra(XSXX);
	}

	/**
	 * Asks the server for an already stored appeal of this record, keyed by the record's getCfzj.
	 * The progress dialog stays up until either callback dismisses it.
	 */
	private void startRequestFjLyData() {
		this.ecProgressDialog.show();
		String cfzj = disciplinaryActionInfosBean.getCfzj();

		disciplinaryActionUtils.getWjssFj(cfzj,
				new DisciplinaryActionUtils.WjcfFjRequestListener() {

					@Override
					public void getFlLySuccess(WjFjResultBean wjFjResultBean) {
						// 申诉段请求数据响应
						ecProgressDialog.dismiss();
						// Only a non-empty list switches to read-only mode, overriding the
						// editable mode setViewData may have chosen. A null or empty result leaves
						// the screen as setViewData set it.
						if (wjFjResultBean != null
								&& wjFjResultBean.getWjcfSssqly() != null
								&& wjFjResultBean.getWjcfSssqly().size() > 0) {
							viewCfjd.setVisibility(View.VISIBLE);
							btnSubmi.setVisibility(View.GONE);
							buttonAddAttachment.setVisibility(View.GONE);
							galleryAdapter.setCanDelete(false);
							edittextSsly.clearFocus();
							edittextSsly.setEnabled(false);

							// Only the first stored appeal is shown; any further entries are
							// ignored.
							wjcfSssqly = wjFjResultBean.getWjcfSssqly().get(0);

							displayFjLy();
						}

					}

					@Override
					public void getFlLyFailed() {
						ecProgressDialog.dismiss();
						ToastUtil
								.showMessage(R.string.request_data_failed);
					}
				});

	}

	/**
	 * 显示附件段理由段
	 */
	private void displayFjLy() {
		// Does nothing until wjcfSssqly has been set by a successful fetch.
		if (this.wjcfSssqly != null) {

			String ssly = wjcfSssqly.getSsly();
			edittextSsly.setText(ssly);
			if (ssly != null) {
				// Places the cursor after the loaded text; a null reason is skipped because it has
				// no length.
				edittextSsly.setSelection(ssly.length());
			}

			List<AttachmentDown> attachmentDowns = wjcfSssqly.getFj();
			// Converts the server attachment list into the bean list the gallery adapter displays.
			List<GalleryImageviewBean> galleryImageviewBeans = XgUtils
					.saveAttachement(this, attachmentDowns);
			galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
			galleryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The whole method is inside one try block. An exception such as a null bean stops filling the
	 * remaining fields, and the exception is only printed.
	 */
	private void setViewData() {
		try {
			this.textviewXm.setText(this.disciplinaryActionStudentBean.getXm());
			String xbbm = this.disciplinaryActionStudentBean.getXbm();
			UserInfoUtils.getXbmc(xbbm);

			this.textviewXn.setText(this.disciplinaryActionInfosBean.getXn());
			this.textviewWjrq.setText(this.disciplinaryActionInfosBean
					.getWjrq());
			String cfjd = this.disciplinaryActionInfosBean.getCfjd();
			// An empty code is shown as "" instead of being passed to getCfjdmc.
			if (!TextUtils.isEmpty(cfjd)) {
				cfjd = UserInfoUtils.getCfjdmc(cfjd);
			} else {
				cfjd = "";
			}

			this.textviewCfjd.setText(cfjd);
			this.textviewCfly.setText(this.disciplinaryActionInfosBean
					.getCfly());
			this.textviewCfyj.setText(this.disciplinaryActionInfosBean
					.getCfyj());
			this.textviewCfrq.setText(this.disciplinaryActionInfosBean
					.getCfrq());
			this.textviewWjss.setText(this.disciplinaryActionInfosBean
					.getWjss());

			// A non-empty getFcjd selects read-only mode: no submit or add buttons, no deletion, a
			// disabled reason field, and the review block filled. Any other value selects editable
			// mode.
			String fcjd = this.disciplinaryActionInfosBean.getFcjd();
			if (!TextUtils.isEmpty(fcjd)) {
				viewCfjd.setVisibility(View.VISIBLE);
				btnSubmi.setVisibility(View.GONE);
				buttonAddAttachment.setVisibility(View.GONE);
				galleryAdapter.setCanDelete(false);
				edittextSsly.clearFocus();
				edittextSsly.setEnabled(false);
				// The local cfjd is reused for the getFcjd display name. Its earlier value is
				// already on textviewCfjd, so overwriting it changes nothing shown.
				cfjd = UserInfoUtils.getFcjdmc(fcjd);
				this.textviewFcjd.setText(cfjd);

				this.textviewShzt.setText(this.disciplinaryActionInfosBean
						.getShzt());
				this.textviewJdsm.setText(this.disciplinaryActionInfosBean
						.getJdsm());

				String sffc = this.disciplinaryActionInfosBean.getSffc();

				// Only the exact string "1" shows yes. Null, empty or any other value, for example
				// "0", shows no. The getSfspqbtg check below follows the same rule.
				if (!TextUtils.isEmpty(sffc) && sffc.equals("1")) {
					this.textviewSffc.setText(R.string.yes);
				} else {
					this.textviewSffc.setText(R.string.no);
				}

				String sfspqbtg = this.disciplinaryActionInfosBean
						.getSfspqbtg();
				if (!TextUtils.isEmpty(sfspqbtg) && sfspqbtg.equals("1")) {
					this.textviewSfspqbtg.setText(R.string.yes);
				} else {
					this.textviewSfspqbtg.setText(R.string.no);
				}

			} else {
				// Editable mode. This is the only place linearLayoutSsly is made visible.
				galleryAdapter.setCanDelete(true);
				edittextSsly.requestFocus();
				edittextSsly.setEnabled(true);
				viewCfjd.setVisibility(View.GONE);
				linearLayoutSsly.setVisibility(View.VISIBLE);
				buttonAddAttachment.setVisibility(View.VISIBLE);
				btnSubmi.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The reason is trimmed only for this check: "   " becomes empty, so the input_ssly toast
	 * appears and no dialog opens. Confirming dismisses the dialog and calls submitAction.
	 */
	private void showSubmitDialog() {
		try {
			String ssly = this.edittextSsly.getText().toString();
			ssly = ssly.trim();
			if (TextUtils.isEmpty(ssly)) {
				ToastUtil.showMessage(R.string.input_ssly);
			} else {
				ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,
						R.string.sumbit_confirm, null,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								submitAction();
							}
						});
				buildAlert.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an InsertWjcfss from the record's getCfzj, the reason text, the current formatted
	 * time and the gallery attachments. The reason is read again from the field without the trim
	 * applied in showSubmitDialog.
	 */
	private void submitAction() {
		this.ecProgressDialog = new ECProgressDialog(this, R.string.submiting);
		this.ecProgressDialog.show();

		try {

			InsertWjcfss insertWjcfss = new InsertWjcfss();
			insertWjcfss.setCfzj(this.disciplinaryActionInfosBean.getCfzj());
			insertWjcfss.setSsly(this.edittextSsly.getText().toString());
			insertWjcfss.setSsrq(TimeFormatUtils.getFormatterTime());
			List<GalleryImageviewBean> galleryImageviewBeans = this.galleryAdapter
					.getGalleryImageviewBeans();

			// Turns the gallery beans, whether picked, captured or loaded, into the Attachment
			// list sent with the appeal.
			List<Attachment> attachments = XgUtils
					.getAttachments(galleryImageviewBeans);

			insertWjcfss.setFj(attachments);

			disciplinaryActionUtils.submitWjss(insertWjcfss,
					new DisciplinaryActionUtils.DisciplinaryActionSsRequestListener() {

						@Override
						public void disciplinaryActionSs(int status) {
							ecProgressDialog.dismiss();
							// Status 1 closes the screen with the exit animation. Status 2 shows
							// notrepeat, and any other value shows submit_failed; in both of those
							// cases the screen stays open so the user can try again.
							if (status == 1) {
								ToastUtil
										.showMessage(R.string.submit_success);
								DisciplinaryActionAppealDetailsActivity.this
										.finish();
								AnimTools
										.exitToRight(DisciplinaryActionAppealDetailsActivity.this);
							} else if (status == 2) {
								ToastUtil.showMessage(R.string.notrepeat);
							} else {
								ToastUtil.showMessage(R.string.submit_failed);
							}
						}
					});

		} catch (Exception e) {
			// Reached only if building or sending the request throws. The dialog is dismissed here
			// because no callback will run.
			this.ecProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.submit_failed);
			e.printStackTrace();
		}

	}

	/**
	 * Refuses once the adapter already holds 5 or more items and formats the limit into
	 * image_max_num. Otherwise it clears pictureXPath and opens the picker with request code 10.
	 */
	private void addAttachmentAction() {
		if (galleryAdapter.getCount() >= 5) {
			String string = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(string, 5));
		} else {
			this.pictureXPath = null;
			Intent intent = new Intent(this, PictureSelectActivity.class);
			startActivityForResult(intent, 10);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	/**
	 * The add-attachment case plays the slide animation right after the picker is requested.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add_attachment:
			addAttachmentAction();
			AnimTools.rightToLeft(this);
			break;
		case R.id.btn_do_something:
			showSubmitDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Branches are matched top to bottom, mostly by result code. PICTURE_SELECT and PICTURE_CAMERA
	 * come from the picker and PREVIEW_IMAGE from the preview. Only the camera's own return is
	 * matched on request code 13 together with RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				this.pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(this.pictureXPath)) {
					// A path already in the adapter triggers the file_exits toast and is not added
					// a second time.
					if (galleryAdapter.isExits(this.pictureXPath)) {
						ToastUtil.showMessage(R.string.file_exits);
					} else {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(this.pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}
				}

			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// Builds the target file as the picture directory plus current milliseconds plus
				// ".jpg". For example, 123 ms gives "<dir>123.jpg". The camera is told to write
				// the photo there.
				this.pictureXPath = FilesUtils
						.getPictureXDirect(DisciplinaryActionAppealDetailsActivity.this) + System.currentTimeMillis() + ".jpg";
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(this.pictureXPath)));

				startActivityForResult(cameraIntent, 13);
			} else if (requestCode == 13 && resultCode == RESULT_OK) {
				// Uses the path stored in the PICTURE_CAMERA branch, since the camera's returned
				// Intent carries no path that is read here.
				if (!TextUtils.isEmpty(this.pictureXPath)) {
					if (galleryAdapter.isExits(this.pictureXPath)) {
						ToastUtil.showMessage(R.string.file_exits);
					} else {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(this.pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					}

				}

			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// The preview returns the whole list, which replaces the adapter's list, for
				// example after deletions.
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data
						.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The superclass is called after handling, even when a branch threw.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

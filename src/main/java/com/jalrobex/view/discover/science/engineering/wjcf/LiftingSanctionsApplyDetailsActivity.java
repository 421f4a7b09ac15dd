/*
 * Shows one disciplinary record and its student, then lets the user write a reason and attach up
 * to five pictures to request that the sanction be lifted. onCreate wires the views, creates the
 * progress dialog and the DisciplinaryActionUtils helper, reads two serializable beans from the
 * intent, fills the form, and then asks the server whether a lifting request already exists. Two
 * paths make the form read-only: a non-empty fcjd on the record, or a non-empty list from that
 * lookup, which also fills in the saved reason and attachments. Pictures arrive through
 * onActivityResult from the picker, the camera or the preview screen, and all of them land in the
 * gallery adapter that submitAction later turns into attachments.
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
import com.jalrobex.entity.wjcf.InsertWjcfjc;
import com.jalrobex.entity.wjcf.WjFjResultBean;
import com.jalrobex.entity.wjcf.WjcfJcsqly;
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

public class LiftingSanctionsApplyDetailsActivity extends Activity implements View.OnClickListener{
	/**
	 * Intent extra keys: the caller must put a DisciplinaryActionInfosBean under WJXX and a
	 * DisciplinaryActionStudentBean under XSXX, because getIntentData casts them to those types.
	 */
	public static final String WJXX="wjxx";
	public static final String XSXX="XSXX";

	private ImageView imageViewBack;
	private Button btnSubmi;

	private ECProgressDialog ecProgressDialog;
	private DisciplinaryActionUtils disciplinaryActionUtils;
	private DisciplinaryActionInfosBean disciplinaryActionInfosBean;
	private DisciplinaryActionStudentBean disciplinaryActionStudentBean;
	private TextView tvTitle;
	private HorizontalListView horizontalListViewAttachment;

	private Button buttonAddAttachment;
	private GalleryAdapter galleryAdapter;
	/**
	 * Path of the last picked picture or the file the camera was told to write. The camera launch
	 * sets it and the request-code-13 result reads it, so it connects those two onActivityResult
	 * calls.
	 */
	private String pictureXPath;
	private TextView textviewXm;
	private TextView textviewXn;
	private TextView textviewWjrq;
	private TextView textviewCfjd;
	private TextView textviewCfly;
	private TextView textviewCfyj;
	private TextView textviewCfrq;
	private TextView textviewWjss;
	private EditText edittextSsly;
	private View viewCfjd;
	private TextView textviewShzt;
	private TextView textviewFcjd;
	private TextView textviewJdsm;
	private TextView textviewSffc;
	private TextView textviewSfspqbtg;
	/**
	 * First existing lifting request returned by the lookup. It stays null until a non-empty
	 * result arrives.
	 */
	private WjcfJcsqly wjcfJcsqly;
	private LinearLayout linearLayoutSsly;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lifting_sanctions_apply_details);

		// Order matters here. initView creates galleryAdapter before setViewData calls
		// setCanDelete on it. getIntentData must run before setViewData and startRequestFjLy,
		// since both read the two beans.
		initView();
		initResources();
		getIntentData();
		setViewData();
		startRequestFjLy();
	}

	private void initResources() {
		ecProgressDialog=new ECProgressDialog(this, R.string.loading);
		disciplinaryActionUtils=new DisciplinaryActionUtils(this);
	}

	private void initView() {
		imageViewBack=(ImageView) findViewById(R.id.iv_back);
		this.tvTitle=(TextView) findViewById(R.id.tv_title);	
		this.tvTitle.setText("解除处分申请");
		btnSubmi=(Button) findViewById(R.id.btn_do_something);
		horizontalListViewAttachment=(HorizontalListView) findViewById(R.id.listview_attachment);
		buttonAddAttachment=(Button) findViewById(R.id.button_add_attachment);
		textviewXm=(TextView) findViewById(R.id.textview_xm);
		textviewXn=(TextView) findViewById(R.id.textview_xn);
		textviewWjrq=(TextView) findViewById(R.id.textview_wjrq);
		textviewCfjd=(TextView) findViewById(R.id.textview_cfjd);
		textviewCfly=(TextView) findViewById(R.id.textview_cfly);
		textviewCfyj=(TextView) findViewById(R.id.textview_cfyj);
		textviewCfrq=(TextView) findViewById(R.id.textview_cfrq);
		textviewWjss=(TextView) findViewById(R.id.textview_wjss);
		edittextSsly=(EditText) findViewById(R.id.edittext_ssly);
		viewCfjd=findViewById(R.id.view_fcjd);
		textviewShzt=(TextView) findViewById(R.id.textview_shzt);
		textviewFcjd=(TextView) findViewById(R.id.textview_fcjd);
		textviewJdsm=(TextView) findViewById(R.id.textview_jdsm);
		textviewSffc=(TextView) findViewById(R.id.textview_sffc);
		textviewSfspqbtg=(TextView) findViewById(R.id.textview_sfspqbtg);
		linearLayoutSsly=(LinearLayout) findViewById(R.id.linearLayout_ssly);
		
		galleryAdapter=new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);
		
		imageViewBack.setOnClickListener(this);
		btnSubmi.setOnClickListener(this);
		buttonAddAttachment.setOnClickListener(this);
		
		// Tapping a thumbnail opens the preview with the whole list, the tapped index and the
		// current delete permission. Its result is handled by the PREVIEW_IMAGE branch of
		// onActivityResult, which replaces the adapter's list.
		horizontalListViewAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					List<GalleryImageviewBean> galleryImageviewBeans=galleryAdapter.getGalleryImageviewBeans();
					Intent intent=new Intent();
					intent.setClass(getBaseContext(), PreviewImageActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("path", (Serializable) galleryImageviewBeans);
					intent.putExtra("path", bundle);
					intent.putExtra("SELECT_POSISION", position);
					intent.putExtra("IS_CAN_DELETE", galleryAdapter.getIsCanDelete());
					startActivityForResult(intent, 100);
					AnimTools.rightToLeft(LiftingSanctionsApplyDetailsActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getIntentData() {
		disciplinaryActionInfosBean=(DisciplinaryActionInfosBean) getIntent().getSerializableExtra(WJXX);
		disciplinaryActionStudentBean=(DisciplinaryActionStudentBean) getIntent().getSerializableExtra(XSXX);
	}
	
	private void startRequestFjLy(){
		try {
			ecProgressDialog.show();
			// If the record bean is missing, this throws, and the catch below dismisses the dialog
			// and shows the failure toast.
			String cfzj=disciplinaryActionInfosBean.getCfzj();
			disciplinaryActionUtils.getJcWjFjLy(cfzj, new DisciplinaryActionUtils.WjcfFjRequestListener() {
				
				@Override
				public void getFlLySuccess(WjFjResultBean wjFjResultBean) {
					ecProgressDialog.dismiss();
					// Only a non-null result holding at least one request locks the form, and only
					// its first element is shown. An empty result leaves the form as setViewData
					// set it.
					if (wjFjResultBean!=null&&wjFjResultBean.getWjcfJcsqly()!=null&&wjFjResultBean.getWjcfJcsqly().size()>0) {
						viewCfjd.setVisibility(View.VISIBLE);
						btnSubmi.setVisibility(View.GONE);
						buttonAddAttachment.setVisibility(View.GONE);
						galleryAdapter.setCanDelete(false);
						edittextSsly.clearFocus();
						edittextSsly.setEnabled(false);
						wjcfJcsqly=wjFjResultBean.getWjcfJcsqly().get(0);
						displayFjLy();
					}
				}
				
				@Override
				public void getFlLyFailed() {
					ecProgressDialog.dismiss();
					ToastUtil.showMessage(R.string.request_data_failed);
				}
				
			});
		} catch (Exception e) {
			ecProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.request_data_failed);
			e.printStackTrace();
		}
	}
	
	private void displayFjLy() {
		try {
			if (wjcfJcsqly!=null) {
				String ssly=wjcfJcsqly.getSqly();
				edittextSsly.setText(ssly);
				// Moves the cursor to the end of the restored reason. A null reason is skipped
				// because its length cannot be taken.
				if (ssly!=null) {
					edittextSsly.setSelection(ssly.length());
				}
				List<AttachmentDown> attachmentDowns=wjcfJcsqly.getFj();
				// XgUtils.saveAttachement turns the server's attachment list into gallery entries.
				// The adapter's list is replaced, not appended to.
				List<GalleryImageviewBean> galleryImageviewBeans=XgUtils.saveAttachement(this, attachmentDowns);
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewData() {
		try {
			textviewXm.setText(disciplinaryActionStudentBean.getXm());
			String xbbm=disciplinaryActionStudentBean.getXbm();
			UserInfoUtils.getXbmc(xbbm);
			textviewXn.setText(disciplinaryActionInfosBean.getXn());
			textviewWjrq.setText(disciplinaryActionInfosBean.getWjrq());
			String cfjd=disciplinaryActionInfosBean.getCfjd();
			// A null or empty cfjd is shown as an empty string instead of being passed to
			// getCfjdmc.
			if (!TextUtils.isEmpty(cfjd)) {
				cfjd=UserInfoUtils.getCfjdmc(cfjd);
			}else {
				cfjd="";
			}
			textviewCfjd.setText(cfjd);
			textviewCfly.setText(disciplinaryActionInfosBean.getCfly());
			textviewCfyj.setText(disciplinaryActionInfosBean.getCfyj());
			textviewCfrq.setText(disciplinaryActionInfosBean.getCfrq());
			textviewWjss.setText(disciplinaryActionInfosBean.getWjss());
			String fcjd=disciplinaryActionInfosBean.getFcjd();
			// A non-empty fcjd means a decision already exists. The form is locked and the
			// decision fields are filled; otherwise the form is left editable for a new request.
			if (!TextUtils.isEmpty(fcjd)) {
				viewCfjd.setVisibility(View.VISIBLE);
				btnSubmi.setVisibility(View.GONE);
				buttonAddAttachment.setVisibility(View.GONE);
				galleryAdapter.setCanDelete(false);
				edittextSsly.clearFocus();
				edittextSsly.setEnabled(false);
				fcjd=UserInfoUtils.getFcjdmc(fcjd);
				textviewFcjd.setText(fcjd);
				textviewShzt.setText(disciplinaryActionInfosBean.getShzt());
				textviewJdsm.setText(disciplinaryActionInfosBean.getJdsm());
				String sffc=disciplinaryActionInfosBean.getSffc();
				// Only the exact string "1" shows yes. Null, empty, "0" or any other value shows
				// no. The same rule applies to sfspqbtg below.
				if (!TextUtils.isEmpty(sffc)&&sffc.equals("1")) {
					textviewSffc.setText(R.string.yes);
				}else {
					textviewSffc.setText(R.string.no);
				}
				String sfspqbtg=disciplinaryActionInfosBean.getSfspqbtg();
				if (!TextUtils.isEmpty(sfspqbtg)&&sfspqbtg.equals("1")) {
					textviewSfspqbtg.setText(R.string.yes);
				}else {
					textviewSfspqbtg.setText(R.string.no);
				}
			}else {
				// Only the editable branch shows linearLayoutSsly. The locked branch leaves that
				// layout's visibility as the XML defines it.
				edittextSsly.requestFocus();
				edittextSsly.setEnabled(true);
				galleryAdapter.setCanDelete(true);
				viewCfjd.setVisibility(View.GONE);
				buttonAddAttachment.setVisibility(View.VISIBLE);
				linearLayoutSsly.setVisibility(View.VISIBLE);
				btnSubmi.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showSubmitDialog() {
		try {
			// The trim is used only for the emptiness check. For example, "   " is rejected with
			// the input_sqly toast, but " late " passes, and submitAction then sends the untrimmed
			// text with its spaces.
			String ssly=edittextSsly.getText().toString();
			ssly=ssly.trim();
			if (TextUtils.isEmpty(ssly)) {
				ToastUtil.showMessage(R.string.input_sqly);
			} else {
				// The negative button gets no listener, so only the confirm button calls
				// submitAction.
				ECAlertDialog buildAlert = ECAlertDialog.buildAlert(LiftingSanctionsApplyDetailsActivity.this, R.string.sumbit_confirm,
						null,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
	
	

	private void submitAction() {
		// Replaces the field with a new dialog showing the submitting message. The callback below
		// dismisses this new instance, not the loading one.
		ecProgressDialog=new ECProgressDialog(this, R.string.submiting);
		ecProgressDialog.show();
		try {
			InsertWjcfjc insertWjcfjc=new InsertWjcfjc();
			insertWjcfjc.setCfzj(disciplinaryActionInfosBean.getCfzj());
			insertWjcfjc.setSqly(edittextSsly.getText().toString());
			// The submission date is taken from the device clock at the moment of submission.
			insertWjcfjc.setSsrq(TimeFormatUtils.getFormatterTime());
			List<GalleryImageviewBean> galleryImageviewBeans=galleryAdapter.getGalleryImageviewBeans();
			List<Attachment> attachments=XgUtils.getAttachments(galleryImageviewBeans);
			insertWjcfjc.setFj(attachments);
			disciplinaryActionUtils.sumbitLiftingSanctionsApply(insertWjcfjc, new DisciplinaryActionUtils.LiftingSanctionsApplySumbitRequest() {

				@Override
				public void sumbitLiftingSanctionsApply(int status) {
					ecProgressDialog.dismiss();
					// 1: submitted, 2: already submitted
					if (status==1) {
						ToastUtil.showMessage(R.string.submit_success);
						finish();
						AnimTools.exitToRight(LiftingSanctionsApplyDetailsActivity.this);
					} else if(status==2){
						ToastUtil.showMessage(R.string.notrepeat);
					}else {
						ToastUtil.showMessage(R.string.submit_failed);
					}
				}
			});
		
		} catch (Exception e) {
			ecProgressDialog.dismiss();
			ToastUtil.showMessage(R.string.submit_failed);
			e.printStackTrace();
		}
	}
	
	private void addAttachmentAction(){
		// Caps the gallery at five items. With five already present, the picker is not opened and
		// the image_max_num text is formatted with 5.
		if (galleryAdapter.getCount()>=5) {
			String text=getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
			return;
		}
		
		// Clears the previous path so a later camera result cannot reuse a stale one.
		pictureXPath=null;
		Intent intent=new Intent(this, PictureSelectActivity.class);
		startActivityForResult(intent, 10);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add_attachment:
			addAttachmentAction();
			// The slide animation runs even when addAttachmentAction returned early at the limit
			// and started no activity.
			AnimTools.rightToLeft(LiftingSanctionsApplyDetailsActivity.this);
			break;
		case R.id.btn_do_something:
			showSubmitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
			// The picker reports through the result code: PICTURE_SELECT carries a chosen file
			// path, while PICTURE_CAMERA asks this screen to start the camera itself. The camera's
			// own result is then matched by request code 13.
			if (resultCode==PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath=data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// A path already in the gallery is rejected with the file_exits toast, so the
					// same picture is never added twice.
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean=new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else {
						ToastUtil.showMessage(R.string.file_exits);	
					}
				}
				
			}else if (resultCode==PictureSelectActivity.PICTURE_CAMERA) {
				// Take a photo with the camera into a new file
				pictureXPath=FilesUtils.getPictureXDirect(this)+System.currentTimeMillis()+".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			}else if (requestCode==13) {
				// A cancelled capture, or a lost path, adds nothing to the gallery.
				if (resultCode==RESULT_OK&&!TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean=new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else {
						ToastUtil.showMessage(R.string.file_exits);	
					}
				}
			}else if (resultCode==PreviewImageActivity.PREVIEW_IMAGE) {
				// The preview returns the list the user may have edited, which replaces the
				// adapter's list entirely.
				List<GalleryImageviewBean> galleryImageviewBeans=(List<GalleryImageviewBean>) data.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception in the branches above is printed and swallowed, and the superclass still
		// receives the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

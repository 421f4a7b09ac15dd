/*
 * Collects a repair request: the user picks a campus from a bottom list dialog, types a phone
 * number, address and description, and attaches up to five pictures shown in a horizontal gallery.
 * Pictures come back through onActivityResult, either as a picked file path or through a camera
 * capture written to the path held in pictureXPath between the two results. The preview screen can
 * return a list that replaces the gallery contents. Submitting validates the four inputs in
 * showSubmitDailog and asks for confirmation. submitAction then builds a RepairApplyForBean and
 * sends it through LogisticsUtils, closing the screen only when the callback reports state 1.
 */
package com.jalrobex.view.discover.logistics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.LogisticAttachment;
import com.jalrobex.entity.VCard;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.ListViewDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.jalrobex.view.discover.logistics.entity.RepairApplyForBean;
import com.jalrobex.view.discover.logistics.utils.LogisticsUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 报修单申请
 * 
 */
public class RepairsApplyForActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private Button btnAdd, btnSubmit;
	private TextView tvCampus, tvTitle;
	private EditText etApplyNumber, etApplyAddress, etApplyContent;
	private GalleryAdapter galleryAdapter;
	private HorizontalListView lv;

	private LogisticsUtils utils;
	private List<String> xqList;// 校区列表
	private ECProgressDialog waitingDialog;// 界面等待框
	private ListViewDialog dialog;// 底部上来对话框

	/**
	 * Cleared before each picker launch and set to the capture target before the camera starts.
	 */
	private String pictureXPath;// 当前的图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_apply_for);
		initDatas();
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed so neither stays attached once the activity is destroyed.
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	private void initDatas() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvCampus = (TextView) findViewById(R.id.tv_campus);
		etApplyNumber = (EditText) findViewById(R.id.et_apply_number);
		etApplyAddress = (EditText) findViewById(R.id.et_apply_address);
		etApplyContent = (EditText) findViewById(R.id.et_apply_content);
		btnAdd = (Button) findViewById(R.id.button_add);
		btnSubmit = (Button) findViewById(R.id.btn_do_something);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("报修单申请");
		lv = (HorizontalListView) findViewById(R.id.listview_attachment);
		utils = new LogisticsUtils(this);
		galleryAdapter = new GalleryAdapter(this);
		lv.setAdapter(galleryAdapter);
		waitingDialog = new ECProgressDialog(this, R.string.submiting);
		dialog = new ListViewDialog(this);
		// Campus choices come from a string array resource. Arrays.asList gives a fixed-size list
		// backed by that array, and dialog.show receives it on every campus tap.
		String[] items_xq = getResources().getStringArray(
				R.array.oa_duty_arrangement_menu);
		xqList = Arrays.asList(items_xq);
		dialog.setOnListDialogItemClickListener(new ListViewDialog.OnListDialogItemClickListener() {

			@Override
			public void onListDialogItemClick(int position, View view,
					String itemName) {
				// The chosen name replaces the placeholder text, which showSubmitDailog compares
				// against 请选择校区 and submitAction maps to a campus code.
				tvCampus.setText(itemName);
			}
		});

		ivBack.setOnClickListener(this);
		tvCampus.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnAdd.setOnClickListener(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Opens the preview on the full attachment list with the tapped index. The list
				// travels as a Serializable inside a bundle under "path", and an edited list comes
				// back to onActivityResult with the PREVIEW_IMAGE result code.
				try {
					List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
							.getGalleryImageviewBeans();
					Intent intent = new Intent();
					intent.setClass(getBaseContext(),
							PreviewImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("path",
							(Serializable) galleryImageviewBeans);
					intent.putExtra("path", bundle);
					intent.putExtra("SELECT_POSISION", position);
					intent.putExtra("IS_CAN_DELETE",
							galleryAdapter.getIsCanDelete());
					startActivityForResult(intent, 100);
					AnimTools.rightToLeft(RepairsApplyForActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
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
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add:
			addAttachmentAction();
			break;
		case R.id.tv_campus:
			dialog.show(xqList);
			break;

		case R.id.btn_do_something:
			showSubmitDailog();
			break;

		default:
			break;
		}

	}

	/**
	 * 弹出提示框
	 */
	private void showSubmitDailog() {
		// Checks run in the order campus, phone, address, description, and the first failure shows
		// its toast and stops. Only the exact placeholder string fails the campus check.
		// TextUtils.isEmpty rejects only empty text, so an entry of spaces passes.
		String school = tvCampus.getText().toString();
		if ("请选择校区".equals(school)) {
			ToastUtil.showMessage(R.string.hqgl_school);
			return;
		}
		String number = etApplyNumber.getText().toString();
		if (TextUtils.isEmpty(number)) {
			ToastUtil.showMessage(R.string.hqgl_hint_dianhua);
			return;
		}
		String address = etApplyAddress.getText().toString();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showMessage(R.string.hqgl_hint_address);
			return;
		}
		String content = etApplyContent.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showMessage(R.string.hqgl_hint_content);
			return;
		}
		// submitAction runs only from the confirm button of this dialog.
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,
				R.string.sumbit_confirm, null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitAction();
					}
				});
		buildAlert.show();
	}

	/**
	 * 提交数据
	 */
	private void submitAction() {
		// The waiting dialog stays up until the submit callback dismisses it.
		waitingDialog.show();
		String school = tvCampus.getText().toString();
		String number = etApplyNumber.getText().toString();
		String address = etApplyAddress.getText().toString();
		String content = etApplyContent.getText().toString();
		// The reporter's number is the stored "account" preference.
		String xh = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		VCard vCard = MyVcarUtils.getLoginVCard(this);
		RepairApplyForBean bean = new RepairApplyForBean();
		String xqbh = null;
		// Each campus name maps to a fixed code, so choosing 花都赤坭校区 sends 2016162. Any other text,
		// including the placeholder, leaves xqbh null.
		if ("机场路校区".equals(school)) {
			xqbh = "2016161";
		} else if ("花都赤坭校区".equals(school)) {
			xqbh = "2016162";
		} else if ("白云机场校区".equals(school)) {
			xqbh = "2016163";
		}
		bean.setXqbh(xqbh);
		Log.d("print", "校区：" + bean.getXqbh());
		// Without a stored login card the reporter's name is left out.
		bean.setBxr(vCard == null ? null : vCard.getFirstName());
		bean.setBxrbh(xh);
		bean.setBxrdh(number);
		bean.setGzdd(address);
		bean.setGzms(content);
		List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
				.getGalleryImageviewBeans();
		// Gallery entries are converted into attachment objects by XgUtils before being set on the
		// bean.
		List<LogisticAttachment> attachments = XgUtils
				.getLogisticAttachments(galleryImageviewBeans);
		bean.setFj(attachments);
		utils.submitHqgl(bean, new LogisticsUtils.SubmitLogisticsListener() {

			@Override
			public void submitBXSQ(int state) {
				waitingDialog.dismiss();
				// State 1 closes the screen with the exit animation. Any other state leaves the
				// form filled in so the user can submit again.
				if (state == 1) {
					ToastUtil.showMessage(R.string.submit_success);
					finish();
					AnimTools.exitToRight(RepairsApplyForActivity.this);
				} else {
					ToastUtil.showMessage(R.string.submit_failed);
				}
			}
		});
	}

	private void addAttachmentAction() {
		// Attachments are capped at five: with five already in the gallery, the image_max_num
		// message is formatted with 5 and no picker opens. Clearing pictureXPath keeps a path from
		// an earlier pick from carrying over.
		if (galleryAdapter.getCount() >= 5) {
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
			return;
		} else {
			pictureXPath = null;
			Intent intent = new Intent(this, PictureSelectActivity.class);
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(this);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			GalleryImageviewBean galleryImageviewBean = null;
			// Branches test resultCode first, so the picker's PICTURE_SELECT and PICTURE_CAMERA
			// and the preview's PREVIEW_IMAGE are recognised whatever request code they return
			// under. Only the camera capture is matched on request code 13 together with
			// RESULT_OK.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				// A path already in the gallery is rejected with the file_exits toast instead of
				// being added twice.
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// path是否已经存在
					if (!galleryAdapter.isExits(pictureXPath)) {
						galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}

				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The capture target is a new file named by the current time in milliseconds under
				// the picture directory, such as <dir><millis>.jpg. It is kept in pictureXPath
				// because the request 13 branch reads the path from this field, not from the
				// returned intent.
				pictureXPath = FilesUtils.getPictureXDirect(this)
						+ System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13 && resultCode == RESULT_OK) {
				// A capture that does not end with RESULT_OK never reaches this branch, so nothing
				// is added.
				if (!TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// The preview's list replaces the adapter contents outright rather than being
				// merged with them.
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data
						.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any exception, such as a missing extra, is printed and that result is ignored, while
			// the super call below still runs.
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}

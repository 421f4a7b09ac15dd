/*
 * Collects a leave request and submits it for the account stored in shared preferences. The
 * request holds a reason, a start and end time from two picker dialogs, and up to five image
 * attachments. Each picker callback checks the new time against the other one and, once both are
 * set, setTimes shows the length in days. Attachments arrive through onActivityResult from a
 * picture selector, the camera or the preview screen, and pictureXPath carries the camera's target
 * path between two results. showSubmitDialog checks the required fields. After the user confirms,
 * submitAction builds the request and, on success, finishes with a result code for
 * ApplicationForLeaveListActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.leave.InsertJxglQjsq;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.MyDatePickerDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.ApplicationForLeaveUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 申请请假
 * 
 */
@SuppressLint("SimpleDateFormat")
public class ApplicationForLeaveActivity extends Activity implements
		View.OnClickListener {

	private ImageView imageViewBack;

	private TextView textViewtitle;

	private EditText edittextApplayLy;

	private Button buttonSubmit;

	private Button buttonAdd;

	private HorizontalListView horizontalListViewAttachment;

	private GalleryAdapter galleryAdapter;

	private RelativeLayout relativeLayoutStartTime;

	private TextView textViewStartTime;

	private RelativeLayout relativeLayoutEndTime;

	private TextView textviewEndTime;

	private ApplicationForLeaveUtils applicationForLeaveUtils;

	private ECProgressDialog ecProgressDialog;// 进度条

	/**
	 * Shows the leave length in days computed by setTimes. submitAction sends this text as qjts.
	 */
	private TextView textviewTimes;

	private MyDatePickerDialog myDatePickerDialogStart;
	private MyDatePickerDialog myDatePickerDialogEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_for_leave);
		initView();
		initResources();
		getIntentData();
	}

	private void initView() {

		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewtitle = (TextView) findViewById(R.id.tv_title);
		edittextApplayLy = (EditText) findViewById(R.id.edittext_applay_ly);
		buttonSubmit = (Button) findViewById(R.id.btn_do_something);
		buttonAdd = (Button) findViewById(R.id.button_add);
		horizontalListViewAttachment = (HorizontalListView) findViewById(R.id.listview_attachment);

		relativeLayoutStartTime = (RelativeLayout) findViewById(R.id.relativeLayout_start_time);
		textViewStartTime = (TextView) findViewById(R.id.textview_start_time);

		relativeLayoutEndTime = (RelativeLayout) findViewById(R.id.relativeLayout_end_time);
		textviewEndTime = (TextView) findViewById(R.id.textview_end_time);

		textviewTimes = (TextView) findViewById(R.id.textview_times);

		galleryAdapter = new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);

		imageViewBack.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);

		relativeLayoutStartTime.setOnClickListener(this);
		relativeLayoutEndTime.setOnClickListener(this);

		// Tapping an attachment opens the preview with the whole list, the tapped position and the
		// adapter's delete flag. The reply is handled by the PREVIEW_IMAGE branch of
		// onActivityResult, which matches on result code, not on request code 100.
		horizontalListViewAttachment
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						try {
							List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
									.getGalleryImageviewBeans();
							Intent intent = new Intent();
							intent.setClass(ApplicationForLeaveActivity.this
									.getBaseContext(),
									PreviewImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("path",
									(Serializable) galleryImageviewBeans);
							intent.putExtra("path", bundle);
							intent.putExtra("SELECT_POSISION", position);
							intent.putExtra("IS_CAN_DELETE",
									galleryAdapter.getIsCanDelete());
							startActivityForResult(intent, 100);
							AnimTools.rightToLeft(ApplicationForLeaveActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void initResources() {
		ecProgressDialog = new ECProgressDialog(this, R.string.submiting);
		applicationForLeaveUtils = new ApplicationForLeaveUtils(this);
		myDatePickerDialogStart = new MyDatePickerDialog(this);
		myDatePickerDialogStart.setLimit(true);
		myDatePickerDialogStart.setTitle(R.string.start_time);
		// When both the picked start and the shown end are set, a start at or after the end is
		// rejected with a toast and nothing changes. If the end is still empty, any start is
		// accepted. On acceptance the start is shown and the day count is refreshed.
		myDatePickerDialogStart.setMyDatePickerDialogClickListener(new MyDatePickerDialog.MyDatePickerDialogClickListener() {

			@Override
			public void myDatePickerDialogClick(String date) {
				String endTime = textviewEndTime.getText().toString();
				if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(endTime)) {
					long startTime = getTime(date);
					long endTimeLong = getTime(endTime);

					if (endTimeLong <= startTime) {
						ToastUtil.showMessage("开始时间不能大于等于结束时间");
						return;
					}
				}

				textViewStartTime.setText(date);
				setTimes(date, endTime);
			}
		});

		myDatePickerDialogEnd = new MyDatePickerDialog(this);
		myDatePickerDialogEnd.setLimit(true);
		myDatePickerDialogEnd.setTitle(R.string.end_time);
		// Mirrors the start check: the end must be strictly later than the shown start, so equal
		// times are rejected too.
		myDatePickerDialogEnd.setMyDatePickerDialogClickListener(new MyDatePickerDialog.MyDatePickerDialogClickListener() {

			@Override
			public void myDatePickerDialogClick(String date) {
				String startTime = textViewStartTime.getText().toString();
				if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(startTime)) {
					long startTimeLong = getTime(startTime);
					long endTimeLong = getTime(date);

					if (endTimeLong <= startTimeLong) {
						ToastUtil.showMessage("开始时间不能大于等于结束时间");
						return;
					}
				}

				textviewEndTime.setText(date);
				setTimes(startTime, date);
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		textViewtitle.setText(title);
	}

	/**
	 * Converts the millisecond gap to days and rounds half-up to one decimal. A 36-hour gap is
	 * 129,600,000 ms, shown as 1.5; a 10-hour gap is about 0.4167 days, shown as 0.4. If either
	 * text is empty, the previous value stays.
	 */
	private void setTimes(String startTime, String endTime) {
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			long start = getTime(startTime);
			long end = getTime(endTime);
			long daysLong = end - start;
			float days = (float) (daysLong / (1000.0 * 60 * 60 * 24));
			float f1 = new BigDecimal(days).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
			textviewTimes.setText(f1 + "");
		}
	}

	/**
	 * Parses text in the yyyy-MM-dd HH:mm pattern in the default time zone. Text that fails to
	 * parse is logged and yields 0, which then enters the comparisons and the day count as the
	 * epoch.
	 */
	private long getTime(String date) {
		long time = 0;

		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date date2 = simpleDateFormat.parse(date);
			time = date2.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Caps attachments at five. At five or more, the image_max_num string is formatted with 5 and
	 * shown. Otherwise pictureXPath is cleared and the picture selector opens with request code
	 * 10.
	 */
	private void addAttachmentAction() {
		if (galleryAdapter.getCount() >= 5) {
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
		} else {
			pictureXPath = null;
			Intent intent = new Intent(this, PictureSelectActivity.class);
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(this);
		}
	}

	@Override
	protected void onDestroy() {

		// Both picker dialogs are dismissed so neither stays open after the activity ends.
		if (myDatePickerDialogStart != null) {
			myDatePickerDialogStart.dismiss();
		}

		if (myDatePickerDialogEnd != null) {
			myDatePickerDialogEnd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 提交执行流程
	 * 
	 */
	private void showSubmitDialog() {
		String ly = edittextApplayLy.getText().toString();
		if (TextUtils.isEmpty(ly)) {
			ToastUtil.showMessage("申请理由不能为空");
		} else {
			String startTime = textViewStartTime.getText().toString();
			if (TextUtils.isEmpty(startTime)) {
				ToastUtil.showMessage("开始时间不能为空");
			} else {
				String endTime = textviewEndTime.getText().toString();

				if (TextUtils.isEmpty(endTime)) {
					ToastUtil.showMessage("结束时间不能为空");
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

			}

		}
	}

	private void submitAction() {
		// The dialog is shown before the try block so that the catch can always dismiss it.
		ecProgressDialog.show();

		try {
			String xh = SharedPreferencesUtils.getInstances(this).getString(
					"account");

			String ly = edittextApplayLy.getText().toString();
			String startTime = textViewStartTime.getText().toString();

			String endTime = textviewEndTime.getText().toString();

			String times = textviewTimes.getText().toString();

			InsertJxglQjsq insertJxglQjsq = new InsertJxglQjsq();
			// Appending ":00" adds seconds, so a value in the HH:mm form is sent as HH:mm:ss.
			insertJxglQjsq.setQjjssj(endTime + ":00");
			insertJxglQjsq.setQjkssj(startTime + ":00");
			insertJxglQjsq.setQjsqyy(ly);
			insertJxglQjsq.setQjts(times);
			insertJxglQjsq.setXh(xh);
			// Date.getYear counts from 1900, so adding 1900 gives the device's current calendar
			// year.
			insertJxglQjsq.setXn((new Date().getYear() + 1900) + "");

			List<GalleryImageviewBean> images = galleryAdapter
					.getGalleryImageviewBeans();
			// The adapter's image list is converted into Attachment entries before it is set on
			// the request.
			List<Attachment> attachments = XgUtils.getAttachments(images);
			insertJxglQjsq.setFj(attachments);

			applicationForLeaveUtils.sumbitQjxx(insertJxglQjsq,
					new ApplicationForLeaveUtils.SumbitQjxxRequestListener() {

						@Override
						public void submitQjxx(boolean success) {
							ecProgressDialog.dismiss();
							if (success) {
								ToastUtil.showMessage(R.string.submit_success);
								// Only a successful submit returns
								// ApplicationForLeaveListActivity.RESULT and closes the screen. On
								// failure the form stays filled so the user can try again.
								setResult(ApplicationForLeaveListActivity.RESULT);
								finish();
								AnimTools.exitToRight(ApplicationForLeaveActivity.this);
							} else {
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.relativeLayout_start_time:
			myDatePickerDialogStart.show();
			break;
		case R.id.relativeLayout_end_time:
			myDatePickerDialogEnd.show();
			break;
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.button_add:
			addAttachmentAction();
			break;
		case R.id.btn_do_something:
			showSubmitDialog();

			break;

		default:
			break;
		}
	}

	/**
	 * Path of the image being added. The camera branch stores the target file here before
	 * launching the camera. The request-code-13 branch adds it once the photo is taken, because
	 * that branch reads no path from the returned intent.
	 */
	private String pictureXPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Branches are tested on resultCode first. Only the camera reply is matched by request
			// code 13 together with RESULT_OK.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");

				if (!TextUtils.isEmpty(pictureXPath)) {
					// A path already in the adapter is refused with the file_exits toast; the
					// camera branch below applies the same check.
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The photo is named after the current time in milliseconds, giving a path of the
				// form <picture dir><millis>.jpg.
				pictureXPath = FilesUtils.getPictureXDirect(this) + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						pictureXPath)));// 将拍取的照片保存到指定URI
				startActivityForResult(intent, 13);
			} else if (requestCode == 13 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// Replaces the whole list with the one the preview returns, so any removals made
				// there take effect here.
				Bundle bundleExtra = data.getBundleExtra("path");
				@SuppressWarnings("unchecked")
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundleExtra
						.getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super is called after every branch, including after an exception has been logged.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

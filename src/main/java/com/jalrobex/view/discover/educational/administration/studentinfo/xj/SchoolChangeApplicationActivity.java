/*
 * Lets a student fill in and send a student-status change application: category, reason, contact
 * number, reason text and up to five image attachments. On creation it reads the application key
 * and state from the intent and asks SchoolChangeUtils for categories and reasons; the result
 * reaches a main-thread Handler as a message, and getYdInfo then keeps both lists. The reason
 * popup lists only reasons whose parent code matches the chosen category, and the shared popup
 * listener uses temp to tell which field to fill. Attachments arrive through onActivityResult from
 * a picker or the camera, and save or submit sends the whole form as JSON.
 */
package com.jalrobex.view.discover.educational.administration.studentinfo.xj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.jw.info.YdInfoBean;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.jw.info.SchoolChangeUtils;
import com.jalrobex.util.popwindow.CustomPopupWindow;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学籍异动申请
 * 
 */
@SuppressLint("HandlerLeak")
public class SchoolChangeApplicationActivity extends Activity implements
		View.OnClickListener, CustomPopupWindow.OnCustomPopupWindowItemClickListener {
	private TextView tvTitle;
	private ImageView ivBack;
	private Button btnApply;
	private EditText etDhhm, etApplyReason;
	private TextView tvYdlb, tvYdyy;
	private Button btnSave, btnSubmit;
	/**
	 * Query result holding lists under "ydlbs" and "ydyys"; set by the query callback and read by
	 * getYdInfo.
	 */
	private Map<String, Object> map;
	/**
	 * ydlbsList holds the categories and ydyysList the reasons, each reason tied to a category
	 * through its ssfj code; ydlbList is the category names shown in the popup. All stay null
	 * until the query succeeds.
	 */
	private List<YdInfoBean> ydlbsList;
	private List<YdInfoBean> ydyysList;
	private List<String> ydlbList;
	private CustomPopupWindow customPopupWindow;
	/**
	 * Which popup is open: 0 none, 1 category, 2 reason; onItemClickCustomPopupWindow reads it and
	 * resets it to 0.
	 */
	private int temp = 0;
	// 附件
	private HorizontalListView horizontalListViewAttachment;
	private Button btnAddAttachment;
	private GalleryAdapter galleryAdapter;
	/**
	 * Path of the picked picture or of the shot the camera is about to write; it must survive from
	 * launching the camera until its result reads it back.
	 */
	private String pictureXPath;
	private SchoolChangeUtils schoolChangeUtils;
	/**
	 * Application key and state passed in by the starting intent; sqzj is sent with every save and
	 * submit.
	 */
	private String sqzj, tjzt;
	// Handler 消息类型
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;
	private final int SUBMITTING = 5;
	private final int SUBMIT_FAILED = 6;
	private final int SUBMIT_SUCCESS = 7;
	private final int SUBMIT_RESPONSE = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_change_application);
		sqzj = getIntent().getStringExtra("sqzj");
		tjzt = getIntent().getStringExtra("tjzt");
		initView();
		initListeners();
		// query runs after the listeners are set; until it succeeds the category list is null and
		// getYdyy finds no reasons.
		query();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("学籍异动申请");
		btnApply = (Button) findViewById(R.id.btn_do_something);
		btnApply.setVisibility(View.GONE);
		etDhhm = (EditText) findViewById(R.id.et_dhhm);
		etApplyReason = (EditText) findViewById(R.id.et_apply_reason);

		tvYdlb = (TextView) findViewById(R.id.tv_ydlb);
		tvYdyy = (TextView) findViewById(R.id.tv_ydyy);

		// 按钮
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		// 附件
		btnAddAttachment = (Button) findViewById(R.id.button_add);
		horizontalListViewAttachment = (HorizontalListView) findViewById(R.id.listview_attachment);
		galleryAdapter = new GalleryAdapter(this);
		horizontalListViewAttachment.setAdapter(galleryAdapter);

		schoolChangeUtils = new SchoolChangeUtils(this);
		customPopupWindow = new CustomPopupWindow(this);

	}

	/**
	 * 获取异动信息
	 */
	protected void getYdInfo() {
		// Unchecked casts: the map must hold lists of YdInfoBean under these keys, or using an
		// element later throws ClassCastException.
		ydlbsList = (List<YdInfoBean>) map.get("ydlbs");
		ydyysList = (List<YdInfoBean>) map.get("ydyys");
		ydlbList = getMc(ydlbsList);
	}

	private List<String> getMc(List<YdInfoBean> list) {
		List<String> mlist = new ArrayList<String>();
		// Names keep the order of the source list, so popup positions line up with ydlbsList.
		for (YdInfoBean bean : list) {
			mlist.add(bean.getMc());
		}
		return mlist;
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		customPopupWindow.setOnCustomPopupWindowItemClickListener(this);
		ivBack.setOnClickListener(this);
		tvYdlb.setOnClickListener(this);
		tvYdyy.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnAddAttachment.setOnClickListener(this);
		// 预览附件
		horizontalListViewAttachment
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Opens the preview with the whole attachment list and the tapped
						// position; the edited list comes back with the PREVIEW_IMAGE result code
						// below.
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
							startActivityForResult(intent, 100);
							AnimTools.rightToLeft(SchoolChangeApplicationActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Branches go by result code first: the picker reports through its own codes whether a
			// gallery path or a camera shot was chosen.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// A path already in the gallery is refused with a toast, so the same file is
					// never attached twice.
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The camera writes to a new timestamped file in the picture directory; its path
				// stays in pictureXPath for the request-13 result.
				pictureXPath = FilesUtils.getPictureXDirect(this)
						+ System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13) {
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter
								.addGalleryImageviewBeans(galleryImageviewBean);
					} else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				// The list returned by the preview replaces the adapter's list outright.
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data
						.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Null data or a missing extra in any branch lands here and is only logged.
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查询数据
	 */
	private void query() {
		// 发送开始查询
		handler.sendEmptyMessage(START_QUERY);

		schoolChangeUtils
				.queryXjydlbyy(new SchoolChangeUtils.OnQueryXjydlbyyListener() {
					@Override
					public void queryXjydlbyySuccess(Map<String, Object> map) {
						// 赋值
						SchoolChangeApplicationActivity.this.map = map;
						// 发送查询成功
						handler.sendEmptyMessage(QUERY_SUCCESS);
					}

					@Override
					public void queryXjydlbyyFailed() {
						// 发送查询失败
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});

	}

	@Override
	public void onClick(View v) {
		// 判断id
		int viewId = v.getId();
		switch (viewId) {
		case R.id.button_add:// 添加附件 按钮
			addAttachment();
			break;
		case R.id.iv_back:// 返回按钮
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.tv_ydlb:// 异动类别
			temp = 1;
			customPopupWindow.show(v, false, ydlbList);
			break;
		case R.id.tv_ydyy:// 异动原因
			// Reasons are looked up before the empty-category check; with no category chosen or no
			// data loaded the list is simply empty.
			String ydlx = tvYdlb.getText().toString();
			List<String> ydyyList = getYdyy(ydlx);
			if (tvYdlb.getText().equals("")) {
				ToastUtil.showMessage("请先选择异动类型!");
			} else {
				if (ydyyList.size() == 0) {
					ToastUtil.showMessage("此类型不需要选择原因!");
				} else {
					temp = 2;
					customPopupWindow.show(v, false, ydyyList);
				}
			}
			break;
		// 保存按钮
		case R.id.btn_save:
			save();
			break;
		// 提交按钮
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	private void save() {
		submit("0");
	}

	private void submit() {
		submit("1");
	}

	/**
	 * Sends the form; state "0" keeps the application saved, "1" hands it in.
	 */
	private void submit(String state) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("sqzj", sqzj);
			// xsid comes from the stored "account" preference, not from a form field.
			obj.put("xsid", SharedPreferencesUtils.getInstances(this).getString("account"));
			obj.put("ydlb", tvYdlb.getText().toString());
			obj.put("ydyy", tvYdyy.getText().toString());
			obj.put("lxdh", etDhhm.getText().toString());
			obj.put("sqly", etApplyReason.getText().toString());
			obj.put("tjzt", state);
			// Attachments are turned into a JSON string by Gson and parsed back, so they sit in
			// the payload as a JSONArray; the parse throws unless XgUtils.getAttachments
			// serializes to an array.
			obj.put("fj", new JSONArray(new Gson().toJson(XgUtils.getAttachments(galleryAdapter.getGalleryImageviewBeans()))));
			schoolChangeUtils.submit(obj, new SchoolChangeUtils.OnSubmitModifyListener() {
				@Override
				public void submitModifySuccess() {
					handler.sendEmptyMessage(SUBMIT_SUCCESS);
				}

				@Override
				public void submitModifyFailed() {
					handler.sendEmptyMessage(SUBMIT_FAILED);
				}
			});
		} catch (JSONException e) {
			// JSON building errors are only logged, and since they occur before
			// schoolChangeUtils.submit, nothing is sent.
			e.printStackTrace();
		}
	}

	private List<String> getYdyy(String itemName) {
		List<String> ydyyList = new ArrayList<String>();
		// 查询未成功时没有异动数据
		if (ydlbsList == null || ydyysList == null) {
			return ydyyList;
		}
		// A category is matched by its name, then every reason whose ssfj equals that category's
		// dm is collected; categories sharing a name pool their reasons.
		for (int i = 0; i < ydlbsList.size(); i++) {
			YdInfoBean bean = ydlbsList.get(i);
			if (bean.getMc().equals(itemName)) {
				String dm = bean.getDm();
				for (int j = 0; j < ydyysList.size(); j++) {
					YdInfoBean bean1 = ydyysList.get(j);
					if (bean1.getSsfj().equals(dm)) {
						ydyyList.add(bean1.getMc());
					}
				}
			}
		}
		return ydyyList;
	}

	private void addAttachment() {
		try {
			// Five attachments at most; the count comes from the adapter, so camera shots and
			// picked images count alike.
			if (galleryAdapter.getCount() >= 5) {
				String text = getString(R.string.image_max_num);
				ToastUtil.showMessage(String.format(text, 5));
			} else {
				pictureXPath = null;
				// 从相册拿
				Intent intent = new Intent(this, PictureSelectActivity.class);
				startActivityForResult(intent, 10);
				AnimTools.rightToLeft(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClickCustomPopupWindow(int position, View view,
			String itemName) {
		switch (temp) {
		case 1:
			tvYdlb.setText(itemName);
			// Changing the category clears the reason, since the old reason may belong to another
			// category.
			tvYdyy.setText("");
			temp = 0;
			break;
		case 2:
			tvYdyy.setText(itemName);
			temp = 0;
			break;
		}

	}

	/**
	 * 根据不同消息 提示用户
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the main thread, so messages posted by
			// the query and submit callbacks are handled on the UI thread whatever thread those
			// callbacks run on.
			switch (msg.what) {
			case QUERY_FAILED:
				// 发送查询结束
				handler.sendEmptyMessage(END_QUERY);
				break;
			// getYdInfo runs here rather than in the callback, so the lists are filled on the main
			// thread before the category popup reads them.
			case QUERY_SUCCESS:
				// 发送查询结束
				handler.sendEmptyMessage(END_QUERY);
				// 查询成功后
				getYdInfo();
				break;
			case SUBMIT_FAILED:
				ToastUtil.showMessage(R.string.submit_failed);
				break;

			case SUBMIT_SUCCESS:
				ToastUtil.showMessage(R.string.submit_success);
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		// Leaves with the same slide-out animation as the back arrow.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

}

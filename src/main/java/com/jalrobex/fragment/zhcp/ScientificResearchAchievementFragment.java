/*
 * Shows the student's research-achievement score: it loads a record from the server, shows the
 * maximum score, the entered bonus, the review status and the attached images, and lets the
 * student add images and submit. The server result and the gallery adapter are kept in static
 * fields, so they outlive a rebuilt view and are cleared only in onDetach. onResume fetches only
 * when that static result is null, and otherwise redraws from it. Images come from the picker,
 * from the camera, or back from the preview screen, and all of them reach the shared adapter
 * through onActivityResult.
 */
package com.jalrobex.fragment.zhcp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.zhcp.kycg.KycgBean;
import com.jalrobex.entity.zhcp.kycg.KycgResult;
import com.jalrobex.entity.zhcp.kycg.SaveKycg;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.ScientificResearchAchievementUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 综合测评 科研成果Fragment
 */
@SuppressLint("InflateParams")
public class ScientificResearchAchievementFragment extends Fragment implements View.OnClickListener {
	private TextView textviewMaxFz;
	private EditText edittextKycgJf;
	private Button buttonAdd;
	private GridView gridView;
	/**
	 * Static so that picked images survive a rebuilt view while the fragment stays attached;
	 * initView reuses it rather than creating a new one.
	 */
	public static GalleryAdapter galleryAdapter;
	private Button buttonSubmit;
	/**
	 * Path of the image being added; for the camera it is set before launch and read again when
	 * request 13 returns.
	 */
	private String pictureXPath;
	private ECProgressDialog ecProgressDialog;
	private ScientificResearchAchievementUtils scientificResearchAchievementUtils;
	/**
	 * Cached server result shared by onResume, initViewData and the score watcher; null means the
	 * next resume must fetch.
	 */
	public static KycgResult kycgResult;
	private LinearLayout linearLayoutStatus;
    /**
     * Text of the score field just before the latest edit, restored when an entry goes over the
     * maximum.
     */
    private String  lastDf;
    private TextView textviewShzt;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scientific_research_achievement, null);
		initView(view);
		initResources();
		return view;
	}
	@Override
	public void onDetach() {
		// Clearing both statics makes the next attach fetch again and start with an empty gallery.
		kycgResult = null;
		galleryAdapter = null;
		super.onDetach();
	}
	@Override
	public void onResume() {
		// The first resume after attach fetches; later resumes, such as returning from the picker
		// or preview, only redraw from the cache.
		if (kycgResult == null) {
			startRequestData();
		}else {
			initViewData();
		}
		super.onResume();
	}
	private void initView(View view) {
		textviewMaxFz = (TextView) view.findViewById(R.id.textview_max_fz);
		edittextKycgJf = (EditText) view.findViewById(R.id.edittext_kycg_jf);
		buttonAdd = (Button) view.findViewById(R.id.button_add);
		gridView = (GridView) view.findViewById(R.id.gridview);
		buttonSubmit = (Button) view.findViewById(R.id.button_submit);
		linearLayoutStatus = (LinearLayout) view.findViewById(R.id.linearLayout_status);
		textviewShzt = (TextView) view.findViewById(R.id.textview_shzt);
		if (galleryAdapter == null) {
			galleryAdapter = new GalleryAdapter(getActivity());
		}
		gridView.setAdapter(galleryAdapter);
		galleryAdapter.notifyDataSetChanged();
		buttonAdd.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		edittextKycgJf.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Captures the text before every change so that afterTextChanged can roll back to
				// it.
				lastDf = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String df = s.toString();
					if (!TextUtils.isEmpty(df)) {
						float dff = Float.valueOf(df);
						
						// With a maximum of "10", typing "12" after "1" gives 12 > 10, so a toast
						// appears and "1" is restored with the cursor at index 1; text that is not
						// a number throws and is caught below.
						float maxFz = Float.valueOf(kycgResult.getKycg());
						if (dff>maxFz) {
							String maxFzs = getString(R.string.max_fz);
							ToastUtil.showMessage(String.format(maxFzs, maxFz));
							int index = lastDf.length();
							edittextKycgJf.setText(lastDf);
							edittextKycgJf.setSelection(index);
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole list is passed with the tapped position, and the edited list comes
				// back under the PREVIEW_IMAGE result code.
				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
				Intent intent = new Intent();
				intent.setClass(getActivity(), PreviewImageActivity.class);
				intent.putExtra("IS_CAN_DELETE", galleryAdapter
						.getIsCanDelete());
				intent.putExtra("SELECT_POSISION",
						position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("path", (Serializable) galleryImageviewBeans); 
				intent.putExtra("path", bundle);
				// onActivityResult matches the preview by its result code, not by this request
				// code 100.
				startActivityForResult(intent, 100);
				AnimTools.rightToLeft(getActivity());
			}
		});
	}
	private void initResources() {
		// Must exist before onResume runs, because startRequestData uses both the dialog and the
		// request helper.
		ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);
		scientificResearchAchievementUtils = new ScientificResearchAchievementUtils(getActivity());
	}
	private void initViewData(){
		try {
			if (kycgResult!=null) {
				String maxFz = kycgResult.getKycg();
				String maxFzs = getString(R.string.max_fz);
				// max_fz takes one value, here the maximum as a string; the score watcher fills
				// the same format with a float.
				maxFzs = String.format(maxFzs, maxFz);
				textviewMaxFz.setText(maxFzs);
				// The status row and the saved bonus appear only once a record exists.
				if (kycgResult.getKycgBean()!=null) {
					linearLayoutStatus.setVisibility(View.VISIBLE);
					KycgBean kycgBean = kycgResult.getKycgBean();
					
					// An sfsh of 1 locks the form; any other value just shows the not-reviewed
					// status.
					if (kycgResult.getSfsh() == 1) {
						//审核通过后：添加、提交不可见，加分不可编辑，附件不可删除
						buttonAdd.setVisibility(View.GONE);
						buttonSubmit.setVisibility(View.GONE);
						galleryAdapter.setCanDelete(false);
						edittextKycgJf.clearFocus();
						edittextKycgJf.setEnabled(false);
						textviewShzt.setText(R.string.shtg);
					}else {
						textviewShzt.setText(R.string.wsh);
					}
					//加分
					String df = String.valueOf(kycgBean.getDf());
					edittextKycgJf.setText(df);
					edittextKycgJf.setSelection(df.length());
					// Server attachments load only into an empty gallery, so images picked locally
					// are not replaced on later redraws or after a refetch.
					if (galleryAdapter.getCount()<=0) {
						List<AttachmentDown> attachmentDowns = kycgBean.getFj();
						if (attachmentDowns!=null && attachmentDowns.size()>0) {
							// Each downloaded attachment is turned into a gallery entry by
							// XgUtils.saveAttachement.
							List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(getActivity(), attachmentDowns);
							galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
							galleryAdapter.notifyDataSetChanged();
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	private void startRequestData() {
		ecProgressDialog.show();
		scientificResearchAchievementUtils.getKycg(new ScientificResearchAchievementUtils.KycgRequestListener(){
			@Override
			public void getKycgSuccess(KycgResult kycgResult) {
				ecProgressDialog.dismiss();
				// Assigned to the static field, not to the listener parameter of the same name, so
				// later resumes use this cache.
				ScientificResearchAchievementFragment.kycgResult = kycgResult;
				initViewData();
			}

			@Override
			public void getKycgFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}

		});
		
	}
	private void addAttachmentAction(){
		// The gallery holds at most five images; the number 5 also fills the image_max_num
		// message.
		if (galleryAdapter.getCount()>=5) {
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
		}else {
			// Cleared so that a path left by an earlier camera shot is not reused.
			pictureXPath = null;
			Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
			// The picker answers with the result codes PICTURE_SELECT or PICTURE_CAMERA, which
			// onActivityResult checks before the request code.
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(getActivity());

		}
	}
	private void showSubmitDialog(){
		String df = edittextKycgJf.getText().toString();
		// An empty score is refused at once; otherwise only the dialog's confirm button leads to
		// submitAction.
		if (TextUtils.isEmpty(df)) {
			ToastUtil.showMessage("请输入加分");
		}else {
			ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(),
					R.string.sumbit_confirm,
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
		
	}
	@SuppressWarnings("deprecation")
	private void submitAction(){
		ecProgressDialog.show();
		String df = edittextKycgJf.getText().toString();
		// The student number is the value stored under the "account" preference key.
		String xh = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
		SaveKycg saveKycg = new SaveKycg();
		saveKycg.setDf(df);
		saveKycg.setDpxsxh(xh);
		List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
		// The adapter's current gallery entries are converted into upload attachments by
		// XgUtils.getAttachments.
		List<Attachment> attachments = XgUtils.getAttachments(galleryImageviewBeans);
		saveKycg.setFj(attachments);
		scientificResearchAchievementUtils.submitKycg(saveKycg, new ScientificResearchAchievementUtils.SubmitKycgRequestListener(){

			@Override
			public void submitKycg(boolean success) {
				ecProgressDialog.dismiss();
				if (success) {
					ToastUtil.showMessage(R.string.submit_success);
					// A refetch brings back the new status; the gallery keeps its entries because
					// it is no longer empty.
					startRequestData();
				}else {
					ToastUtil.showMessage(R.string.submit_failed);
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.button_submit:
			showSubmitDialog();
			break;
		case R.id.button_add:
			addAttachmentAction();
			break;
		default:
			break;
		}

	}
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The branches are tried in order: picker result codes first, then camera request 13,
			// then the preview result code, so a camera return is handled only if its result code
			// matches none of the earlier ones.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// A path already in the gallery is rejected with a toast rather than added
					// twice.
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else{
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			} else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {
				// The path is the picture directory followed by the current milliseconds and
				// ".jpg", for example "<dir>123.jpg"; the camera writes the photo there through
				// EXTRA_OUTPUT.
				pictureXPath = new StringBuilder(String.valueOf(FilesUtils.getPictureXDirect(getActivity()))).append(
						System.currentTimeMillis()).append(".jpg").toString();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13) {
				// Only RESULT_OK with a stored path adds the photo, so a cancelled capture leaves
				// the gallery unchanged.
				if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(pictureXPath)) {
					if (!galleryAdapter.isExits(pictureXPath)) {
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else {
						ToastUtil.showMessage(R.string.file_exits);
					}
				}

			} else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {
				Bundle bundle = data.getBundleExtra("path");
				// The list returned by the preview, which may be shorter after deletions, replaces
				// the adapter's list as a whole.
				List<GalleryImageviewBean>	galleryImageviewBeans  = (List<GalleryImageviewBean>) bundle.getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			// Any failure here, such as a result with no data, is printed and swallowed, and the
			// super call still runs.
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}

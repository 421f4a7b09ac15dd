/*
 * Shows an editable form for one record, with four pick lists and a grid of up to five attached
 * images, and submits it through NcreUtils. onResume fetches an NcreResult once and caches it in a
 * static field. initViewData then fills the type menu and pre-selects the saved values from the
 * returned YyzydjBean. The chosen indices and the picked Yyzydj and DjList are static fields
 * shared by the dialog listeners, initViewData and submitAction. onDetach clears them. A
 * successful submit reloads the data, which refreshes the review status and locks the form once
 * sfsh is 1.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.zhcp.cet.DjList;
import com.jalrobex.entity.zhcp.cet.SaveYydjks;
import com.jalrobex.entity.zhcp.cet.Yyzydj;
import com.jalrobex.entity.zhcp.cet.YyzydjBean;
import com.jalrobex.entity.zhcp.ncre.NcreResult;
import com.jalrobex.ui.MyGridView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.NcreUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NcreFragment extends Fragment implements View.OnClickListener {

	/** 考试情况下标 */
	public static int indexKsqk = -1;

	/** 标准下标 */
	public static int indexStandard = -1;

	/** 专业类型下标 */
	public static int indexZylx = -1;

	/** 等级名称下标 */
	public static int indexDj = -1;

	/**
	 * While this is non-null, onResume reuses it instead of requesting again. The four static
	 * indices use -1 for "nothing chosen" and, being static, outlive view recreation until
	 * onDetach resets them.
	 */
	public static NcreResult ncreResult;

	/**
	 * Entry of getJsjzydj for the chosen type. Its DjList items feed the level menu, and its zyzj
	 * is sent on submit.
	 */
	public static Yyzydj yyzydj;

	/**
	 * Entry of yyzydj's level list for the chosen level. Its djzj is sent on submit.
	 */
	public static DjList djList;

	/** 选择的图片 */
	private String pictureXPath;

	/** 查询数据 */
	private ECProgressDialog ecProgressDialog;

	/**
	 * Holds the attached images. It is created only when null, so the same instance survives a
	 * second onCreateView on this fragment.
	 */
	private GalleryAdapter galleryAdapter;

	private MyGridView myGridView;

	private Button buttonAdd, buttonSubmit;

	/** 考试情况 */
	private LinearLayout linearLayoutKsqk;
	private TextView textviewKsqk;

	/** 等级名称 */
	private LinearLayout linearLayoutDjmc;
	private TextView textviewDjmc;

	/** 专业类型 */
	private LinearLayout linearLayoutZylx;
	private TextView textviewZylx;

	/** 标准 */
	private LinearLayout linearLayoutStandard;
	private TextView textviewStandard;

	/**
	 * The ksqk and standard menus are fixed string arrays. The Zy and Dj menus are built from
	 * server data.
	 */
	private SimpleListDialog simpleListDialogKsqk;

	private SimpleListDialog simpleListDialogStandard;

	private SimpleListDialog simpleListDialogZy, simpleListDialogDj;

	private NcreUtils ncreUtils;

	/**
	 * Made visible only when the server returned a saved bean, showing the review state in
	 * textviewShzt.
	 */
	private LinearLayout linearLayoutStatus;

	private TextView textviewShzt;

	/**
	 * Only builds views and dialogs here. Data loading happens in onResume, so it also runs after
	 * returning from the picker, camera or preview.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_ncre, null);
		initView(view);
		initResources();
		return view;
	}

	@Override
	public void onDetach() {
		// Resetting the shared static state here makes the next attach start with an empty form
		// and a fresh request.
		indexKsqk = -1;
		indexStandard = -1;
		indexZylx = -1;
		indexDj = -1;
		ncreResult = null;
		yyzydj = null;
		djList = null;
		super.onDetach();
	}

	@Override
	public void onResume() {

		// Only the first resume, or one after onDetach, hits the network. Later resumes re-apply
		// the cached result, and initViewData keeps any choices already made.
		if (ncreResult == null) {
			startRequestData();
		} else {
			initViewData();
		}

		super.onResume();
	}

	/**
	 * 初始化显示
	 * 
	 * @param view
	 */
	private void initView(View view) {

		buttonAdd = (Button) view.findViewById(R.id.button_add);
		myGridView = (MyGridView) view.findViewById(R.id.gridview);
		buttonSubmit = (Button) view.findViewById(R.id.button_submit);
		linearLayoutKsqk = (LinearLayout) view
				.findViewById(R.id.linearLayout_ksqk);
		textviewKsqk = (TextView) view.findViewById(R.id.textview_ksqk);
		linearLayoutDjmc = (LinearLayout) view
				.findViewById(R.id.linearLayout_djmc);
		textviewDjmc = (TextView) view.findViewById(R.id.textview_djmc);
		linearLayoutZylx = (LinearLayout) view
				.findViewById(R.id.linearLayout_zylx);
		textviewZylx = (TextView) view.findViewById(R.id.textview_zylx);
		linearLayoutStandard = (LinearLayout) view
				.findViewById(R.id.linearLayout_standard);
		textviewStandard = (TextView) view.findViewById(R.id.textview_standard);

		linearLayoutStatus = (LinearLayout) view
				.findViewById(R.id.linearLayout_status);

		textviewShzt = (TextView) view.findViewById(R.id.textview_shzt);

		if (galleryAdapter == null) {
			galleryAdapter = new GalleryAdapter(getActivity());
		}

		myGridView.setAdapter(galleryAdapter);

		buttonAdd.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		linearLayoutKsqk.setOnClickListener(this);
		linearLayoutDjmc.setOnClickListener(this);
		linearLayoutZylx.setOnClickListener(this);
		linearLayoutStandard.setOnClickListener(this);

		// Sends the whole image list and the delete permission to the preview. The edited list
		// comes back through the PREVIEW_IMAGE branch of onActivityResult, which matches on the
		// result code, not on 100.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) {

				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
						.getGalleryImageviewBeans();

				Intent intent = new Intent();
				intent.setClass(getActivity(), PreviewImageActivity.class);

				boolean isCanDelete = galleryAdapter.getIsCanDelete();
				intent.putExtra("IS_CAN_DELETE", isCanDelete);
				intent.putExtra("SELECT_POSISION", position);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("path",
						(Serializable) galleryImageviewBeans);
				intent.putExtra("path", bundle2);
				startActivityForResult(intent, 100);

				AnimTools.rightToLeft(getActivity());
			}
		});

	}

	/**
	 * 初始化资源
	 */
	private void initResources() {

		ecProgressDialog = new ECProgressDialog(getActivity(),
				R.string.loading);

		simpleListDialogKsqk = new SimpleListDialog(getActivity());
		simpleListDialogStandard = new SimpleListDialog(getActivity());
		simpleListDialogZy = new SimpleListDialog(getActivity());
		simpleListDialogDj = new SimpleListDialog(getActivity());
		ncreUtils = new NcreUtils(getActivity());

		// Menu positions here map to server values by adding 1 in submitAction, so the array order
		// must match the server's numbering.
		simpleListDialogKsqk.setMenuList(XgUtils.getStringList(getActivity(),
				R.array.cet_ksqk_menu));

		simpleListDialogStandard.setMenuList(XgUtils.getStringList(
				getActivity(), R.array.ncre_standard_menu));

		simpleListDialogKsqk
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						textviewKsqk.setText(menuName);
						indexKsqk = position;
					}
				});

		simpleListDialogStandard
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						textviewStandard.setText(menuName);
						indexStandard = position;
					}
				});

		// Changing to a different type invalidates the chosen level, so indexDj and djList are
		// cleared. Re-picking the same type keeps them even though the level text is blanked. The
		// level menu is rebuilt from the new type's list.
		simpleListDialogZy
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						textviewZylx.setText(menuName);
						textviewDjmc.setText("");
						if (position != indexZylx) {
							indexDj = -1;
							djList = null;
						}
						indexZylx = position;
						// The type menu only gets items inside initViewData after ncreResult is
						// set. Menu position i is therefore entry i of getJsjzydj here.
						List<Yyzydj> yyzydjs = ncreResult.getJsjzydj();
						yyzydj = yyzydjs.get(position);

						List<DjList> djLists = yyzydj.getDjList();
						List<String> menuList = new ArrayList<>();
						for (DjList djList : djLists) {
							menuList.add(djList.getDjmc());
						}

						simpleListDialogDj.setMenuList(menuList);

					}
				});

		simpleListDialogDj
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						textviewDjmc.setText(menuName);
						indexDj = position;

						// position indexes the level list of the type picked last, since the level
						// menu was built from that same list.
						List<DjList> djLists = yyzydj.getDjList();
						djList = djLists.get(position);

					}
				});

	}

	/**
	 * 开启请求
	 */
	private void startRequestData() {
		// Dismissed in both callbacks, so a failed request does not leave the dialog up.
		ecProgressDialog.show();

		ncreUtils.getNcre(new NcreUtils.NcreRequestListener() {

			@Override
			public void getNcreSuccess(NcreResult ncreResult) {
				ecProgressDialog.dismiss();
				// Caching the result statically lets later onResume calls skip the request.
				NcreFragment.ncreResult = ncreResult;

				initViewData();

			}

			@Override
			public void getNcreFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initViewData() {

		// Any exception is only printed, and the remaining steps, including the setSelected calls
		// below, are then skipped.
		try {

			if (ncreResult != null) {

				List<Yyzydj> yyzydjs = ncreResult.getJsjzydj();

				List<String> menuListZy = new ArrayList<>();

				// Built in server order so that menu index and list index agree, as the type
				// listener relies on.
				for (Yyzydj yyzydj : yyzydjs) {
					menuListZy.add(yyzydj.getZylx());
				}
				simpleListDialogZy.setMenuList(menuListZy);

				YyzydjBean yyzydjBean = ncreResult.getYyzydjBean();

				int zylx, bz, ksqk;
				String djzj;

				// A null bean means nothing is saved yet. The form stays empty and editable, and
				// the status row is not made visible.
				if (yyzydjBean != null) {

					linearLayoutStatus.setVisibility(View.VISIBLE);
					// Once sfsh is 1 the form is locked: add and submit are hidden, the four rows
					// lose their click listeners, and the preview no longer allows deleting.
					if (ncreResult.getSfsh() == 1) {// 已审核
						galleryAdapter.setCanDelete(false);
						buttonAdd.setVisibility(View.GONE);
						buttonSubmit.setVisibility(View.GONE);

						linearLayoutDjmc.setOnClickListener(null);
						linearLayoutKsqk.setOnClickListener(null);
						linearLayoutStandard.setOnClickListener(null);
						linearLayoutZylx.setOnClickListener(null);
						textviewShzt.setText(R.string.shtg);
					} else {
						textviewShzt.setText(R.string.wsh);
					}

					zylx = yyzydjBean.getZylx();
					bz = yyzydjBean.getBz();
					djzj = yyzydjBean.getDjzj();
					ksqk = yyzydjBean.getKsqk();

					// Server values are 1-based and menu indices are 0-based, e.g. ksqk 2 gives
					// index 1. submitAction adds the 1 back.
					// A choice the user has already made is kept.
					if (indexKsqk < 0) {
						indexKsqk = ksqk - 1;
					}
					if (indexStandard < 0) {
						indexStandard = bz - 1;
					}

					// The saved type is found by comparing each entry's zyzj with the bean's zylx.
					// If none matches, yyzydj keeps its earlier value and the type text is not set
					// from it.
					if (yyzydjs != null && yyzydjs.size() > 0
							&& indexZylx < 0) {

						for (int i = 0; i < yyzydjs.size(); i++) {

							Yyzydj y = yyzydjs.get(i);
							if (y.getZyzj() == zylx) {
								yyzydj = y;
								indexZylx = i;
								break;
							}

						}

					}

					if (yyzydj != null) {
						textviewZylx.setText(yyzydj.getZylx());
						List<DjList> djLists = yyzydj.getDjList();
						// The saved level is matched by djzj string equality within the chosen
						// type's list, again only when the user has not picked one.
						if (djLists != null && djLists.size() > 0
								&& indexDj < 0) {
							for (int i = 0; i < djLists.size(); i++) {

								DjList d = djLists.get(i);
								if (d.getDjzj().equals(djzj)) {
									djList = d;
									indexDj = i;
									break;
								}
							}
						}

						if (djList != null) {
							textviewDjmc.setText(djList.getDjmc());
						}
					}

					// Server attachments are loaded only into an empty grid, so images added
					// locally survive the resume that follows the picker or camera.
					if (galleryAdapter.getCount() <= 0) {

						List<AttachmentDown> attachmentDowns = yyzydjBean
								.getFj();
						if (attachmentDowns != null
								&& attachmentDowns.size() > 0) {

							List<GalleryImageviewBean> galleryImageviewBeans = XgUtils
									.saveAttachement(getActivity(),
											attachmentDowns);
							galleryAdapter
									.setGalleryImageviewBeans(galleryImageviewBeans);
							galleryAdapter.notifyDataSetChanged();
						}
					}

				}
			}
			// -1 is passed through when nothing is chosen.
			simpleListDialogKsqk.setSelected(indexKsqk);
			simpleListDialogStandard.setSelected(indexStandard);
			simpleListDialogZy.setSelected(indexZylx);
			simpleListDialogDj.setSelected(indexDj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加附件
	 */
	private void addAttachmentAction() {

		// 添加附件
		if (galleryAdapter.getCount() >= 5) {
			// The limit of five is checked against the images in the adapter, local or downloaded.
			String string = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(string, 5));
		} else {

			// Cleared so a camera path from an earlier attempt is not reused.
			pictureXPath = null;

			// 选择文件
			Intent intent = new Intent(getActivity(),
					PictureSelectActivity.class);
			// The picker's outcome is told apart in onActivityResult by its result code,
			// PICTURE_SELECT or PICTURE_CAMERA, not by 10.
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(getActivity());
		}
	}

	/**
	 * 显示提交确认
	 */
	private void showSubmitDialog() {
		// Fields are checked in this order, and only the first empty one is reported. The check
		// uses the displayed text, not the stored indices.
		String ksqk = textviewKsqk.getText().toString();
		if (TextUtils.isEmpty(ksqk)) {
			ToastUtil.showMessage("请选择等级情况");
		} else {
			String zylx = textviewZylx.getText().toString();
			if (TextUtils.isEmpty(zylx)) {
				ToastUtil.showMessage("请选择专业类型");
			} else {
				String djmc = textviewDjmc.getText().toString();
				if (TextUtils.isEmpty(djmc)) {
					ToastUtil.showMessage("请选择等级名称");
				} else {
					String bz = textviewStandard.getText().toString();
					if (TextUtils.isEmpty(bz)) {
						ToastUtil.showMessage("请选择标准");
					} else {

						// submitAction runs only from the confirm button of this dialog.
						ECAlertDialog buildAlert = ECAlertDialog.buildAlert(
								getActivity(), R.string.sumbit_confirm, null,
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
	}

	/**
	 * 提交动作
	 */
	private void submitAction() {

		ecProgressDialog.show();
		// The stored account is sent as dpxsxh.
		String xh = SharedPreferencesUtils.getInstances(getActivity())
				.getString("account");
		SaveYydjks saveYydjks = new SaveYydjks();

		// The stored indices are 0-based and the server values 1-based. For example, indexStandard
		// 0 is sent as "1" and indexKsqk 1 as "2".
		saveYydjks.setBz((indexStandard + 1) + "");
		saveYydjks.setKsqk((indexKsqk + 1) + "");
		// djList and yyzydj are set by the listeners or initViewData whenever those views filled
		// the level and type texts that showSubmitDialog requires.
		saveYydjks.setDjzj(djList.getDjzj());
		saveYydjks.setZylx(yyzydj.getZyzj() + "");
		saveYydjks.setDpxsxh(xh);

		List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
				.getGalleryImageviewBeans();

		List<Attachment> attachments = XgUtils
				.getAttachments(galleryImageviewBeans);
		saveYydjks.setFj(attachments);

		ncreUtils.submitNcre(saveYydjks, new NcreUtils.SubmitNcreRequestListener() {

			@Override
			public void submitNcre(boolean success) {
				ecProgressDialog.dismiss();
				if (success) {

					// Reloading refreshes ncreResult and the status. initViewData keeps the
					// current non-negative indices.
					startRequestData();

					ToastUtil.showMessage(R.string.submit_success);
				} else {
					ToastUtil.showMessage(R.string.submit_failed);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_submit:

			showSubmitDialog();

			break;

		case R.id.button_add:

			addAttachmentAction();

			break;

		case R.id.linearLayout_ksqk:

			simpleListDialogKsqk.show();

			break;

		case R.id.linearLayout_djmc:

			// The level menu is only built when a type is picked, so a type is required first.
			String zylx = textviewZylx.getText().toString();
			if (TextUtils.isEmpty(zylx)) {
				ToastUtil.showMessage("请选择专业类型");
			} else {
				simpleListDialogDj.show();
			}

			break;

		case R.id.linearLayout_zylx:

			simpleListDialogZy.show();

			break;

		case R.id.linearLayout_standard:

			simpleListDialogStandard.show();

			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Branches mostly dispatch on the result code. Only the camera return also checks
			// request code 13.
			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {// 文件管理器

				// An empty path adds nothing, and a path already in the grid is refused with a
				// toast.
				pictureXPath = data.getStringExtra("path");

				if (!TextUtils.isEmpty(pictureXPath)) {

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
				// 拍照片
				pictureXPath = FilesUtils.getPictureXDirect(getActivity())
						+ System.currentTimeMillis() + ".jpg";

				// The photo path is a name made from the current millis in the picture directory.
				// It is kept in pictureXPath because the camera is told to write to it, and
				// RESULT_OK on request 13 then adds that stored path.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);

			} else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {// 拍照片返回
				if (!TextUtils.isEmpty(pictureXPath)) {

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

				// The preview returns the full, possibly reduced, list, which replaces the grid
				// contents outright.
				Bundle bundle3 = data.getBundleExtra("path");

				@SuppressWarnings("unchecked")
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundle3
						.getSerializable("path");

				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Shows and submits a form whose choices (ksqk, standard, zylx, dj) and image attachments are
 * loaded from a CetResult and sent back as a SaveYydjks. On resume the fragment either requests
 * the result through CetFragmentUtils or, if the static cetResult is already cached, only rebuilds
 * the views from it. initViewData turns server codes into 0-based menu indices and fills the list
 * dialogs. The dialog listeners then write the chosen indices and keys, and submitAction reads
 * them back. The result and indices are static, so they are shared by every instance and live
 * until onDetach clears them. Attachments come from a picture picker, the camera or an image
 * preview, with at most 5 images.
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
import com.jalrobex.entity.zhcp.cet.CetResult;
import com.jalrobex.entity.zhcp.cet.DjList;
import com.jalrobex.entity.zhcp.cet.SaveYydjks;
import com.jalrobex.entity.zhcp.cet.Yyzydj;
import com.jalrobex.entity.zhcp.cet.YyzydjBean;
import com.jalrobex.ui.MyGridView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.CetFragmentUtils;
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
public class CetFragment extends Fragment implements View.OnClickListener {

	/**
	 * Cached server result shared across instances; null makes onResume fetch again, and onDetach
	 * sets it back to null.
	 */
	public static CetResult cetResult;

	/**
	 * 0-based positions in the matching menu, with -1 for no choice yet; submitAction sends
	 * position+1 as the server code.
	 */
	public static int indexKsqk = -1;
	public static int indexStandard = -1;

	/**
	 * indexZylx is a position in cetResult.getYyzydj(); indexDj is a position in that item's
	 * DjList (djListSelect).
	 */
	public static int indexZylx = -1;
	public static int indexDj = -1;

	private SimpleListDialog simpleListDialogKsqk;
	private SimpleListDialog simpleListDialogStandard;
	
	private Button buttonAdd;
	private Button buttonSubmit;
	private MyGridView myGridView;
	private GalleryAdapter galleryAdapter;
	/**
	 * Path of the picked or captured image; it must survive from the camera launch until its
	 * result arrives.
	 */
	private String pictureXPath;

	private CetFragmentUtils cetFragmentUtils;
	private ECProgressDialog ecProgressDialog;

	private TextView textviewDjmc;
	private TextView textviewKsqk;
	private TextView textviewZylx;

	private TextView textviewStandard;
	private LinearLayout linearLayoutKsqk;
	private LinearLayout linearLayoutDjmc;
	private LinearLayout linearLayoutZylx;
	private LinearLayout linearLayoutStandard;

	/**
	 * Keys of the chosen DjList and Yyzydj; only the Zy and Dj dialog listeners write them, and
	 * submitAction sends both.
	 */
	private String djzj;
	private int zyzj;
	private SimpleListDialog simpleListDialogZy;
	private SimpleListDialog simpleListDialogDj;
	/**
	 * DjList of the currently chosen Yyzydj; the Dj listener indexes into it, so its order must
	 * match the Dj menu.
	 */
	private List<DjList> djListSelect;
	private TextView textviewShzt;
	private LinearLayout linearLayoutStatus;

	/**
	 * Gives the fragment a non-null argument Bundle from construction.
	 */
	public CetFragment() {
		this.setArguments(new Bundle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cet, null);
		initView(view);
		initResources();
		return view;
	}

	@Override
	public void onDetach() {
		// Clears the shared static state so the next attach fetches fresh data and starts with no
		// selections.
		cetResult = null;

		indexKsqk = -1;
		indexStandard = -1;

		indexZylx = -1;
		indexDj = -1;
		
		super.onDetach();
	}

	@Override
	public void onResume() {
		// A cached result skips the network and only refills views, for example after returning
		// from the picker or preview activities.
		if (cetResult == null) {
			startRequestData();
		} else {
			initViewData();
		}
		super.onResume();
	}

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

		// The adapter is kept on the fragment, so images already added survive when the view is
		// inflated again.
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

		// Opens the preview with the whole list serialized and the tapped position; the edited
		// list returns with resultCode PREVIEW_IMAGE in onActivityResult.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter
						.getGalleryImageviewBeans();
				Intent intent = new Intent();
				intent.setClass(getActivity(), PreviewImageActivity.class);
				intent.putExtra("IS_CAN_DELETE",
						galleryAdapter.getIsCanDelete());
				intent.putExtra("SELECT_POSISION", position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("path",
						(Serializable) galleryImageviewBeans);
				intent.putExtra("path", bundle);
				startActivityForResult(intent, 100);
				AnimTools.rightToLeft(getActivity());
			}
		});
	}

	/**
	 * Ksqk and Standard menus come from string arrays here; the Zy menu is filled in initViewData,
	 * and the Dj menu only after a Zy item is picked.
	 */
	private void initResources() {
		ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);

		simpleListDialogKsqk = new SimpleListDialog(getActivity());
		simpleListDialogStandard = new SimpleListDialog(getActivity());

		cetFragmentUtils = new CetFragmentUtils(getActivity());
		simpleListDialogZy = new SimpleListDialog(getActivity());
		simpleListDialogDj = new SimpleListDialog(getActivity());

		simpleListDialogKsqk.setMenuList(XgUtils.getStringList(getActivity(),
				R.array.cet_ksqk_menu));
		simpleListDialogStandard.setMenuList(XgUtils.getStringList(
				getActivity(), R.array.cet_standard_menu));

		simpleListDialogKsqk
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						indexKsqk = position;
						textviewKsqk.setText(menuName);
					}
				});

		simpleListDialogStandard
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						indexStandard = position;
						textviewStandard.setText(menuName);
					}
				});

		simpleListDialogZy
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						try {
							// Each DjList belongs to one Yyzydj, so picking a different Zy drops
							// the Dj choice: going from index 0 to 1 sets indexDj -1 and djzj
							// null.
							if (position != indexZylx) {
								indexDj = -1;
								djzj = null;
							}
							indexZylx = position;
							textviewZylx.setText(menuName);
							// The Dj text is cleared even when the same Zy is picked again, so
							// showSubmitDialog's empty check makes the user pick a Dj again.
							textviewDjmc.setText("");

							// The position maps straight to getYyzydj() because menuListZy is
							// built from that list in the same order.
							List<Yyzydj> yyzydjs = cetResult.getYyzydj();
							Yyzydj yyzydj = yyzydjs.get(position);
							zyzj = yyzydj.getZyzj();
							djListSelect = yyzydj.getDjList();
							List<String> menuListDj = new ArrayList<String>();
							for (DjList djList : djListSelect) {
								menuListDj.add(djList.getDjmc());
							}
							simpleListDialogDj.setMenuList(menuListDj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		simpleListDialogDj
				.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

					@Override
					public void simpleListDialogItemClick(int position,
							String menuName) {
						indexDj = position;
						textviewDjmc.setText(menuName);

						// The position lines up with djListSelect because menuListDj was built
						// from it in order.
						djzj = djListSelect.get(position).getDjzj();
					}
				});
	}

	private void initViewData() {
		try {
			if (cetResult != null) {

				// The status row and prefill are applied only when the result carries a
				// YyzydjBean.
				YyzydjBean yyzydjBean = cetResult.getYyzydjBean();
				if (yyzydjBean != null) {
					linearLayoutStatus.setVisibility(View.VISIBLE);

					// When sfsh is 1 the form is locked: images can't be deleted, add and submit
					// are hidden, and the pickers no longer open.
					if (cetResult.getSfsh() == 1) {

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
					int zylx = yyzydjBean.getZylx();
					int bz = yyzydjBean.getBz();
					String djzj = yyzydjBean.getDjzj();
					int ksqk = yyzydjBean.getKsqk();

					// Server codes start at 1. For example, ksqk 2 becomes index 1, and
					// submitAction sends index+1 back as "2".
					// A choice the user has already made is kept.
					if (indexKsqk < 0) {
						indexKsqk = ksqk - 1;
					}
					if (indexStandard < 0) {
						indexStandard = bz - 1;
					}

					List<Yyzydj> yyzydjs = cetResult.getYyzydj();

					Yyzydj yyzydj = null;

					// The Zy item is looked up by getZyzj only while indexZylx is unset. If the
					// user already chose one, yyzydj stays null and the Zy and Dj texts keep their
					// current values.
					if (yyzydjs != null && yyzydjs.size() > 0) {
						if (indexZylx < 0) {
							for (int i = 0; i < yyzydjs.size(); i++) {
								Yyzydj y = yyzydjs.get(i);
								if (y.getZyzj() == zylx) {
									yyzydj = y;
									indexZylx = i;
									break;
								}
							}
						}
					}

					if (yyzydj != null) {
						textviewZylx.setText(yyzydj.getZylx());
						List<DjList> djLists = yyzydj.getDjList();
						DjList djList = null;
						if (djLists != null && djLists.size() > 0) {
							if (indexDj < 0) {
								for (int i = 0; i < djLists.size(); i++) {
									DjList d = djLists.get(i);
									// This compares with the local djzj read from the bean, which
									// shadows the field; the lookup leaves the field unchanged.
									if (d.getDjzj().equals(djzj)) {
										djList = d;
										indexDj = i;
										break;
									}
								}
							}
						}

						if (djList != null) {
							textviewDjmc.setText(djList.getDjmc());
						}
					}

					// Server attachments are loaded only into an empty gallery, so images added
					// locally are not replaced on later resumes.
					if (galleryAdapter.getCount() <= 0) {
						List<AttachmentDown> attachmentDowns = yyzydjBean
								.getFj();
						if (attachmentDowns != null && attachmentDowns.size() > 0) {
							List<GalleryImageviewBean> galleryImageviewBeans = XgUtils
									.saveAttachement(getActivity(),
											attachmentDowns);
							galleryAdapter
									.setGalleryImageviewBeans(galleryImageviewBeans);
							galleryAdapter.notifyDataSetChanged();
						}
					}
				}

				// The Zy menu is rebuilt on every call, in getYyzydj() order, so dialog positions
				// equal list indices.
				List<Yyzydj> yyzydjs = cetResult.getYyzydj();
				List<String> menuListZy = new ArrayList<String>();
				for (Yyzydj yyzydj : yyzydjs) {
					menuListZy.add(yyzydj.getZylx());
				}
				simpleListDialogZy.setMenuList(menuListZy);
			}
			// Restores the highlighted item in each dialog; -1 is passed through for an unset
			// choice.
			simpleListDialogKsqk.setSelected(indexKsqk);
			simpleListDialogStandard.setSelected(indexStandard);

			simpleListDialogZy.setSelected(indexZylx);
			simpleListDialogDj.setSelected(indexDj);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog stays up until either callback. On success the result is cached
	 * statically before the views are filled, so later resumes skip the request.
	 */
	private void startRequestData() {
		ecProgressDialog.show();
		cetFragmentUtils
				.getCetInfo(new CetFragmentUtils.CetInfoRequestListener() {

					@Override
					public void getCetInfoSuccess(CetResult cetResult) {
						ecProgressDialog.dismiss();
						CetFragment.cetResult = cetResult;
						initViewData();
					}

					@Override
					public void getCetInfoFailed() {
						ecProgressDialog.dismiss();
						ToastUtil.showMessage(R.string.request_data_failed);
					}
				});
	}

	private void addAttachmentAction() {
		// Caps the gallery at 5 images; the same number is formatted into the message.
		if (galleryAdapter.getCount() >= 5) {
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
		} else {
			// Cleared so a path from an earlier pick or capture is not reused.
			pictureXPath = null;
			Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(getActivity());
		}
	}

	private void showSubmitDialog() {

		// Validation checks the visible texts, not the indices, in the order ksqk, zylx, djmc,
		// standard; the first empty one shows a toast and stops.
		String ksqk = textviewKsqk.getText().toString();

		if (TextUtils.isEmpty(ksqk)) {
			ToastUtil.showMessage("请选择等级情况");
			return;
		}

		String zylx = textviewZylx.getText().toString();
		if (TextUtils.isEmpty(zylx)) {
			ToastUtil.showMessage("请选择专业类型");
			return;
		}

		String djmc = textviewDjmc.getText().toString();
		if (TextUtils.isEmpty(djmc)) {
			ToastUtil.showMessage("请选择等级名称");
			return;
		}

		String bz = textviewStandard.getText().toString();

		if (TextUtils.isEmpty(bz)) {
			ToastUtil.showMessage("请选择标准");
			return;
		}

		// Only the positive button of the confirm dialog goes on to submitAction.
		ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(),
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

	private void submitAction() {
		ecProgressDialog.show();

		// The account stored in SharedPreferences is sent as dpxsxh.
		String xh = SharedPreferencesUtils.getInstances(getActivity())
				.getString("account");
		SaveYydjks saveYydjks = new SaveYydjks();
		// Converts positions to server codes: indexStandard 0 is sent as "1" and indexKsqk 2 as
		// "3".
		saveYydjks.setBz((indexStandard + 1) + "");
		saveYydjks.setKsqk((indexKsqk + 1) + "");
		saveYydjks.setDjzj(djzj);
		saveYydjks.setZylx(zyzj + "");
		saveYydjks.setDpxsxh(xh);

		List<GalleryImageviewBean> images = galleryAdapter
				.getGalleryImageviewBeans();

		// The attachments are built from the gallery's current image list.
		List<Attachment> attachments = XgUtils.getAttachments(images);
		saveYydjks.setFj(attachments);

		cetFragmentUtils.submitYydjks(saveYydjks,
				new CetFragmentUtils.SubmitYydjksRequestListener() {

					@Override
					public void submitYydjks(boolean isSuccess) {
						ecProgressDialog.dismiss();
						if (isSuccess) {
							// Reloads the result and reruns initViewData. Indices already set are
							// kept, so the user's choices are not overwritten by server codes.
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
		// Each clickable row opens its list dialog; the two buttons start the add-image or submit
		// flow.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.button_submit:
			showSubmitDialog();
			break;
		case R.id.button_add:
			// 添加附件按钮
			addAttachmentAction();
			break;
		case R.id.linearLayout_ksqk:
			simpleListDialogKsqk.show();
			break;
		case R.id.linearLayout_zylx:
			simpleListDialogZy.show();
			break;
		case R.id.linearLayout_djmc:
			simpleListDialogDj.show();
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

		// Branches are chosen mostly by resultCode, so the picker and preview are told apart by
		// their own result codes rather than by request codes 10 and 100.
		try {

			if (resultCode == PictureSelectActivity.PICTURE_SELECT) {
				// 从相册添加
				pictureXPath = data.getStringExtra("path");
				if (!TextUtils.isEmpty(pictureXPath)) {
					// A path already in the gallery is rejected with a toast instead of being
					// added twice.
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
				// 拍照添加
				pictureXPath = FilesUtils.getPictureXDirect(getActivity())
						+ System.currentTimeMillis() + ".jpg";

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to this file and returns no path, so pictureXPath holds it
				// until request 13 completes.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			} else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
				// 拍照结束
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
				// 从图片浏览中返回
				Bundle bundle = data.getBundleExtra("path");
				// Replaces the whole list with what the preview returned, which includes any
				// deletions made there.
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundle
						.getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base class is called after this handling, even when an exception was caught.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

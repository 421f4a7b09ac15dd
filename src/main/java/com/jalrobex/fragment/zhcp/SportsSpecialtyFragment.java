/*
 * Lets the user pick a jb level and then a dj grade from data fetched through
 * SportsSpecialtyUtils, attach up to five images, and submit the choice as a SaveTytc. onResume
 * either requests the data or, when the static tytcResultBean cache is already filled, renders it
 * through initViewData. The two SimpleListDialogs are chained: picking a level rebuilds the grade
 * menu from that level's FzdjList entries. The chosen objects are kept in sZsjsjbdjSelect and
 * fzdjListSelect for submitAction. Images arrive through onActivityResult from the picker, camera
 * and preview screens, and onDetach clears the static cache and indexes.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.zhcp.tytc.SaveTytc;
import com.jalrobex.entity.zhcp.tytc.TyjbBean;
import com.jalrobex.entity.zhcp.tytc.TytcResultBean;
import com.jalrobex.entity.zhcp.zsjs.FzdjList;
import com.jalrobex.entity.zhcp.zsjs.Zsjsjbdj;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.SportsSpecialtyUtils;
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
public class SportsSpecialtyFragment extends Fragment implements View.OnClickListener{
	private LinearLayout linearLayoutJbmc;
	private TextView textviewJbmc;
	private LinearLayout linearLayoutDjmc;
	private TextView textviewDjmc;
	private Button buttonAdd;
	private GridView gridView;
	private Button buttonSubmit;
	private LinearLayout linearLayoutShzt;
	private TextView textviewShzt;
	/**缓存数据*/
	public static TytcResultBean tytcResultBean;
	/**缓存级别索引*/
	public static int indexJb = -1;
	/**缓存等级索引*/
	public static int indexDj = -1;
	private SportsSpecialtyUtils sportsSpecialtyUtils;
	private GalleryAdapter galleryAdapter;
	/**路径*/
	private String pictureXPath;
	private ECProgressDialog ecProgressDialog;
	
	/**
	 * Level object matching indexJb, set by the level dialog or restored from the saved record;
	 * the grade dialog reads its FzdjList.
	 */
	private Zsjsjbdj sZsjsjbdjSelect;
	/**
	 * Grade whose fzdjzj is sent by submitAction.
	 */
	private FzdjList fzdjListSelect;
	private SimpleListDialog simpleListDialogJb;
	private SimpleListDialog simpleListDialogDj;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sports_specialty, null);
		// Views are bound and dialogs created here, before onResume calls initViewData, which
		// writes into both.
		initView(view);
		initResources();
		return view;
	}

	private void initView(View view) {
		linearLayoutJbmc = (LinearLayout)view.findViewById(R.id.linearLayout_jbmc);
		textviewJbmc = (TextView)view.findViewById(R.id.textview_jbmc);
		linearLayoutDjmc = (LinearLayout)view.findViewById(R.id.linearLayout_djmc);
		textviewDjmc = (TextView)view.findViewById(R.id.textview_djmc);
		buttonAdd = (Button)view.findViewById(R.id.button_add);
		gridView = (GridView)view.findViewById(R.id.gridview);
		buttonSubmit = (Button)view.findViewById(R.id.button_submit);
		linearLayoutShzt = (LinearLayout)view.findViewById(R.id.linearLayout_shzt);
		textviewShzt = (TextView)view.findViewById(R.id.textview_shzt);
		
		// The status row stays hidden until the loaded data carries a saved TyjbBean.
		linearLayoutShzt.setVisibility(View.GONE);
		// An existing adapter is reused, so images already attached survive a recreated view while
		// the fragment instance lives on.
		if(galleryAdapter==null)
			galleryAdapter = new GalleryAdapter(getActivity());
		
		gridView.setAdapter(galleryAdapter);
		
		buttonAdd.setOnClickListener(this);
		linearLayoutJbmc.setOnClickListener(this);
		linearLayoutDjmc.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
				Intent intent = new Intent();
				intent.setClass(getActivity(), PreviewImageActivity.class);
				intent.putExtra("IS_CAN_DELETE", galleryAdapter.getIsCanDelete());
				intent.putExtra("SELECT_POSISION", position);
				Bundle bundle = new Bundle();
				// The whole list, the tapped position and the delete flag go to the preview under
				// request code 100; the edited list comes back with resultCode PREVIEW_IMAGE.
				bundle.putSerializable("path", (Serializable)galleryImageviewBeans);
				intent.putExtra("path", bundle);
				startActivityForResult(intent, 100);
				AnimTools.rightToLeft(getActivity());
			}
		});
	}

	private void initResources() {
		ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);
		sportsSpecialtyUtils = new SportsSpecialtyUtils(getActivity());
		simpleListDialogJb = new SimpleListDialog(getActivity());
		simpleListDialogDj = new SimpleListDialog(getActivity());
		simpleListDialogJb.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				textviewJbmc.setText(menuName);
				// Grade text and menu are cleared first, so a level without grades leaves an empty
				// grade menu.
				textviewDjmc.setText("");
				simpleListDialogDj.setMenuList(new ArrayList<String>());
				// Only a change of level drops the grade: with indexJb 2 and indexDj 1, picking 2
				// again keeps indexDj 1 highlighted, while picking 0 resets it to -1.
				if (position != indexJb) {
					indexDj = -1;
					fzdjListSelect = null;
				}
				indexJb = position;
				if(tytcResultBean!=null){
					List<Zsjsjbdj> tyjbdjs = tytcResultBean.getTyjbdj();
					if(tyjbdjs!=null&&tyjbdjs.size()>0){
						// The level menu was built from this same list in initViewData, so menu
						// position i maps to tyjbdjs.get(i).
						sZsjsjbdjSelect = tyjbdjs.get(position);
						if(sZsjsjbdjSelect!=null){
							List<FzdjList> fzdjLists = sZsjsjbdjSelect.getFzdjList();
							if(fzdjLists!=null&&fzdjLists.size()>0){
								List<String> menuList = new ArrayList<String>();
								for(FzdjList fzdjList:fzdjLists){
									menuList.add(fzdjList.getDjmc());
								}
								simpleListDialogDj.setMenuList(menuList);
								simpleListDialogDj.setSelected(indexDj);
							}
						}
					}
				}
			}
		});
		
		simpleListDialogDj.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				textviewDjmc.setText(menuName);
				indexDj = position;
				// The grade dialog only opens once a level name is shown, and its menu was filled
				// from this level's list, so the position indexes that list.
				fzdjListSelect = sZsjsjbdjSelect.getFzdjList().get(position);
			}
		});
	}

	/**
	 * Fills the level menu, then, if a saved record exists, shows its review state and restores
	 * the saved level, grade and images.
	 */
	private void initViewData() {
		try {
			if(tytcResultBean!=null){
				List<Zsjsjbdj> tyjbdjs = tytcResultBean.getTyjbdj();
				if(tyjbdjs!=null&&tyjbdjs.size()>0){
					List<String> menuList = new ArrayList<String>();
					for(Zsjsjbdj zsjsjbdj:tyjbdjs){
						menuList.add(zsjsjbdj.getJbmc());
					}
					simpleListDialogJb.setMenuList(menuList);
				}
				
				if(tytcResultBean.getTyjbBean()!=null){
					linearLayoutShzt.setVisibility(View.VISIBLE);
					TyjbBean tyjbBean = tytcResultBean.getTyjbBean();
					// When sfsh is 1 the record becomes read-only: no adding, deleting in preview,
					// submitting or changing level and grade.
					if(tytcResultBean.getSfsh()==1){
						textviewShzt.setText(R.string.shtg);
						galleryAdapter.setCanDelete(false);
						buttonAdd.setVisibility(View.GONE);
						buttonSubmit.setVisibility(View.GONE);
						linearLayoutDjmc.setOnClickListener(null);
						linearLayoutJbmc.setOnClickListener(null);
					}else{
						textviewShzt.setText(R.string.wsh);
					}
					
					String jbzj = tyjbBean.getJbzj();
					String djzj = tyjbBean.getFzdjzj();
					if(tyjbdjs!=null&&tyjbdjs.size()>0){
						
						// The first level whose jbzj equals the saved one is selected; if none
						// matches, the earlier selection and index stay.
						for(int i=0;i<tyjbdjs.size();i++){
							Zsjsjbdj zsjsjbdj = tyjbdjs.get(i);
							if(jbzj.equals(zsjsjbdj.getJbzj())){
								sZsjsjbdjSelect = zsjsjbdj;
								textviewJbmc.setText(zsjsjbdj.getJbmc());
								indexJb = i;
								break;
							}
						}
						
						if(sZsjsjbdjSelect!=null){
							List<FzdjList> fzdjLists = sZsjsjbdjSelect.getFzdjList();
							if(fzdjLists!=null&&fzdjLists.size()>0){
								for(int i=0;i<fzdjLists.size();i++){
									FzdjList fzdjList = fzdjLists.get(i);
									// Same matching for the grade, by fzdjzj within the chosen
									// level.
									if(djzj.equals(fzdjList.getFzdjzj())){
										fzdjListSelect = fzdjList;
										textviewDjmc.setText(fzdjList.getDjmc());
										indexDj = i;
										break;
									}
								}
							}
						}
					}
					
					// Server images load only into an empty gallery, because onResume also runs
					// after the picker or preview returns and would otherwise overwrite local
					// changes.
					if(galleryAdapter.getCount()<=0){
						List<AttachmentDown> attachmentDowns = tyjbBean.getFj();
						if(attachmentDowns!=null&&attachmentDowns.size()>0){
							List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(getActivity(), attachmentDowns);
							galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
							galleryAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// Syncs the dialog highlights with the restored indexes; -1 means nothing
				// restored.
				simpleListDialogDj.setSelected(indexDj);
				simpleListDialogJb.setSelected(indexJb);
			}
		} catch (Exception e) {
			// Any failure while rendering is only printed, leaving the view partly filled.
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDetach() {
		// The cache and indexes are static and outlive the instance, so they are reset here to
		// make the next attachment fetch fresh data.
		tytcResultBean = null;
		sZsjsjbdjSelect = null;
		fzdjListSelect = null;
		indexDj = -1;
		indexJb = -1;
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		// Also runs on return from the picker, camera or preview; a filled cache avoids a new
		// request.
		if(tytcResultBean==null){
			startRequestData();
		}else{
			initViewData();
		}
		super.onResume();
	}

	
	private void startRequestData(){
		ecProgressDialog.show();
		sportsSpecialtyUtils.getSportsSpecialty(new SportsSpecialtyUtils.SportsSpecialtyRequestListener() {
			@Override
			public void getSportsSpecialtySuccess(
					TytcResultBean tytcResultBean) {
				ecProgressDialog.dismiss();
				// The parameter shadows the static field, so the class name is needed to store the
				// result in the cache.
				SportsSpecialtyFragment.tytcResultBean = tytcResultBean;
				initViewData();
			}
			@Override
			public void getSportsSpecialtyFailed() {
				ecProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}
	
	private void addAttachmentAction() {
		// Five is the cap: with five images the message is formatted with 5 and no picker opens.
		if(galleryAdapter.getCount()>=5){
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text,5));
		}else{
			// Cleared so a camera capture later writes to a freshly built path.
			pictureXPath = null;
			Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(getActivity());
		}
	}
	
	
	/**显示提交提示框*/
	private void showSubmitDialog() {
		// Validation checks the displayed names, which the dialogs and initViewData set together
		// with the selection objects.
		String jbmc = textviewJbmc.getText().toString();
		if(TextUtils.isEmpty(jbmc)){
			ToastUtil.showMessage("请选择级别");
		}else{
			String djmc = textviewDjmc.getText().toString();
			if(TextUtils.isEmpty(djmc)){
				ToastUtil.showMessage("请选择等级");
			}else{
				ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(), R.string.sumbit_confirm, null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitAction();
					}
				});
				 buildAlert.show();
			}
		}
		
	}
	
	/**
	 * Builds the request from the account stored in SharedPreferences, the chosen grade's fzdjzj
	 * and the gallery images converted by XgUtils. Success refetches the data, which replaces the
	 * cache and redraws the screen, including the review state.
	 */
	public void submitAction() {
		ecProgressDialog.show();
		SaveTytc saveTytc = new SaveTytc();
		String xh = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
		saveTytc.setDpxsxh(xh);
		saveTytc.setFzdjzj(fzdjListSelect.getFzdjzj());
		List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
		List<Attachment> attachments = XgUtils.getAttachments(galleryImageviewBeans);
		saveTytc.setFj(attachments);
		sportsSpecialtyUtils.submitSportsSpecialty(saveTytc, new SportsSpecialtyUtils.SubmitSportsSpecialtyRequestListener() {
			@Override
			public void submitSportsSpecialty(boolean success) {
				ecProgressDialog.dismiss();
				if(success){
					ToastUtil.showMessage(R.string.submit_success);
					startRequestData();
				}else{
					ToastUtil.showMessage(R.string.submit_failed);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_jbmc:
			simpleListDialogJb.show();
			break;
		case R.id.linearLayout_djmc:
			// The grade menu is filled only by choosing a level, so the level must be chosen
			// first.
			String jbmc = textviewJbmc.getText().toString();
			if(TextUtils.isEmpty(jbmc)){
				ToastUtil.showMessage("请选择级别");
			}else{
				simpleListDialogDj.show();
			}
			break;
		case R.id.button_add:
			addAttachmentAction();
			break;
		case R.id.button_submit:
			showSubmitDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The picker is told apart by resultCode alone; a picked path is added unless the
			// adapter already holds it.
			if(resultCode == PictureSelectActivity.PICTURE_SELECT){
				pictureXPath = data.getStringExtra("path");
				if(!TextUtils.isEmpty(pictureXPath)){
					if(!galleryAdapter.isExits(pictureXPath)){
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else{
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			}
			else if(resultCode == PictureSelectActivity.PICTURE_CAMERA){
				// The picker reports a camera choice this way; a timestamped jpg path is built in
				// the FilesUtils picture directory and the system camera writes there, returning
				// under request code 13.
				pictureXPath = FilesUtils.getPictureXDirect(getActivity()) + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureXPath))); 
				startActivityForResult(intent, 13);  
			}
			else if(requestCode == 13 && resultCode == Activity.RESULT_OK){
				if(!TextUtils.isEmpty(pictureXPath)){
					if(!galleryAdapter.isExits(pictureXPath)){
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else{
						ToastUtil.showMessage(R.string.file_exits);
					}
				}
			}
			else if(resultCode == PreviewImageActivity.PREVIEW_IMAGE){
				@SuppressWarnings("unchecked")
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>)data.getBundleExtra("path").getSerializable("path");
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Failures such as a missing data Intent are only printed.
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

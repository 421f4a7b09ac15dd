/*
 * An Android support fragment that loads one Kjjs record, lets the user pick a Jbdj entry and then
 * one of its Fzdj entries, attach up to five images, and submit them as a SaveKjjs. onResume
 * fetches the record through ScienceTechnologyCompetitionPaperUtils when the static kjjs is null
 * and otherwise redraws from it; initViewData copies the record into the two list dialogs, the
 * status row and the image grid. Selections flow from the dialog callbacks into jbdjSelect and
 * fzdjSelect, and submitAction reads fzdjSelect plus the adapter's images, then refetches on
 * success. Images arrive through onActivityResult from the picker, the camera or the preview
 * screen.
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
import com.jalrobex.entity.zhcp.kjjs.Fzdj;
import com.jalrobex.entity.zhcp.kjjs.Jbdj;
import com.jalrobex.entity.zhcp.kjjs.Kjjs;
import com.jalrobex.entity.zhcp.kjjs.KjjsBean;
import com.jalrobex.entity.zhcp.kjjs.SaveKjjs;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.DjListDialog;
import com.jalrobex.util.dialog.JbListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.ScienceTechnologyCompetitionPaperUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Keeps the loaded record and chosen list positions in static fields so they outlive view
 * recreation while the fragment stays attached; onDetach resets them.
 */
@SuppressLint("InflateParams") public class ScienceTechnologyCompetitionPaperFragment extends Fragment implements View.OnClickListener {
    private TextView textviewJbmc;
    private LinearLayout linearLayoutDjmc;
    private TextView textviewDjmc;
    private Button buttonAdd;
    private GridView gridView;
    private Button buttonSubmit;
    private TextView textviewShzt;
    private LinearLayout linearLayoutStatus;
    private LinearLayout linearLayoutJbmc;
    private GalleryAdapter galleryAdapter;

    private DjListDialog djListDialog;
    private JbListDialog jbListDialog;
    private ScienceTechnologyCompetitionPaperUtils scienceTechnologyCompetitionPaperUtils;
    private ECProgressDialog ecProgressDialog;

    /**
     * Null means not loaded yet. onResume uses this to choose between a network fetch and a
     * redraw, and the value is shared by every instance of this fragment.
     */
    public static Kjjs kjjs;
    /**
     * A value of -1 means nothing chosen. initViewData only looks up the record's saved selection
     * while the index is negative, so a choice made in a dialog is not overwritten on the next
     * resume.
     */
    public static int indexJb = -1;
    public static int indexDj = -1;
    /**
     * jbdjSelect gates opening the Fzdj dialog in onClick, and fzdjSelect supplies the key that
     * submitAction sends.
     */
    private Jbdj jbdjSelect;
    private Fzdj fzdjSelect;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_science_technology_competition_paper, null);
        initView(view);
        initResources();
        return view;
    }

    @Override public void onResume() {
        // The first resume fetches; later resumes, such as returning from the picker or camera,
        // redraw from the cached record without a request.
        if (ScienceTechnologyCompetitionPaperFragment.kjjs == null) {
            startRequestData();
        } else {
            initViewData();
        }
        super.onResume();
    }

    @Override public void onDetach() {
        // Clearing the statics here makes the next attach fetch fresh data instead of showing
        // positions from the previous record.
        ScienceTechnologyCompetitionPaperFragment.kjjs = null;
        indexJb = -1;
        indexDj = -1;
        super.onDetach();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        linearLayoutJbmc = (LinearLayout) view.findViewById(R.id.linearLayout_jbmc);
        textviewJbmc = (TextView) view.findViewById(R.id.textview_jbmc);
        linearLayoutDjmc = (LinearLayout) view.findViewById(R.id.linearLayout_djmc);
        textviewDjmc = (TextView) view.findViewById(R.id.textview_djmc);
        buttonAdd = (Button) view.findViewById(R.id.button_add);
        gridView = (GridView) view.findViewById(R.id.gridview);
        buttonSubmit = (Button) view.findViewById(R.id.button_submit);
        linearLayoutStatus = (LinearLayout) view.findViewById(R.id.linearLayout_status);
        textviewShzt = (TextView) view.findViewById(R.id.textview_shzt);

        // The adapter is created once per fragment object, so images already added stay in the
        // grid when the view is inflated again.
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryAdapter(getActivity());
        }
        gridView.setAdapter(galleryAdapter);

        buttonAdd.setOnClickListener(this);
        linearLayoutJbmc.setOnClickListener(this);
        linearLayoutDjmc.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        // Opens the preview with the whole image list, the tapped position and the delete flag.
        // The edited list comes back in the PREVIEW_IMAGE branch of onActivityResult, which
        // matches on result code, not on request code 100.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PreviewImageActivity.class);

                intent.putExtra("IS_CAN_DELETE", galleryAdapter.getIsCanDelete());
                intent.putExtra("SELECT_POSISION", position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("path", (Serializable) galleryImageviewBeans);

                intent.putExtra("path", bundle);
                startActivityForResult(intent, 100);
                AnimTools.rightToLeft(getActivity());
            }
        });
    }

    private void initResources() {
        scienceTechnologyCompetitionPaperUtils = new ScienceTechnologyCompetitionPaperUtils(getActivity());
        ecProgressDialog = new ECProgressDialog(getActivity(), R.string.loading);
        djListDialog = new DjListDialog(getActivity());
        jbListDialog = new JbListDialog(getActivity());

        // Picking a Jbdj clears the Fzdj text and replaces the Fzdj dialog's list, because the old
        // Fzdj belongs to the previous Jbdj. fzdjSelect is left as is, but the empty text makes
        // showSubmitDialog stop before submitting.
        jbListDialog.setJbListDialogItemClickListener(new JbListDialog.JbListDialogItemClickListener() {
            @Override public void jbListDialogItemClick(int position, Jbdj jbdj) {
                textviewJbmc.setText(jbdj.getJbmc());
                textviewDjmc.setText("");
                djListDialog.setFzdjList(jbdj.getFzdjList());
                jbdjSelect = jbdj;
                indexJb = position;
            }
        });
        djListDialog.setDjListDialogItemClickListener(new DjListDialog.DjListDialogItemClickListener() {
            @Override public void djListDialogItemClick(int position, Fzdj fzdj) {
                textviewDjmc.setText(fzdj.getDjmc());
                fzdjSelect = fzdj;
                indexDj = position;
            }
        });
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        try {
            if (ScienceTechnologyCompetitionPaperFragment.kjjs != null) {
                // The Jbdj dialog gets the full list on every redraw, before the status checks
                // below.
                jbListDialog.setJbdjs(kjjs.getJbdjList());
            }

            if (kjjs != null && kjjs.getKjjsBean() != null) {
                linearLayoutStatus.setVisibility(View.VISIBLE);
                KjjsBean kjjsBean = kjjs.getKjjsBean();
                // An sfsh of 1 locks the form: add and submit are hidden, images cannot be
                // deleted, and both selector rows lose their listeners. Any other value only sets
                // the status text.
                if (kjjs.getSfsh() == 1) {// 已审核
                    buttonAdd.setVisibility(View.GONE);
                    buttonSubmit.setVisibility(View.GONE);
                    galleryAdapter.setCanDelete(false);
                    linearLayoutDjmc.setOnClickListener(null);
                    linearLayoutJbmc.setOnClickListener(null);
                    textviewShzt.setText(R.string.shtg);
                } else {// 未审核
                    textviewShzt.setText(R.string.wsh);
                }

                String jbzj = kjjsBean.getJbzj();
                String djzj = kjjsBean.getFzdjzj();

                List<Fzdj> fzdjList = null;

                // Restoring the saved selection needs both keys; if either is empty, the selectors
                // keep whatever the user chose.
                if (!TextUtils.isEmpty(jbzj) && !TextUtils.isEmpty(djzj)) {
                    List<Jbdj> jbdjs = kjjs.getJbdjList();
                    // Finds the Jbdj whose key equals the record's jbzj. For example, with jbzj
                    // "A" and a list whose keys are X then A, indexJb becomes 1 and that entry's
                    // Fzdj list is loaded into the Fzdj dialog.
                    if (indexJb < 0 && jbdjs != null && jbdjs.size() > 0) {
                        for (int index = 0; index < jbdjs.size(); index++) {
                            Jbdj jbdj = jbdjs.get(index);
                            if (jbzj.equals(jbdj.getJbzj())) {
                                indexJb = index;
                                jbdjSelect = jbdj;
                                fzdjList = jbdj.getFzdjList();
                                textviewJbmc.setText(jbdj.getJbmc());
                                djListDialog.setFzdjList(fzdjList);
                                break;
                            }
                        }
                    }
                    // fzdjList is only set by the loop above, so when indexJb was already
                    // non-negative this lookup is skipped even if indexDj is still -1.
                    if (indexDj < 0 && fzdjList != null && fzdjList.size() > 0) {
                        for (int index = 0; index < fzdjList.size(); index++) {
                            Fzdj fzdj = fzdjList.get(index);
                            if (djzj.equals(fzdj.getFzdjzj())) {
                                indexDj = index;
                                fzdjSelect = fzdj;
                                textviewDjmc.setText(fzdj.getDjmc());
                                break;
                            }
                        }
                    }
                }

                // 初始化附件数据
                if (galleryAdapter.getCount() <= 0) {
                    List<AttachmentDown> attachmentDowns = kjjsBean.getFj();
                    if (attachmentDowns != null && attachmentDowns.size() > 0) {
                        List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(getActivity(), attachmentDowns);
                        galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Pushes the current positions, -1 when none, into the dialogs.
            jbListDialog.setSelect(indexJb);
            djListDialog.setSelect(indexDj);
        } catch (Exception e) {
            // Any failure while filling the views is printed and otherwise ignored, leaving the
            // screen partly filled.
            e.printStackTrace();
        }
    }

    /**
     * 开始请求数据
     */
    private void startRequestData() {
        // The progress dialog is dismissed in both the failure and the success callback.
        ecProgressDialog.show();
        scienceTechnologyCompetitionPaperUtils.getKjjs(new ScienceTechnologyCompetitionPaperUtils.KjjsRequestListener() {
            @Override public void getgetKjjsFailed() {
                ecProgressDialog.dismiss();
                ToastUtil.showMessage(R.string.request_data_failed);
            }

            @Override public void getKjjsSuccess(Kjjs kjjs) {
                ecProgressDialog.dismiss();
                // The record is stored in the static field before initViewData runs, because that
                // method reads the static rather than this parameter.
                ScienceTechnologyCompetitionPaperFragment.kjjs = kjjs;
                initViewData();
            }
        });
    }

    /**
     * 添加附件
     */
    private void addAttachmentAction() {
        // Caps the grid at five images. With five already shown, a toast formatted with 5 appears;
        // with four, the picker opens with request code 10.
        if (galleryAdapter.getCount() >= 5) {
            String text = getString(R.string.image_max_num);
            ToastUtil.showMessage(String.format(text, 5));
        } else {
            // Clears any earlier path so a camera result cannot reuse a stale file name.
            pictureXPath = null;
            Intent intent = new Intent(getActivity(), PictureSelectActivity.class);
            startActivityForResult(intent, 10);
            AnimTools.rightToLeft(getActivity());
        }
    }

    /**
     * 显示提交提示
     */
    private void showSubmitDialog() {
        // 判断是否选择级别
        String jbmc = textviewJbmc.getText().toString();
        // Checks the text views rather than the selected objects, so an entry restored from the
        // record counts as chosen.
        if (TextUtils.isEmpty(jbmc)) {
            ToastUtil.showMessage("请选择级别");
            return;
        }
        // 判断是否选择等级
        String djmc = textviewDjmc.getText().toString();
        if (TextUtils.isEmpty(djmc)) {
            ToastUtil.showMessage("请选择等级");
            return;
        }

        // submitAction runs only from the confirm button of this dialog.
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(), R.string.sumbit_confirm, null, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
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
        ecProgressDialog.show();

        // The account stored under "account" in shared preferences is sent as dpxsxh.
        String xh = SharedPreferencesUtils.getInstances(getActivity()).getString("account");
        String djzj = fzdjSelect.getFzdjzj();

        SaveKjjs saveKjjs = new SaveKjjs();
        saveKjjs.setFzdjzj(djzj);
        saveKjjs.setDpxsxh(xh);

        List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
        // The grid's image beans are converted to Attachment objects for the request.
        List<Attachment> attachments = XgUtils.getAttachments(galleryImageviewBeans);
        saveKjjs.setFj(attachments);

        scienceTechnologyCompetitionPaperUtils.submitKjjs(saveKjjs, new ScienceTechnologyCompetitionPaperUtils.SubmitKjjsRequestListener() {
            @Override public void submitKjjs(boolean success) {
                ecProgressDialog.dismiss();
                if (success) {
                    // A successful submit refetches the record so the status and attachments match
                    // the server. indexJb and indexDj are not reset, so the current selections
                    // stay in place.
                    startRequestData();
                    ToastUtil.showMessage(R.string.submit_success);
                } else {
                    ToastUtil.showMessage(R.string.submit_failed);
                }
            }
        });
    }

    @Override public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.button_submit:// 提交
                showSubmitDialog();
                break;

            case R.id.button_add:// 添加附件
                addAttachmentAction();
                break;

            case R.id.linearLayout_djmc:// 等级
                if (jbdjSelect == null) {
                    ToastUtil.showMessage("请先选择级别类型");
                    return;
                }
                djListDialog.show();
                break;

            case R.id.linearLayout_jbmc:// 级别
                jbListDialog.show();
                break;
        }
    }

    private String pictureXPath;

    /**
     * Branches are chosen mostly by result code, and their order matters: picker result, camera
     * request, then request code 13, then preview result.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // The picker returned a file path. A path already in the adapter is rejected with a
            // toast instead of being added twice.
            if (resultCode == PictureSelectActivity.PICTURE_SELECT) {// 选择了图片
                pictureXPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(pictureXPath)) {
                    boolean exit = galleryAdapter.isExits(pictureXPath);
                    if (!exit) {
                        GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
                        galleryImageviewBean.setPath(pictureXPath);
                        galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
                    } else {
                        ToastUtil.showMessage(R.string.file_exits);
                    }
                }
            } else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {// 照相机拍照
                // Builds a file path from the picture directory and the current time in
                // milliseconds plus ".jpg", then launches the camera with request code 13. The
                // path stays in pictureXPath until the camera returns.
                pictureXPath = FilesUtils.getPictureXDirect(getActivity()) + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureXPath)));
                startActivityForResult(intent, 13);
            } else if (requestCode == 13) {
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(pictureXPath)) {
                    boolean exit = galleryAdapter.isExits(pictureXPath);
                    if (!exit) {

                        GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
                        galleryImageviewBean.setPath(pictureXPath);
                        galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
                    } else {
                        ToastUtil.showMessage(R.string.file_exits);
                    }
                }
            } else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {

                // The preview screen returns its possibly edited list, for example after
                // deletions, which replaces the adapter's contents.
                Bundle bundle = data.getBundleExtra("path");

                List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundle.getSerializable("path");

                /* 预览页返回的图片列表，通知UI更新数据 */
                galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
                galleryAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            // Errors such as a missing result Intent are printed and swallowed, and the superclass
            // call below still runs.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

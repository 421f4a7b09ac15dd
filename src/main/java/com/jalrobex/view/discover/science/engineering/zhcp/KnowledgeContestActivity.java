/*
 * Lets the user choose a project, a level and a grade from three list dialogs, attach up to five
 * pictures, and submit the entry through KnowledgeContestUtils. The option lists, and in edit mode
 * the existing record and its review flag, come from public static fields (zsjsxms, zsjsjbdjs,
 * zsjsBean, sfsh) that the caller sets before starting the activity; onDestroy clears them. The
 * dialog callbacks store the chosen objects that submitAction later reads. Pictures reach the
 * gallery through onActivityResult, from the picker, the camera or the preview screen, and the
 * preview screen may replace the whole list.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.Attachment;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.zhcp.zsjs.FzdjList;
import com.jalrobex.entity.zhcp.zsjs.SaveZsjs;
import com.jalrobex.entity.zhcp.zsjs.ZsjsBean;
import com.jalrobex.entity.zhcp.zsjs.Zsjsjbdj;
import com.jalrobex.entity.zhcp.zsjs.Zsjsxm;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.jalrobex.util.studentwork.zhcp.KnowledgeContestUtils;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识竞赛
 */
public class KnowledgeContestActivity extends Activity implements
        View.OnClickListener {

    //返回上一页面
    private ImageView imageViewBack;

    // 界面标题
    private TextView textViewTitle;

    private TextView textViewXmmc;
    private TextView textViewJb;
    private TextView textViewDj;
    private Button buttonAdd;
    private HorizontalListView horizontalListView;
    private Button buttonSubmit;

    private LinearLayout linearLayoutStatus;
    private TextView textviewShzt;

    /**
     * Kept between launching the camera and its result, because the camera writes to this path and
     * its result Intent is not read for one.
     */
    private String pictureXPath; // 添加附件返回的图片路径

    private GalleryAdapter galleryAdapter;

    private KnowledgeContestUtils knowledgeContestUtils;

    private ECProgressDialog ecProgressDialog;

    //项目名称选择
    private SimpleListDialog simpleListDialogXmmc;

    //参赛级别
    private SimpleListDialog simpleListDialogJb;

    //获奖等级
    private SimpleListDialog simpleListDialogDj;

    private LinearLayout linearLayoutXmmx;
    private LinearLayout linearLayoutJb;
    private LinearLayout linearLayoutDj;

    //项目集合
    public static List<Zsjsxm> zsjsxms;
    //级别集合
    public static List<Zsjsjbdj> zsjsjbdjs;

    /**
     * Existing record prefilled in edit mode; when present, its getZj value is copied into the
     * submission.
     */
    public static ZsjsBean zsjsBean;

    /**
     * Filled only by the dialog item callbacks; submitAction reads all three of them.
     */
    private Zsjsxm zsjsxmSelect;
    private Zsjsjbdj zsjsjbdjSelect;
    private FzdjList fzdjListSelect;

    /**
     * Boolean Intent extra key; when it is true and zsjsBean is set, initViewData prefills the
     * form.
     */
    public static final String IS_EDIT = "IS_EDIT";
    private boolean isEdit = false;

    /**
     * When this is 1 in edit mode, the form becomes read-only; onDestroy resets it to 0.
     */
    public static int sfsh = 0; //是否审核 1：已审核

    //提交成功时的返回码
    public static final int RESULT = 1050;

    // 选择项目的索引
    private int indexXmmc = -1;
    // 选择级别的索引
    private int indexJb = -1;
    // 选择等级的索引
    private int indexDj = -1;

    /**
     * initResources must precede initViewData, which fills the dialogs created there, and
     * getIntentData must precede it too, so that isEdit is already known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_contest);

        initView();
        initResources();
        getIntentData();
        initViewData();
    }

    private void initView() {

        imageViewBack = (ImageView) findViewById(R.id.iv_back);

        textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText("知识竞赛");

        textViewXmmc = (TextView) findViewById(R.id.textview_project_name);

        textViewJb = (TextView) findViewById(R.id.textview_jb);
        textViewDj = (TextView) findViewById(R.id.textview_dj);

        buttonAdd = (Button) findViewById(R.id.button_add);
        horizontalListView = (HorizontalListView) findViewById(R.id.listview_attachment);
        buttonSubmit = (Button) findViewById(R.id.button_submit);

        linearLayoutXmmx = (LinearLayout) findViewById(R.id.linearLayout_xmmx);
        linearLayoutJb = (LinearLayout) findViewById(R.id.linearLayout_jb);
        linearLayoutDj = (LinearLayout) findViewById(R.id.linearLayout_dj);

        linearLayoutStatus = (LinearLayout) findViewById(R.id.linearLayout_status);
        textviewShzt = (TextView) findViewById(R.id.textview_shzt);

        // The adapter's list is the single store of attachments: addAttachmentAction counts it and
        // submitAction converts it.
        galleryAdapter = new GalleryAdapter(this);

        horizontalListView.setAdapter(galleryAdapter);

        imageViewBack.setOnClickListener(this);
        buttonAdd.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        linearLayoutJb.setOnClickListener(this);
        linearLayoutXmmx.setOnClickListener(this);
        linearLayoutDj.setOnClickListener(this);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();

                // Opens the preview at the tapped position with the full list and the current
                // delete flag; the edited list comes back as PREVIEW_IMAGE in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), PreviewImageActivity.class);
                intent.putExtra("IS_CAN_DELETE", galleryAdapter.getIsCanDelete());
                intent.putExtra("SELECT_POSISION", position);

                Bundle bundle = new Bundle();
                // The list is wrapped in a Bundle under "path", and onActivityResult reads the
                // returned list under the same two keys.
                bundle.putSerializable("path",
                        (Serializable) galleryImageviewBeans);
                intent.putExtra("path", bundle);

                startActivityForResult(intent, 100);
                AnimTools.rightToLeft(KnowledgeContestActivity.this);

            }
        });

    }

    private void initResources() {

        // Shown when submitAction starts and dismissed in its callback, whatever the result code.
        ecProgressDialog = new ECProgressDialog(this,
                R.string.loading);

        knowledgeContestUtils = new KnowledgeContestUtils(this);

        //项目名称选择框
        simpleListDialogXmmc = new SimpleListDialog(this);

        //参赛级别选择框
        simpleListDialogJb = new SimpleListDialog(this);

        //等级选择框
        simpleListDialogDj = new SimpleListDialog(this);

        // The dialog index maps straight into zsjsxms, because initViewData built the menu from
        // that list in the same order.
        simpleListDialogXmmc.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

            @Override
            public void simpleListDialogItemClick(int index, String name) {

                textViewXmmc.setText(name);

                indexXmmc = index;

                zsjsxmSelect = zsjsxms.get(index);

            }
        });

        // Picking a level rebuilds the grade menu from that level's grade list and resets the
        // grade choice when the level changes.
        simpleListDialogJb.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

            @Override
            public void simpleListDialogItemClick(int index, String name) {

                textViewJb.setText(name);

                zsjsjbdjSelect = zsjsjbdjs.get(index);

                // The grade text is emptied on every level pick, so showSubmitDialog requires a
                // grade to be picked again even if the same level is reselected.
                textViewDj.setText("");
                // Example: with indexJb 0, picking index 2 sets indexDj to -1 and clears
                // fzdjListSelect, while picking 0 again keeps both.
                if (index != indexJb) {
                    indexDj = -1;
                    fzdjListSelect = null;
                }

                try {
                    Zsjsjbdj zJbdj = zsjsjbdjs.get(index);
                    if (zJbdj != null) {

                        List<FzdjList> fzdjLists = zJbdj.getFzdjList();
                        // When the chosen level has no grade list, the grade dialog gets an
                        // empty menu.
                        if (fzdjLists != null && fzdjLists.size() > 0) {

                            List<String> menuList = new ArrayList<String>();
                            for (FzdjList fzdjList : fzdjLists) {
                                menuList.add(fzdjList.getDjmc());
                            }

                            simpleListDialogDj.setMenuList(menuList);
                            // setSelected receives indexDj, which is -1 right after a level
                            // change.
                            simpleListDialogDj.setSelected(indexDj);

                        } else {
                            simpleListDialogDj.setMenuList(new ArrayList<String>());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Updated last, so the comparison above still sees the previously chosen level.
                indexJb = index;

            }
        });

        simpleListDialogDj.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {

            @Override
            public void simpleListDialogItemClick(int index, String name) {

                textViewDj.setText(name);

                indexDj = index;

                // The grade index resolves against the selected level's grade list, the same list
                // the level callback used to build this menu.
                fzdjListSelect = zsjsjbdjSelect.getFzdjList().get(index);
            }
        });
    }

    private void getIntentData() {

        // Defaults to false, so the form starts empty unless the caller asks for edit mode.
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);

    }

    private void initViewData() {

        try {

            // Both menus follow the order of the static lists, so a dialog index equals a list
            // index.
            if (zsjsxms != null && zsjsxms.size() > 0) {

                List<String> menuList = new ArrayList<String>();
                for (Zsjsxm zsjsxm : zsjsxms) {
                    menuList.add(zsjsxm.getXmmc());
                }

                simpleListDialogXmmc.setMenuList(menuList);

            }

            if (zsjsjbdjs != null && zsjsjbdjs.size() > 0) {

                List<String> two_menuList = new ArrayList<String>();
                for (Zsjsjbdj zsjsjbdj : zsjsjbdjs) {
                    two_menuList.add(zsjsjbdj.getJbmc());
                }

                simpleListDialogJb.setMenuList(two_menuList);

            }

            if (isEdit && zsjsBean != null) {

                linearLayoutStatus.setVisibility(View.VISIBLE);

                // Once reviewed, adding, submitting and deleting in the preview are turned off,
                // and removing the three row listeners keeps the dialogs from opening.
                if (sfsh == 1) {
                    galleryAdapter.setCanDelete(false);
                    buttonAdd.setVisibility(View.GONE);
                    buttonSubmit.setVisibility(View.GONE);
                    linearLayoutDj.setOnClickListener(null);
                    linearLayoutJb.setOnClickListener(null);
                    linearLayoutXmmx.setOnClickListener(null);
                    textviewShzt.setText(R.string.shtg);
                } else {
                    textviewShzt.setText(R.string.wsh);
                }

                // The record's three keys are matched against the option lists to recover indices;
                // for example, if xmzj equals the second project's getXmzj, indexXmmc becomes 1.
                String xmzj = zsjsBean.getXmzj();
                String jbzj = zsjsBean.getJbzj();
                String djzj = zsjsBean.getFzdjzj();

                if (zsjsxms != null && zsjsxms.size() > 0) {
                    for (int i = 0; i < zsjsxms.size(); i++) {
                        Zsjsxm zsjsxm = zsjsxms.get(i);
                        if (xmzj.equals(zsjsxm.getXmzj())) {
                            indexXmmc = i;
                            break;
                        }
                    }
                }

                if (zsjsjbdjs != null && zsjsjbdjs.size() > 0) {

                    // The grade list comes only from the matching level; if no level matches, it
                    // stays null and indexDj stays -1.
                    List<FzdjList> fzdjLists = null;

                    for (int i = 0; i < zsjsjbdjs.size(); i++) {
                        Zsjsjbdj zsjsjbdj = zsjsjbdjs.get(i);
                        if (jbzj.equals(zsjsjbdj.getJbzj())) {
                            indexJb = i;
                            fzdjLists = zsjsjbdj.getFzdjList();
                            break;
                        }
                    }

                    if (fzdjLists != null && fzdjLists.size() > 0) {
                        for (int i = 0; i < fzdjLists.size(); i++) {
                            FzdjList fzdjList = fzdjLists.get(i);
                            if (djzj.equals(fzdjList.getFzdjzj())) {
                                indexDj = i;
                                break;
                            }
                        }
                    }
                }

                List<AttachmentDown> attachmentDowns = zsjsBean.getFj();

                if (attachmentDowns != null && attachmentDowns.size() > 0) {

                    // Downloaded attachments are turned into gallery entries, so they show and
                    // submit the same way as newly added pictures.
                    List<GalleryImageviewBean> galleryImageviewBeans = XgUtils.saveAttachement(this, attachmentDowns);

                    galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);

                    galleryAdapter.notifyDataSetChanged();

                }

            }

            // Runs in both modes; outside edit mode, all three indices are still -1.
            simpleListDialogDj.setSelected(indexDj);
            simpleListDialogJb.setSelected(indexJb);
            simpleListDialogXmmc.setSelected(indexXmmc);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Static state is shared across launches, so it is cleared here so that a later launch
        // starts from what its caller sets.
        zsjsBean = null;
        zsjsjbdjs = null;
        zsjsxms = null;
        sfsh = 0;

        super.onDestroy();
    }

    private void addAttachmentAction() {

        // Five pictures at most; for example, a count of 5 shows image_max_num formatted with 5,
        // while a count of 4 opens the picker.
        int imageCount = galleryAdapter.getCount();

        if (imageCount >= 5) {

            String tips = getString(R.string.image_max_num);
            ToastUtil.showMessage(String.format(tips,
                    5));

        } else {

            // Cleared so a path left from an earlier camera launch is not reused.
            pictureXPath = null;
            Intent intent = new Intent(this, PictureSelectActivity.class);
            // Results from the picker are told apart by result code in onActivityResult, not by
            // this request code.
            startActivityForResult(intent, 10);
            AnimTools.rightToLeft(this);
        }

    }

    private void showSubmitDialog() {

        // Validation reads the displayed texts in the order project, level, grade; the first empty
        // one shows its toast and stops the submit.
        String xmmc = textViewXmmc.getText().toString();
        if (TextUtils.isEmpty(xmmc)) {
            ToastUtil.showMessage("请选择项目名称");
            return;
        }

        String jb = textViewJb.getText().toString();
        if (TextUtils.isEmpty(jb)) {
            ToastUtil.showMessage("请选择级别名称");
            return;
        }

        String dj = textViewDj.getText().toString();
        if (TextUtils.isEmpty(dj)) {
            ToastUtil.showMessage("请选择等级名称");
            return;
        }

        // Submission starts only from this dialog's confirm button, which dismisses the dialog
        // first.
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
     * 提交
     */
    public void submitAction() {

        ecProgressDialog.show();

        // The submitter's number is the stored "account" preference.
        final String xh = SharedPreferencesUtils.getInstances(this).getString("account");

        SaveZsjs saveZsjs = new SaveZsjs();
        saveZsjs.setDpxsxh(xh);
        saveZsjs.setFzdjzj(fzdjListSelect.getFzdjzj());
        saveZsjs.setJbzj(zsjsjbdjSelect.getJbzj());
        saveZsjs.setXmzj(zsjsxmSelect.getXmzj());

        if (zsjsBean != null) {
            // Only an existing record supplies a zj value; a new entry leaves it unset.
            saveZsjs.setZj(zsjsBean.getZj());
        }

        List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();

        // Attachments are built from the current gallery list, so removals made in the preview are
        // reflected.
        List<Attachment> attachments = XgUtils.getAttachments(galleryImageviewBeans);

        saveZsjs.setFj(attachments);

        knowledgeContestUtils.submitZsjs(saveZsjs,
                new KnowledgeContestUtils.SubmitZsjsRequestListener() {

                    @Override
                    public void submitZsjs(int result) {
                        ecProgressDialog.dismiss();

                        // A result of 1 means success: set RESULT, finish and slide out. A result
                        // of 2 shows notrepeat_xm, and any other value shows the failure toast.
                        if (result == 1) {
                            ToastUtil.showMessage(R.string.submit_success);
                            setResult(RESULT);
                            finish();
                            AnimTools.exitToRight(KnowledgeContestActivity.this);
                        } else if (result == 2) {
                            ToastUtil.showMessage(R.string.notrepeat_xm);
                        } else {
                            ToastUtil.showMessage(R.string.submit_failed);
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
        int id = v.getId();
        switch (id) {

            case R.id.iv_back:
                this.finish();
                AnimTools.exitToRight(this);
                break;

            case R.id.button_submit:
                showSubmitDialog();
                break;

            case R.id.button_add:
                addAttachmentAction();
                break;

            case R.id.linearLayout_xmmx:
                simpleListDialogXmmc.show();
                break;

            case R.id.linearLayout_jb:
                simpleListDialogJb.show();
                break;

            case R.id.linearLayout_dj:

                // The grade menu is built only when a level is picked, so a grade cannot be chosen
                // until a level text is present.
                String jb = textViewJb.getText().toString();
                if (TextUtils.isEmpty(jb)) {
                    ToastUtil.showMessage("请选择级别名称");
                    return;
                }

                simpleListDialogDj.show();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Most branches dispatch on resultCode alone; only the camera's return is matched by
            // request code 13 together with RESULT_OK.
            if (resultCode == PictureSelectActivity.PICTURE_SELECT) {

                pictureXPath = data.getStringExtra("path");

                if (!TextUtils.isEmpty(pictureXPath)) {

                    // Pictures are compared by path, so the same file cannot be added twice.
                    boolean exits = galleryAdapter.isExits(pictureXPath);
                    if (!exits) {

                        GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
                        galleryImageviewBean.setPath(pictureXPath);
                        galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
                    } else {
                        ToastUtil.showMessage(R.string.file_exits);
                    }

                }

            } else if (resultCode == PictureSelectActivity.PICTURE_CAMERA) {

                // The file name is a millisecond timestamp plus ".jpg" inside the app picture
                // directory, so each capture gets a new path.
                pictureXPath = FilesUtils.getPictureXDirect(this)
                        + System.currentTimeMillis() + ".jpg";

                Intent intent2 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write to this file, and the stored pictureXPath is
                // then used when the result arrives with request code 13.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(pictureXPath)));
                startActivityForResult(intent2,
                        13);

            } else if (requestCode == 13 && resultCode == RESULT_OK) {

                // Relies on pictureXPath still holding the path set when the camera was launched.
                if (!TextUtils.isEmpty(pictureXPath)) {

                    boolean exits = galleryAdapter.isExits(pictureXPath);
                    if (!exits) {
                        GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
                        galleryImageviewBean.setPath(pictureXPath);
                        galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
                    } else {
                        ToastUtil.showMessage(R.string.file_exits);
                    }

                }
            } else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE) {

                // The preview returns the possibly edited list, which replaces the whole gallery,
                // so deletions made there take effect.
                Bundle bundle = data.getBundleExtra("path");

                @SuppressWarnings("unchecked")
                List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) bundle
                        .getSerializable("path");

                galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);

                galleryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after every branch, including when an exception was caught and only logged.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

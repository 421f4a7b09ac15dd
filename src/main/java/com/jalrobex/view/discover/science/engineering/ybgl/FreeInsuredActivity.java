/*
 * Collects an application form, checks four required fields and, after the user confirms, sends
 * two JSON PUT requests: one with the attached images as base64 and one with the form fields. Each
 * picker row opens a dialog, and the dialog's listener callback writes the chosen text into a
 * TextView that is read back at submit time. Attached images live in the GalleryAdapter. They come
 * from a picker activity, from a camera capture whose target path is kept in pictureXPath between
 * result callbacks, or as a replaced list from the preview activity. The two request callbacks
 * share submitSuccessCount to decide when the screen closes.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.FreeInsuredXsxxBean;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.BNDJFDialog;
import com.jalrobex.util.dialog.GRSFdialog;
import com.jalrobex.util.dialog.HKXZDialog;
import com.jalrobex.util.dialog.MJLXDialog;
import com.jalrobex.util.dialog.SNDJFDialog;
import com.jalrobex.util.dialog.XNDJFDialog;
import com.jalrobex.util.file.FileBase64Utils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.jalrobex.view.PictureSelectActivity;
import com.jalrobex.view.PreviewImageActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 免缴申请
 */
public class FreeInsuredActivity extends Activity implements View.OnClickListener
		, MJLXDialog.OnMJXXListener, SNDJFDialog.OnNDJFListener, BNDJFDialog.OnBNDJFListener,
		XNDJFDialog.OnXNDJFListener, GRSFdialog.OnGRSFListener, HKXZDialog.OnHKXZListener {
	
	private ImageView ivBack;
	private Button btnSubmit;
	private Button btnAddImg;
	private TextView tvName;
	private TextView tvId;
	private TextView tvTitle;
	private TextView tvXh;
	private TextView tvMj;
	private EditText etMjnd;
	private TextView tvSnd;
	private TextView tvBnd;
	private TextView tvXnd;
	private TextView tvSf;
	private TextView tvHkxz;
	private EditText etHjssq;
	private EditText etHjssjd;
	private EditText etJzdz;
	private EditText etYhhm;
	private EditText etKhyh;
	private LinearLayout llMjlx;
	private LinearLayout llSndjf;
	private LinearLayout llBndjf;
	private LinearLayout llXndjf;
	private LinearLayout llgrsf;
	private LinearLayout llHkxz;
	private GridView gvImg;
	
	private MJLXDialog mjlxDialog;
	private SNDJFDialog sndjfDialog;
	private BNDJFDialog bndjfDialog;
	private XNDJFDialog xndjfDialog;
	private GRSFdialog grsFdialog;
	private HKXZDialog hkxzDialog;
	
	private GalleryAdapter galleryAdapter;
	private List<FreeInsuredXsxxBean> xsxxData;
	//图片路径
	private String pictureXPath;
	/**
	 * Set to 0 at the start of each submitAction. Each success callback increments it, and only
	 * the callback that brings it to 2 shows success and finishes. A failure never decrements it,
	 * so after one failure that round cannot reach 2.
	 */
	private int submitSuccessCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_insured);
		initView();
		// Must run after initView, because it dereferences the views and dialogs created there
		// (initDialog is called from initView).
		initListener();
	}

	private void initView(){
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("免缴申请");
		btnSubmit = (Button) findViewById(R.id.btn_do_something);
		btnSubmit.setText("申请");
		tvName = (TextView) findViewById(R.id.tv_insured_name);
		tvId = (TextView) findViewById(R.id.tv_insured_id);
		tvXh = (TextView) findViewById(R.id.tv_insured_xh);
		tvMj = (TextView) findViewById(R.id.tv_insured_mjlx);
		etMjnd = (EditText) findViewById(R.id.et_insured_mjnd);
		tvSnd = (TextView) findViewById(R.id.tv_insured_sndjf);
		tvBnd = (TextView) findViewById(R.id.tv_insured_bndjf);
		tvXnd = (TextView) findViewById(R.id.tv_insured_xndjf);
		tvSf = (TextView) findViewById(R.id.tv_insured_grsf);
		tvHkxz = (TextView) findViewById(R.id.tv_insured_hkxz);
		etHjssq = (EditText) findViewById(R.id.et_insured_hjssq);
		etHjssjd = (EditText) findViewById(R.id.et_insured_hjssjd);
		etJzdz = (EditText) findViewById(R.id.et_insured_jzdz);
		etYhhm = (EditText) findViewById(R.id.et_insured_yhhm);
		etKhyh = (EditText) findViewById(R.id.et_insured_khyh);
		llMjlx = (LinearLayout) findViewById(R.id.ll_mjlx);
		llSndjf = (LinearLayout) findViewById(R.id.ll_sndjf);
		llBndjf = (LinearLayout) findViewById(R.id.ll_bnd);
		llXndjf = (LinearLayout) findViewById(R.id.ll_xnd);
		llgrsf = (LinearLayout) findViewById(R.id.ll_grsf);
		llHkxz = (LinearLayout) findViewById(R.id.ll_hkxz);
		btnAddImg = (Button) findViewById(R.id.button_add);
		gvImg = (GridView) findViewById(R.id.gv_img);
		
		// The three header values come only from the starting Intent's extras "xm", "xh" and
		// "sjzjh". They are shown but not sent, and submitAction takes its own xh from
		// SharedPreferences.
		tvName.setText(getIntent().getStringExtra("xm"));
		tvXh.setText(getIntent().getStringExtra("xh"));
		tvId.setText(getIntent().getStringExtra("sjzjh"));
		
		initDialog();
		
        // On first creation the adapter is always null, so this check only matters if initView
        // runs again.
        if(galleryAdapter == null){
        	galleryAdapter = new GalleryAdapter(this);
        }
        
        gvImg.setAdapter(galleryAdapter);
        
        gvOnItemClickListener();
	}
	
	private void gvOnItemClickListener() {
		//单击后进入图片的预览页面
		gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Hands the current image list and the adapter's delete flag to the preview
				// screen. Its return is recognised in onActivityResult by resultCode
				// PREVIEW_IMAGE, not by request code 100.
				List<GalleryImageviewBean> galleryImageviewBeans = galleryAdapter.getGalleryImageviewBeans();
				Intent intent = new Intent();
				intent.setClass(FreeInsuredActivity.this, PreviewImageActivity.class);
				//将内容当成参数传到下个页面
				intent.putExtra("IS_CAN_DELETE",galleryAdapter.getIsCanDelete());
				intent.putExtra("SELECT_POSISION",position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("path", (Serializable) galleryImageviewBeans);
                // The list is nested in a Bundle under "path", and onActivityResult reads it back
                // the same way through getBundleExtra("path").getSerializable("path").
                intent.putExtra("path", bundle);
                
                startActivityForResult(intent, 100);
			}
		});
	}

	/**
	 * Each dialog is built once with this activity and reused on every show. Their listeners are
	 * attached in initListener.
	 */
	private void initDialog(){
		mjlxDialog = new MJLXDialog(this);
		sndjfDialog = new SNDJFDialog(this);
		bndjfDialog = new BNDJFDialog(this);
		xndjfDialog = new XNDJFDialog(this);
		grsFdialog = new GRSFdialog(this);
		hkxzDialog = new HKXZDialog(this);
	}
	
	private void initListener(){
		ivBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		llMjlx.setOnClickListener(this);
		llSndjf.setOnClickListener(this);
		llBndjf.setOnClickListener(this);
		llXndjf.setOnClickListener(this);
		llgrsf.setOnClickListener(this);
		llHkxz.setOnClickListener(this);
		btnAddImg.setOnClickListener(this);
		
		mjlxDialog.setOnMJXXListener(this);
		sndjfDialog.setOnNDJFListener(this);
		bndjfDialog.setOnNDJFListener(this);
		xndjfDialog.setOnNDJFListener(this);
		grsFdialog.setOnGRSFListener(this);
		hkxzDialog.setOnMJXXListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each picker row only opens its dialog. The chosen text arrives later through the
		// matching on… callback below.
		switch (v.getId()) {
		case R.id.iv_back:
			
			this.finish();
			// Called after finish so the exit transition is applied. onBackPressed uses the same
			// transition.
			AnimTools.exitToRight(this);
			break;
		case R.id.ll_mjlx:
			
			mjlxDialog.show();
			break;
		case R.id.ll_sndjf:
			sndjfDialog.show();
			break;
		case R.id.ll_bnd:
			
			bndjfDialog.show();
			break;
		case R.id.ll_xnd:
			
			xndjfDialog.show();
			break;
		case R.id.ll_grsf:
			
			grsFdialog.show();
			break;
		case R.id.ll_hkxz:
			
			hkxzDialog.show();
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
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	//提示申请
	private void showSubmitDialog() {
		// Only mjlx, mjnd, grsf and hkxz are required. The other fields may be empty and are sent
		// as empty strings. Checks run in order and stop at the first empty one, so one message
		// shows at a time. TextUtils.isEmpty lets whitespace-only input pass.
		String mjlx = tvMj.getText().toString();
		if (TextUtils.isEmpty(mjlx)) {
			ToastUtil.showMessage("免缴类型必须选择");
			return;
		}

		String mjnd = etMjnd.getText().toString();
		if (TextUtils.isEmpty(mjnd)) {
			ToastUtil.showMessage("免缴年度必须输入");
			return;
		}

		String grsf = tvSf.getText().toString();
		if (TextUtils.isEmpty(grsf)) {
			ToastUtil.showMessage("个人身份必须选择");
			return;
		}

		String hkxz = tvHkxz.getText().toString();
		if (TextUtils.isEmpty(hkxz)) {
			ToastUtil.showMessage("户口性质必须选择");
			return;
		}
		
		// submitAction runs only from the confirm dialog's positive button. Cancelling leaves the
		// form as it is.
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
	
	// 提交申请
	private void submitAction() {
		//提交免缴信息
		String xh = SharedPreferencesUtils.getInstances(this).getString("account");
		String mjnd = etMjnd.getText().toString();
		String mjlx = tvMj.getText().toString();
		String sndjf = tvSnd.getText().toString();
		String bndjf = tvBnd.getText().toString();
		String xndjf = tvXnd.getText().toString();
		String grsf = tvSf.getText().toString();
		String hkxz = tvHkxz.getText().toString();
		String hjssq = etHjssq.getText().toString();
		String hjssjd = etHjssjd.getText().toString();
		String jzdz = etJzdz.getText().toString();
		String yhhm = etYhhm.getText().toString();
		String khyh = etKhyh.getText().toString();
		
		
		//提交附件
		submitSuccessCount = 0;
		try {
			
			JSONArray fjArray = new JSONArray();
			
			// Each adapter item becomes one object with fjlx, fjmc and binaryContent. For a path
			// ending in "/pics/a.jpg", fjmc is "a.jpg" and fjlx is "JPG". With no images the array
			// is empty and the request is still sent.
			for (int i = 0; i < galleryAdapter.getCount(); i++) {
				String subPicturePath = ((GalleryImageviewBean)galleryAdapter.getItem(i)).getPath();
				// 图片名称
				String fjmc = subPicturePath.substring(subPicturePath.lastIndexOf("/")+1);
				// 图片类型
				String fjlx = getPictureType(subPicturePath);
				// 图片内容base64
				String binaryContent  = FileBase64Utils.getBase64(subPicturePath);
				JSONObject fjObject = new JSONObject();
				fjObject.put("fjlx", fjlx);
				fjObject.put("fjmc", fjmc);
				fjObject.put("binaryContent", binaryContent);
				fjArray.put(fjObject);
			}
			
			//保存提交json格式
			JSONObject objectfj = new JSONObject();
			objectfj.put("fj", fjArray);
			// UTF-8 is given explicitly so that non-ASCII text in the JSON is encoded correctly in
			// the request body.
			StringEntity stringEntity1 = new StringEntity(objectfj.toString(), "UTF-8");
			String sqbzj = getIntent().getStringExtra("sqbzj");
			// sqbzj is appended to the path as it is. A missing extra becomes the text "null"
			// through string concatenation.
			String url1 = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/getMjSqfj/"+ "1215/" + sqbzj; 
			// Both PUT requests are started back to back without waiting for each other. The
			// success toast and finish happen only after both requests have succeeded.
			AsyncHttp.ClientPut(this, url1, stringEntity1, "application/json",
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

						@Override
						public void onHttpSuccess(String tag, JSONArray response) {
						}

						@Override
						public void onHttpSuccess(String tag, JSONObject response) {
							// This counter is shared with the second request's callback. Whichever
							// success arrives second shows the message and closes the screen.
							if (++submitSuccessCount < 2) {
								return;
							}
							ToastUtil.showMessage("提交成功");
							finish();
							AnimTools.exitToRight(FreeInsuredActivity.this);
						}

						@Override
						public void onHttpFailure(String tag, Throwable error) {
							// Shows the message only. The screen stays open, and submitting again
							// resets the counter to 0.
							ToastUtil.showMessage("提交失败");
						}
					}));
			
			///保存提交json格式
			JSONObject object = new JSONObject();
			object.put("sqlx", "1");//1是免缴
			object.put("xh", xh);
			object.put("mjnd", mjnd);
			// sfbh comes from the starting Intent, not from the form.
			object.put("sfbh", getIntent().getStringExtra("sfbh"));
			object.put("mjlx", mjlx);
			object.put("sndjf", sndjf);
			object.put("bndjf", bndjf);
			object.put("xndjf", xndjf);
			object.put("grsf", grsf);
			object.put("hkxz", hkxz);
			object.put("hjssq", hjssq);
			object.put("hjssjd", hjssjd);
			object.put("jzdz", jzdz);
			object.put("yhhm", yhhm);
			object.put("khyh", khyh);
			StringEntity stringEntity = new StringEntity(
					object.toString(), "UTF-8");
			String url = "https://203.0.113.10:7001/xgxtrest/resources/ybgl/saveAllSq";// 保存提交
			// Sent right after the attachment request, without waiting for its reply.
			AsyncHttp.ClientPut(this, url, stringEntity, "application/json",
					new NetForJsonDataCallBack("post", new HttpRequestCallBack() {

						@Override
						public void onHttpSuccess(String tag, JSONArray response) {	
						}

						@Override
						public void onHttpSuccess(String tag, JSONObject response) {
							if (++submitSuccessCount < 2) {
								return;
							}
							ToastUtil.showMessage("提交成功");
							finish();
							AnimTools.exitToRight(FreeInsuredActivity.this);
						}

						@Override
						public void onHttpFailure(String tag, Throwable error) {
							ToastUtil.showMessage("提交失败");
						}
					}));
			
		} catch (Exception e) {
			// Any exception while reading files or building JSON is logged and a failure message
			// is shown, and a request already started is not cancelled.
			Log.d("print", "提交免缴信息出错 ");
			ToastUtil.showMessage("提交失败");
		}
		
		
	}
	
	// 添加附件
	private void addAttachmentAction() {
		// At five or more images nothing opens, and the limit 5 fills the format slot in
		// image_max_num.
		if(galleryAdapter.getCount() >= 5){
			String text = getString(R.string.image_max_num);
			ToastUtil.showMessage(String.format(text, 5));
		}else{
			// Cleared so that a path left over from an earlier camera capture is not reused for
			// this selection.
			pictureXPath = null;
			Intent intent = new Intent(this,PictureSelectActivity.class);
			// Request code 10 is not checked on return. The picker's reply is recognised by
			// resultCode PICTURE_SELECT or PICTURE_CAMERA.
			startActivityForResult(intent, 10);
			AnimTools.rightToLeft(this);
		}
	}
	
	/**
	 * Each of the six dialog callbacks only copies the chosen text into the TextView that
	 * showSubmitDialog and submitAction read.
	 */
	@Override
	public void onMJXX(String text) {
		tvMj.setText(text);
	}

	@Override
	public void onSNDJF(String text) {
		tvSnd.setText(text);
	}

	@Override
	public void onBNDJF(String text) {
		tvBnd.setText(text);
	}

	@Override
	public void onXNDJF(String text) {
		tvXnd.setText(text);
	}

	@Override
	public void onGRSF(String text) {
		tvSf.setText(text);
	}
	
	@Override
	public void onHKXZ(String text) {
		tvHkxz.setText(text);
	}

	@SuppressLint("DefaultLocale")
	private String getPictureType(String path){		
		// Returns the text after the last dot, upper-cased with the default locale. "a.b.png"
		// gives "PNG", and a path with no dot returns the whole path upper-cased because
		// lastIndexOf gives -1.
		return path.substring(path.lastIndexOf(".")+1).toUpperCase();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// Branches are tested in order and mostly by resultCode. In the PICTURE_CAMERA branch
			// the picker asked for the camera, so the camera is started with request code 13 and
			// told to write to a new file in the picture directory, named from the current
			// millisecond time plus ".jpg". That path is stored in pictureXPath because this code
			// reads the path back from the field, not from the result data.
			if(resultCode == PictureSelectActivity.PICTURE_SELECT){
				//照片选择的返回
				pictureXPath = data.getStringExtra("path");
				// A null or empty path is ignored without a message. A path the adapter already
				// holds shows file_exits instead of being added twice.
				if(!TextUtils.isEmpty(pictureXPath)){
					//1.判断是否存在此相同的照片
					if(!galleryAdapter.isExits(pictureXPath)){
						//2.构建GalleryImageviewBean对象
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						//3.装进数据源
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else{
						ToastUtil.showMessage(R.string.file_exits);
					}	
				}
			}else if(resultCode == PictureSelectActivity.PICTURE_CAMERA){
				//相机拍照的返回
				// 指定目录
				pictureXPath = FilesUtils.getPictureXDirect(this) + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(pictureXPath)));
				startActivityForResult(intent, 13);
			}else if(requestCode == 13 && resultCode == RESULT_OK){	
				//3.判断是否存在此相同的照片
				if(!TextUtils.isEmpty(pictureXPath)){
					// The capture result is read only from pictureXPath set in the PICTURE_CAMERA
					// branch, so an empty field means nothing is added.
					if(!galleryAdapter.isExits(pictureXPath)){
						//2.构建GalleryImageviewBean对象
						GalleryImageviewBean galleryImageviewBean = new GalleryImageviewBean();
						galleryImageviewBean.setPath(pictureXPath);
						//3.装进数据源
						galleryAdapter.addGalleryImageviewBeans(galleryImageviewBean);
					}else{
						ToastUtil.showMessage(R.string.file_exits);
					}	
				}
			}else if (resultCode == PreviewImageActivity.PREVIEW_IMAGE){
				//预览照片后返回
				List<GalleryImageviewBean> galleryImageviewBeans = (List<GalleryImageviewBean>) data
						.getBundleExtra("path").getSerializable("path");
				//重新装载数据源
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				// The list returned by the preview replaces the adapter's list, so images removed
				// there disappear here once the grid is notified.
				galleryAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any exception in these branches, such as a null data Intent, is only printed.
			// super.onActivityResult still runs afterwards.
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

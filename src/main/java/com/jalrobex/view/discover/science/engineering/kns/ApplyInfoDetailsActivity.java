/*
 * Shows one hardship application, looked up by the key string passed in the SQBZJ extra, and lets
 * the user open it for editing. onCreate reads the key, binds views, then query() asks
 * PoorStudentManagerUtils for the record. The success callback stores the record in bean and posts
 * QUERY_SUCCESS, and the handler then dismisses the progress dialog and fills the text views and
 * attachment gallery through initData. Failure only posts QUERY_FAILED, which dismisses the dialog
 * and leaves bean null. The modify button opens ApplyForPoorStudentActivity only when the loaded
 * record's sbsfbh is "1" and sftj is "0"; otherwise it shows a toast.
 */
package com.jalrobex.view.discover.science.engineering.kns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.GalleryAdapter;
import com.jalrobex.entity.AttachmentDown;
import com.jalrobex.entity.GalleryImageviewBean;
import com.jalrobex.entity.kns.ApplyForPoorStudentRecordBean;
import com.jalrobex.ui.HorizontalListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.http.discover.PoorStudentManagerUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 申请详情
 *
 */
@SuppressLint("HandlerLeak")
public class ApplyInfoDetailsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Extra key under which callers must put the key string that onCreate reads and passes to the
	 * query.
	 */
	public static final String SQBZJ = "sqbzj";

	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnApply;
	private String sqbzj;

	private TextView tvName;
	private TextView tvSqr;
	private TextView tvSqsj;
	private TextView tvYhjxjcs;
	private TextView tvPkscs;
	private TextView tvWjcfcs;
	private TextView tvCxzt;
	private TextView tvSfsb;
	private TextView tvShzt;
	private TextView tvBhyy;
	private TextView tvSqlx;
	private TextView tvKnslx;
	private TextView tvZzpdkndj;
	private TextView tvJtdf;
	private TextView tvCpxzdf;
	private TextView tvZf;
	private TextView tvJtrjnsr;
	private TextView tvSqyy;
	private HorizontalListView lvFj;
	private ECProgressDialog queryProgressDialog;
	private PoorStudentManagerUtils poorStudentManagerUtils;
	/**
	 * Null until a successful query stores the record; modifyApply returns early while it is still
	 * null.
	 */
	private ApplyForPoorStudentRecordBean bean;
	private GalleryAdapter galleryAdapter;
	private List<AttachmentDown> fjList;

	/**
	 * Handler message codes; the failure and success codes both re-post END_QUERY, so the dialog
	 * is dismissed only in one case.
	 */
	private final int START_QUERY = 1;
	private final int END_QUERY = 2;
	private final int QUERY_FAILED = 3;
	private final int QUERY_SUCCESS = 4;

	/**
	 * Built as a field while the activity is constructed on the main thread, so its messages run
	 * on the main looper and view updates happen there whatever thread the query callback uses.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_QUERY:
				queryProgressDialog.show();
				break;
			case END_QUERY:
				queryProgressDialog.dismiss();
				break;
			case QUERY_FAILED:
				handler.sendEmptyMessage(END_QUERY);
				break;
			case QUERY_SUCCESS:
				handler.sendEmptyMessage(END_QUERY);
				// bean was assigned before QUERY_SUCCESS was sent, so initData reads the freshly
				// stored record.
				initData();
				break;
			}

			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_poor_student_details);

		// Null if the caller gave no SQBZJ extra; it is passed to the query unchanged.
		sqbzj = getIntent().getStringExtra(SQBZJ);

		// initViews must run before query, because query immediately uses queryProgressDialog and
		// poorStudentManagerUtils, which initViews creates.
		initViews();
		query();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog in case the activity is closed while the query is still showing it.
		if (queryProgressDialog != null)
			queryProgressDialog.dismiss();
		super.onDestroy();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.apply_details);

		btnApply = (Button) findViewById(R.id.btn_do_something);
		btnApply.setText(R.string.modify_apply);

		tvSqr = (TextView) findViewById(R.id.tv_sqr);
		tvBhyy = (TextView) findViewById(R.id.tv_bhyy);
		tvCpxzdf = (TextView) findViewById(R.id.tv_cpxzdf);
		tvCxzt = (TextView) findViewById(R.id.tv_cxzt);
		tvJtdf = (TextView) findViewById(R.id.tv_jtdf);
		tvJtrjnsr = (TextView) findViewById(R.id.tv_jtrjnsr);
		tvKnslx = (TextView) findViewById(R.id.tv_knslx);
		tvPkscs = (TextView) findViewById(R.id.tv_pkscs);
		tvSfsb = (TextView) findViewById(R.id.tv_sfsb);
		tvShzt = (TextView) findViewById(R.id.tv_shzt);
		tvSqlx = (TextView) findViewById(R.id.tv_sqlx);
		tvSqsj = (TextView) findViewById(R.id.tv_sqrq);
		tvSqyy = (TextView) findViewById(R.id.tv_sqyy);
		tvWjcfcs = (TextView) findViewById(R.id.tv_wjcfcs);
		tvYhjxjcs = (TextView) findViewById(R.id.tv_yhjxjcs);
		tvZf = (TextView) findViewById(R.id.tv_zf);
		tvZzpdkndj = (TextView) findViewById(R.id.tv_zzpdkndj);

		tvName = (TextView) findViewById(R.id.tv_name);

		lvFj = (HorizontalListView) findViewById(R.id.listview_attachment);
		galleryAdapter = new GalleryAdapter(ApplyInfoDetailsActivity.this);
		lvFj.setAdapter(galleryAdapter);

		// The dialog shows the "querying" string resource while START_QUERY to END_QUERY is in
		// progress.
		queryProgressDialog = new ECProgressDialog(this, R.string.querying);
		poorStudentManagerUtils = new PoorStudentManagerUtils(this);
	}

	private void query() {
		handler.sendEmptyMessage(START_QUERY);
		poorStudentManagerUtils.getApplyDetails(sqbzj,
				new PoorStudentManagerUtils.OnGetApplyDetailsListener() {

					@Override
					public void onGetApplyDetailsSuccess(
							ApplyForPoorStudentRecordBean bean) {
						try {
							ApplyInfoDetailsActivity.this.bean = bean;
							handler.sendEmptyMessage(QUERY_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetApplyDetailsFailed() {
						handler.sendEmptyMessage(QUERY_FAILED);
					}
				});
	}

	protected void initData() {
		tvName.setText(bean.getXm());
		tvSqr.setText(bean.getXm());
		tvSqsj.setText(bean.getXnzj());
		// Appending "" turns the number into a String, so setText takes the text overload rather
		// than treating the int as a resource id.
		tvYhjxjcs.setText(bean.getJxjcs() + "");
		tvPkscs.setText(bean.getKnscs() + "");
		tvWjcfcs.setText(bean.getWjcfcs() + "");
		tvCxzt.setText(yesOrNo(bean.getSfcx()));
		tvSfsb.setText(yesOrNo(bean.getSfsb()));
		tvShzt.setText(bean.getShzt());
		tvBhyy.setText(bean.getSbbhyy());
		tvSqlx.setText(getType(bean.getFl()));
		tvKnslx.setText(getMc(bean.getKnslx()));
		tvZzpdkndj.setText(getMc(bean.getZzpdknslx()));
		tvJtdf.setText(bean.getJtdf() + "");
		tvCpxzdf.setText(bean.getXzdf() + "");
		tvZf.setText(bean.getZcj() + "");
		// The amount is shown with a currency unit suffix.
		tvJtrjnsr.setText(bean.getJtrjnsr() + "(元)");
		tvSqyy.setText(bean.getSqyy());

		fjList = bean.getFjList();

		// The gallery is filled only while it is empty, so a second load does not add the
		// attachments twice; deleting is turned off because this screen is read-only.
		if (galleryAdapter.getCount() <= 0) {
			galleryAdapter.setCanDelete(false);

			if (fjList != null && fjList.size() > 0) {
				// Converts the downloaded attachment entries into the bean list the gallery
				// adapter displays.
				List<GalleryImageviewBean> galleryImageviewBeans = XgUtils
						.saveAttachement(ApplyInfoDetailsActivity.this, fjList);
				galleryAdapter.setGalleryImageviewBeans(galleryImageviewBeans);
				galleryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Maps the codes "01" to "04" to four hardship labels, for example "03" gives 一般困难; any other
	 * code gives an empty string.
	 */
	private String getMc(String knslx) {
		String type = "";

		if (knslx.equals("01"))
			type = "特别困难";
		else if (knslx.equals("02"))
			type = "中等困难";
		else if (knslx.equals("03"))
			type = "一般困难";
		else if (knslx.equals("04"))
			type = "非困难生";

		return type;
	}

	/**
	 * 0 gives an empty label, 1 gives 自己申请, and every other value, for example 2 or -1, gives 增补.
	 */
	private String getType(int fl) {
		String str = "";

		if (fl == 0)
			str = "";
		else if (fl == 1)
			str = "自己申请";
		else
			str = "增补";

		return str;
	}

	/**
	 * Any nonzero flag counts as yes, so 2 also shows 是.
	 */
	private String yesOrNo(int flag) {
		return flag == 0 ? "否" : "是";
	}

	private void initListeners() {
		ivBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the exit animation after the default back handling finishes the activity.
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			modifyApply();
			break;
		default:
			break;
		}
	}

	private void modifyApply() {
		// details not loaded (e.g. the query failed)
		if (bean == null)
			return;

		String sbsfbh = bean.getSbsfbh();
		String sftj = bean.getSftj();

		// Editing is allowed only for the exact pair sbsfbh "1" and sftj "0"; for example sftj "1"
		// shows the already-submitted toast instead.
		if (sbsfbh.equals("1") && sftj.equals("0"))
			goToModifyApply();
		else
			ToastUtil.showMessage("您申请的数据已经提交了不能再次修改！");
	}

	private void goToModifyApply() {
		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Only the int extra "type" set to 2 is sent; neither the record nor its key goes with
			// the intent.
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			intent.setClass(ApplyInfoDetailsActivity.this,
					ApplyForPoorStudentActivity.class);
			startActivity(intent);
			AnimTools.rightToLeft(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

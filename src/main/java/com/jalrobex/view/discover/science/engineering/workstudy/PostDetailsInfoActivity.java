/*
 * Shows the full details of one post passed in by the list screen and lets the user apply for it.
 * The post arrives as a serialized PostBean under the "data" extra, is copied into the text views
 * once in onCreate, and is kept in a field for the apply flow. Tapping apply first asks
 * WorkStudyManagerUtils whether this account may apply for this post. Only a positive answer opens
 * StudentApplyForJobActivity, which receives the same bean under the same "data" key.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.PostBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.http.discover.WorkStudyManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

/**
 * 岗位信息界面
 * */
public class PostDetailsInfoActivity extends Activity implements View.OnClickListener {
	// 返回
	private ImageView ivBack;
	private TextView tvApply;
	private TextView tvBcbz;
	private TextView tvDwmc;
	private TextView tvGwlb;
	private TextView tvJcfs;
	private TextView tvLxdh;
	private TextView tvLxr;
	private TextView tvQgrs;
	private TextView tvRyyq;
	private TextView tvXqmc;
	private TextView tvXqrs;
	private TextView tvYrdwmc;
	private TextView tvZgrs;
	private TextView tvGwmc;
	private TextView tvGwyq;
	private TextView tvGznr;
	private TextView tvGzsj;
	private WorkStudyManagerUtils workStudyManagerUtils;

	/**
	 * Set once in onCreate and only read afterwards, by setData, isCanApply and goToApply.
	 */
	private PostBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_details_info);

		// Throws if the activity is started without extras, and the cast needs the "data" extra to
		// hold a PostBean, as PostListActivity supplies. setData has to follow initViews because
		// it writes into the views that initViews looks up.
		bean = (PostBean) this.getIntent().getExtras().get("data");
		initViews();
		setData();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvApply = (TextView) findViewById(R.id.tv_apply);
		tvApply.setOnClickListener(this);
		tvBcbz = (TextView) findViewById(R.id.tv_bcbz);
		tvDwmc = (TextView) findViewById(R.id.tv_dwmc);
		tvXqmc = (TextView) findViewById(R.id.tv_xqmc);
		tvGwlb = (TextView) findViewById(R.id.tv_gwlb);
		tvGwmc = (TextView) findViewById(R.id.tv_gwmc);
		tvGwyq = (TextView) findViewById(R.id.tv_gwyq);
		tvGznr = (TextView) findViewById(R.id.tv_gznr);
		tvGzsj = (TextView) findViewById(R.id.tv_gzsj);
		tvJcfs = (TextView) findViewById(R.id.tv_jcfs);
		tvLxdh = (TextView) findViewById(R.id.tv_lxdh);
		tvLxr = (TextView) findViewById(R.id.tv_lxr);
		tvQgrs = (TextView) findViewById(R.id.tv_qgrs);
		tvRyyq = (TextView) findViewById(R.id.tv_ryyq);
		tvXqrs = (TextView) findViewById(R.id.tv_xqrs);
		tvYrdwmc = (TextView) findViewById(R.id.tv_yrdwmc);
		tvZgrs = (TextView) findViewById(R.id.tv_zgrs);

		workStudyManagerUtils = new WorkStudyManagerUtils(this);
	}

	private void setData() {
		// Appending "" turns every getter result into text, so a null field shows as "null"
		// instead of throwing, and non-string values can be displayed too.
		tvBcbz.setText(bean.getBcbz() + "");
		tvDwmc.setText(bean.getSsdw() + "");
		tvXqmc.setText(bean.getXqmc() + "");
		tvGwlb.setText(bean.getGwlb() + "");
		tvGwmc.setText(bean.getGwmc() + "");
		tvGwyq.setText(bean.getGwyq() + "");
		tvGznr.setText(bean.getGznr() + "");
		tvGzsj.setText(bean.getGzsj() + "");
		tvJcfs.setText(bean.getJcfs() + "");
		tvLxdh.setText(bean.getLxdh() + "");
		tvLxr.setText(bean.getLxr() + "");
		tvQgrs.setText(bean.getQgrs() + "");
		tvRyyq.setText(bean.getRyyq() + "");
		tvXqrs.setText(bean.getXqrs() + "");
		tvYrdwmc.setText(bean.getYrdwmc() + "");
		tvZgrs.setText(bean.getZgrs() + "");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.tv_apply:
			// 是否能申请
			isCanApply();
			break;
		default:
			break;
		}
	}

	// 是否能申请
	private void isCanApply() {
		// The account comes from shared preferences under "account", the same key the list screen
		// uses for its query.
		String account = SharedPreferencesUtils.getInstances(this).getString(
				"account");
		// The post's getGwsqzj value is sent with the account so the server can check this account
		// against this particular post.
		String key = bean.getGwsqzj();
		workStudyManagerUtils.isCanApplyPost(account, key,
				new WorkStudyManagerUtils.QueryIsCanApplyPostListener() {

					@Override
					public void queryIsCanApplyPostFailed() {
						ToastUtil.showMessage("查询失败，请稍后重试！");
					}

					@Override
					public void isCanApplyPost(boolean isCanApplyPost) {
						// A true answer opens the application form. A false answer only shows a
						// toast saying the post has already been applied for.
						if (isCanApplyPost) {
							goToApply();
						} else {
							ToastUtil.showMessage("您已经申请过该岗位了！");
						}

					}
				});
	}

	private void goToApply() {
		// If starting the next screen fails, the exception is printed and the user stays on the
		// details screen.
		try {
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bean);
			Intent intent = new Intent(this, StudentApplyForJobActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			AnimTools.rightToLeft(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

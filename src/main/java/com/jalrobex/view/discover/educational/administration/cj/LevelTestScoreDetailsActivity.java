/*
 * Shows the details of one level-exam score, taken from the launching Intent as a LevelScoreBean
 * under the "data" extra. onCreate reads the bean first, then initViews binds the widgets, then
 * initData fills them, so initData depends on both earlier steps. The four sub-score rows and
 * their divider lines are made visible only for two exam names; for any other name they keep the
 * layout's own visibility. The back arrow and the system back key both close the screen with the
 * same exit animation.
 */
package com.jalrobex.view.discover.educational.administration.cj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.jw.scores.LevelScoreBean;
import com.jalrobex.util.AnimTools;

/**
 * 等级考试成绩详情
 */
public class LevelTestScoreDetailsActivity extends Activity {
	
	private ImageView ivBack; //上一页
	private TextView tvTitle; //标题

	private TextView tvXn; //学年
	private TextView tvXq; //学期
	private TextView tvZkzh; //准考证号
	private TextView tvZsbh; //证书编号
	private TextView tvCj; //成绩
	private TextView tvCjdh; //成绩等档
	private TextView tvXm; //姓名
	private TextView tvCjfx1; //成绩分项1
	private TextView tvCjfx2; //成绩分项2
	private TextView tvCjfx3; //成绩分项3
	private TextView tvCjfx4; //成绩分项4
	
	private LinearLayout llTingli;
	private View lineView1;
	private LinearLayout llXiezuo;
	private View lineView2;
	private LinearLayout llYuedu;
	private View lineView3;
	private LinearLayout llZonghe;
	private View lineView4;
	
	private LevelScoreBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_test_score_details);
		
		// getExtras() returns null when the Intent carries no extras, and the cast fails if "data"
		// holds anything but a LevelScoreBean, so the caller must always supply it.
		bean = (LevelScoreBean)getIntent().getExtras().get("data");
		initViews();
		initData();
	}
	
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCj = (TextView) findViewById(R.id.tv_cj);
		tvCjdh = (TextView) findViewById(R.id.tv_cjdh);
		// The bean's sub-scores 1 to 4 go to tv_tl, tv_yd, tv_xz and tv_zh in that order, so
		// reordering these bindings changes which number appears in which row.
		tvCjfx1 = (TextView) findViewById(R.id.tv_tl);
		tvCjfx2 = (TextView) findViewById(R.id.tv_yd);
		tvCjfx3 = (TextView) findViewById(R.id.tv_xz);
		tvCjfx4 = (TextView) findViewById(R.id.tv_zh);
		tvXm = (TextView) findViewById(R.id.tv_xm);
		tvXn = (TextView) findViewById(R.id.tv_xn);
		tvXq = (TextView) findViewById(R.id.tv_xq);
		tvZkzh = (TextView) findViewById(R.id.tv_zkzh);
		tvZsbh = (TextView) findViewById(R.id.tv_zsbh);
		
		llTingli = (LinearLayout)findViewById(R.id.ll_tl);
		llXiezuo = (LinearLayout)findViewById(R.id.ll_xz);
		llYuedu = (LinearLayout)findViewById(R.id.ll_yd);
		llZonghe = (LinearLayout)findViewById(R.id.ll_zh);
		
		lineView1 = findViewById(R.id.view_line1);
		lineView2 = findViewById(R.id.view_line2);
		lineView3 = findViewById(R.id.view_line3);
		lineView4 = findViewById(R.id.view_line4);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The exit animation is applied right after finish() so it plays as this screen
				// closes.
				finish();
				AnimTools.exitToRight(LevelTestScoreDetailsActivity.this);
			}
		});
	}
	
	private void initData() {
		String kcmc = bean.getDjksmc();
		tvTitle.setText(kcmc);
		// An exact equals match is used, so kcmc must not be null, and any other name leaves the
		// sub-score texts unset.
		if(kcmc.equals("大学英语四级考试")||kcmc.equals("大学英语六级考试")) {
			llTingli.setVisibility(View.VISIBLE);
			llXiezuo.setVisibility(View.VISIBLE);
			llYuedu.setVisibility(View.VISIBLE);
			llZonghe.setVisibility(View.VISIBLE);
			lineView1.setVisibility(View.VISIBLE);
			lineView2.setVisibility(View.VISIBLE);
			lineView3.setVisibility(View.VISIBLE);
			lineView4.setVisibility(View.VISIBLE);
			
			// Prefixing with "" turns each value into text; a null field shows as the literal text
			// null.
			tvCjfx1.setText(""+bean.getCjfx1());
			tvCjfx2.setText(""+bean.getCjfx2());
			tvCjfx3.setText(""+bean.getCjfx3());
			tvCjfx4.setText(""+bean.getCjfx4());
		}
		tvCj.setText(""+bean.getCj());
		tvCjdh.setText(""+bean.getCjdh());
		tvXm.setText(""+bean.getXm());
		tvXn.setText(""+bean.getXn());
		tvXq.setText(""+bean.getXq());
		tvZkzh.setText(""+bean.getZkzh());
		tvZsbh.setText(""+bean.getZsbh());
	}
	
	
	/**
	 * 系统返回键的点击处理
	 */
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity, then the same right-exit animation as
		// the back arrow is applied.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

}

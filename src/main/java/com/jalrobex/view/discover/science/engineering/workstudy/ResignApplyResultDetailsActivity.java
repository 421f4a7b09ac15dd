/*
 * Shows the details of one resignation-application result that the previous screen passes in as a
 * serialized bean. onCreate reads the bean from the intent before initViews binds the text views,
 * and initData then fills them, so the bean must be set before initData runs. Most fields are
 * shown by concatenating with an empty string, so a null getter value appears as the text "null".
 * Two status fields go through the small mapping helpers getSf and getSfsp instead. The back arrow
 * and the back key both end with the same exit-to-right animation.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.ResignApplyResultBean;
import com.jalrobex.util.AnimTools;

public class ResignApplyResultDetailsActivity extends Activity{
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvBjmc;
	private TextView tvCzyy;
	private TextView tvCzsj;
	private TextView tvDwmc;
	private TextView tvGwmc;
	private TextView tvLbmc;
	private TextView tvNjmc;
	private TextView tvSfspqbtg;
	private TextView tvSsdw;
	private TextView tvXbmc;
	private TextView tvXm;
	private TextView tvXh;
	private TextView tvYrdwmc;
	private TextView tvYrdwshzt;
	private TextView tvZymc;
	private ResignApplyResultBean bean;//前页传过来的资料对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resign_apply_result_details);
		// The key "data" has to match the key ResignApplyResultList uses when it starts this
		// screen.
		bean=(ResignApplyResultBean) getIntent().getExtras().get("data");
		initViews();
		initData();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	private void initViews() {
		ivBack=(ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does the same as onBackPressed: the activity finishes first and then plays the
				// exit animation.
				ResignApplyResultDetailsActivity.this.finish();
				AnimTools.exitToRight(ResignApplyResultDetailsActivity.this);
			}
		});
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("辞职申请结果信息");
		tvBjmc=(TextView) findViewById(R.id.tv_bjmc);
		tvCzyy=(TextView) findViewById(R.id.tv_czyy);
		tvCzsj=(TextView) findViewById(R.id.tv_czsj);
		tvDwmc=(TextView) findViewById(R.id.tv_dwmc);
		tvGwmc=(TextView) findViewById(R.id.tv_gwmc);
		tvLbmc=(TextView) findViewById(R.id.tv_lbmc);
		tvNjmc=(TextView) findViewById(R.id.tv_njmc);
		tvSfspqbtg=(TextView) findViewById(R.id.tv_sfspqbtg);
		tvSsdw=(TextView) findViewById(R.id.tv_ssdw);
		tvXbmc=(TextView) findViewById(R.id.tv_xbmc);
		tvXm=(TextView) findViewById(R.id.tv_xm);
		tvXh=(TextView) findViewById(R.id.tv_xh);
		tvYrdwmc=(TextView) findViewById(R.id.tv_yrdwmc);
		tvYrdwshzt=(TextView) findViewById(R.id.tv_yrdwshzt);
		tvZymc=(TextView) findViewById(R.id.tv_zymc);
	}
	private void initData() {
		tvBjmc.setText(""+bean.getBjmc());
		tvCzyy.setText(""+bean.getCzyy());
		tvDwmc.setText(""+bean.getDwmc());
		tvLbmc.setText(""+bean.getLbmc());
		tvGwmc.setText(""+bean.getGwmc());
		tvNjmc.setText(""+bean.getNjmc());
		tvSsdw.setText(""+bean.getSsdw());
		tvXbmc.setText(""+bean.getXbmc());
		tvXh.setText(""+bean.getXh());
		tvXm.setText(""+bean.getXm());
		tvYrdwmc.setText(""+bean.getYrdwmc());
		tvZymc.setText(""+bean.getZymc());
		tvCzsj.setText(""+bean.getCzsj());
		// sfspqbtg is an int and yrdwshzt is a String, so each one has its own label helper rather
		// than plain concatenation.
		String sfspqbtg=getSfsp(bean.getSfspqbtg());
		tvSfspqbtg.setText(sfspqbtg);
		String yrdwshzt=getSf(bean.getYrdwshzt());
		tvYrdwshzt.setText(yrdwshzt);
	}
	/**
	 * Only the exact string "0" gives the "不通过" label; any other value, including an empty string,
	 * gives "通过".
	 */
	private String getSf(String yrdwshzt) {
		String str;
		if(yrdwshzt.equals("0")){
			str="不通过";
		}else{
			str="通过";
		}
		return str;
	}
	/**
	 * Zero gives "否" and every other value, negative ones included, gives "是".
	 */
	private String getSfsp(int sfspqbtg) {
		String str;
		if(sfspqbtg==0){
			str="否";
		}else{
			str="是";
		}
		return str;
	}
	
}

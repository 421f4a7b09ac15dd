/*
 * Read-only detail page for one repair record. onCreate binds the text views, then initDatas takes
 * the RepairApplyBean passed as the Serializable extra "repair" and copies its fields into them.
 * Both the back icon and the system back button close the page with the exit-to-right animation.
 */
package com.jalrobex.view.discover.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.discover.logistics.entity.RepairApplyBean;

public class RepairsDetailsActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private Intent mIntent;
	private RepairApplyBean mBean;

	private TextView tvBxr, tvDianHua, tvDd, tvBh, tvClfs, tvMs, tvGzyy, tvKsrq,
			tvJsrq, tvCampus, tvFl, tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_detail);
		// initView must run before initDatas, which writes into the views it looks up.
		initView();
		initDatas();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("保修单申请");
		tvCampus = (TextView) findViewById(R.id.tv_campus);
		tvFl = (TextView) findViewById(R.id.tv_fl);
		tvDd = (TextView) findViewById(R.id.tv_dd);
		tvMs = (TextView) findViewById(R.id.tv_ms);
		tvBxr = (TextView) findViewById(R.id.tv_bxr);
		tvDianHua = (TextView) findViewById(R.id.tv_dianhua);
		tvBh = (TextView) findViewById(R.id.tv_bianhao);
		tvGzyy = (TextView) findViewById(R.id.tv_gzyy);
		tvClfs = (TextView) findViewById(R.id.tv_clfs);
		tvKsrq = (TextView) findViewById(R.id.tv_ksrq);
		tvJsrq = (TextView) findViewById(R.id.tv_jsrq);
		ivBack.setOnClickListener(this);
	}

	private void initDatas() {
		mBean = new RepairApplyBean();
		mIntent = getIntent();
		// The caller must put the record under the "repair" extra key as a RepairApplyBean.
		mBean = (RepairApplyBean) mIntent.getSerializableExtra("repair");
		String xqbh = mBean.getXqbh();
		// Codes map back to the same three campus names the application form sends, so 2016163
		// shows 白云机场校区. A null or unknown code leaves tvCampus at its layout default.
		if(xqbh!=null&&"2016161".equals(xqbh)){
			tvCampus.setText("机场路校区");
		}else if(xqbh!=null&&"2016162".equals(xqbh)){
			tvCampus.setText("花都赤坭校区");
		}else if(xqbh!=null&&"2016163".equals(xqbh)){
			tvCampus.setText("白云机场校区");
		}
		String flbh = mBean.getFlbh();
		// The remaining fields are shown as stored, without formatting, and a null value leaves
		// its TextView empty.
		tvFl.setText(flbh);
		String gzdd = mBean.getGzdd();
		tvDd.setText(gzdd);
		String gzms = mBean.getGzms();
		tvMs.setText(gzms);
		String bxr = mBean.getBxr();
		tvBxr.setText(bxr);
		String bxrdh = mBean.getBxrdh();
		tvDianHua.setText(bxrdh);
		String rybh = mBean.getRybh();
		tvBh.setText(rybh);
		String sjwt = mBean.getSjwt();
		tvGzyy.setText(sjwt);
		String clfs = mBean.getClfs();
		tvClfs.setText(clfs);
		String ksrq = mBean.getKsrq();
		tvKsrq.setText(ksrq);
		String jsrq = mBean.getJsrq();
		tvJsrq.setText(jsrq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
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
}

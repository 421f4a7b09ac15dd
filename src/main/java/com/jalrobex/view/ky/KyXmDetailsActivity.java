/*
 * Shows the details of one research project passed in through an Intent. onCreate inflates the
 * layout, and initView looks up the TextViews and the KyListview and wires the back button.
 * initDatas then reads the KyXmBean extra, hands its funding list to KyjfListAdapter and copies
 * the bean's strings into the views. Status, category and type arrive as short codes and are
 * turned into labels here; other values are shown as received.
 */
package com.jalrobex.view.ky;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ky.adapter.KyjfListAdapter;
import com.jalrobex.view.ky.entity.KyXmBean;

import java.util.List;

public class KyXmDetailsActivity extends Activity implements View.OnClickListener{
	public static final String DATA="DATA";
	private ImageView imageViewBack;
	private TextView tvTitle;
	private KyListview lv;
	private TextView textviewXmMc;
	private TextView textviewXmBh;
	private TextView textViewXmnd;
	private TextView textViewXmzt;
	private TextView textViewXmlx;
	private TextView textViewXmlb;
	private TextView textViewXmkx;
	private TextView textViewXmFzr;
	private TextView textViewXmlxjf;
	private TextView textViewXmJf;
	private TextView textViewDzje;
	private TextView textViewXmyyje;
	private TextView textViewXmbxje;
	private TextView textViewJyje;
	private TextView textViewXmBxsj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ky_xm_details);
		   // initView must run before initDatas, because initDatas writes into the views that
		   // initView looks up; the other order would dereference null fields.
		   initView();
		   initDatas();
	}
	
	
	private void initView(){
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("科研项目经费详情");
		textviewXmMc = (TextView) findViewById(R.id.textview_xm_mc);
		textviewXmBh = (TextView) findViewById(R.id.textview_xm_bh);
		textViewXmnd = (TextView) findViewById(R.id.textview_xm_nd);
		textViewXmzt = (TextView) findViewById(R.id.textview_xm_zt);
		textViewXmlx = (TextView) findViewById(R.id.textview_xm_lx);
		textViewXmlb = (TextView) findViewById(R.id.textview_xm_lb);
		textViewXmkx = (TextView) findViewById(R.id.textview_xm_kx);
		textViewXmFzr = (TextView) findViewById(R.id.textview_xm_fzr);
		textViewXmlxjf = (TextView) findViewById(R.id.textview_xm_bm);
		textViewXmJf = (TextView) findViewById(R.id.textview_xm_jf);
		textViewDzje = (TextView) findViewById(R.id.textview_xm_dzje);
		textViewXmyyje = (TextView) findViewById(R.id.textview_xm_yyje);
		textViewXmbxje = (TextView) findViewById(R.id.textview_xm_bxje);
		textViewJyje = (TextView) findViewById(R.id.textview_xm_jyje);
		textViewXmBxsj = (TextView) findViewById(R.id.textview_xm_bxsj);
		lv = (KyListview) findViewById(R.id.lv_ky);
		imageViewBack.setOnClickListener(this);
	}

	private void initDatas() {
	   Intent intent = getIntent();
	   // The key "kyxm" is the only extra read. If it is absent, bean is null: the list then gets
	   // no rows and every detail view keeps its layout text.
	   KyXmBean bean = (KyXmBean)intent.getSerializableExtra("kyxm");
	   List<KyXmBean.JfxxListBean> beans = bean != null ? bean.getJfxxList() : null;
	   Log.d("print","经费:"+beans);
	   // The adapter is set even when beans is null, because KyjfListAdapter.getCount reports 0
	   // for a null or empty list.
	   lv.setAdapter(new KyjfListAdapter(KyXmDetailsActivity.this, beans));
	   if(bean!=null){
		   textViewXmFzr.setText(bean.getXmfzr());
		   textViewXmnd.setText(bean.getNd());
		   textviewXmMc.setText(bean.getXmmc());
		   textviewXmBh.setText(bean.getXmbh());
		   String xmzt = bean.getXmzt();
		   // Constant-first equals copes with a null code. A code outside "0" to "3" matches no
		   // branch and leaves the status view unchanged.
		   if("0".equals(xmzt)){
			   textViewXmzt.setText("在研");
		   }
		   if("1".equals(xmzt)){
			 textViewXmzt.setText("延期");
		   }
		   if("2".equals(xmzt)){
			  textViewXmzt.setText("结题");
		   }
		   if("3".equals(xmzt)){
				  textViewXmzt.setText("撤销");
			   }
		   String xmlb = bean.getXmlb();
		   // The category follows the same pattern: only X0, X1, X2, X3 and Z0 set a label. For
		   // example, "X2" shows 学生创业.
		   if("X0".equals(xmlb)){
			   textViewXmlb.setText("立项");
		   }
		   if("X1".equals(xmlb)){
			   textViewXmlb.setText("配套");
		   }
		   if("X2".equals(xmlb)){
			   textViewXmlb.setText("学生创业");
		   }
		   if("X3".equals(xmlb)){
			   textViewXmlb.setText("学生实训");
		   }
		   if("Z0".equals(xmlb)){
			   textViewXmlb.setText("民航局");
		   }
		   String xmlx = bean.getXmlx();
		   // Type codes X, Z and H map to labels; any other value leaves the view as inflated.
		   if("X".equals(xmlx)){
			   textViewXmlx.setText("校级");
		   }
		   if("Z".equals(xmlx)){
			   textViewXmlx.setText("纵向");   
		   }
		   if("H".equals(xmlx)){
			   textViewXmlx.setText("横向");
		   }
		   // From here on, amounts and the time string go to setText unformatted, so a null field
		   // shows as an empty view.
		   String xmjf = bean.getXmjf();
		   textViewXmJf.setText(xmjf);
		   String lxjf = bean.getLxxmjf();
		   textViewXmlxjf.setText(lxjf);
		   String ptjf = bean.getPtxmjf();
		   textViewXmkx.setText(ptjf);
		   String dzjf = bean.getDzjf();
		   textViewDzje.setText(dzjf);
		   String yyje = bean.getYyje();
		   textViewXmyyje.setText(yyje);
		   String bxje = bean.getBxje();
		   textViewXmbxje.setText(bxje);
		   String jyje = bean.getJyje();
		   textViewJyje.setText(jyje);
		   String bxsj = bean.getBxsj();
		   textViewXmBxsj.setText(bxsj);
	   }
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			this.finish();
			AnimTools.exitToRight(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity, and exitToRight follows it, in the same
		// order that onClick uses.
		super.onBackPressed();
		AnimTools.exitToRight(KyXmDetailsActivity.this);
	}
}

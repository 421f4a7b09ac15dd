/*
 * Shows one funding application passed in the launching Intent under "data". Its fields fill a
 * header view inflated from a separate layout, and its approval records fill the list below that
 * header through SpyiListAdapter. onCreate reads the bean first and then runs initViews to bind
 * every view. Only after that do initSpxxList and initData run, since both write to the view
 * fields that initViews sets. The back arrow closes the screen.
 */
package com.jalrobex.view.jf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.jf.SpyiListAdapter;
import com.jalrobex.entity.jf.FundingBean;
import com.jalrobex.entity.jf.SpxxBean;

import java.util.List;

public class FundingDetailsActivity extends Activity implements
		View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private Button btnApply;
	/**
	 * Application read from the Intent extra in onCreate. Both initSpxxList and initData read it,
	 * so it must be set before either of them runs.
	 */
	private FundingBean bean;
	
	//经费管理item项
	private TextView tvBmmc;
	private TextView tvFzr;
	private TextView tvGwmc;
	private TextView tvSbfs;
	private TextView tvSbfy;
	private TextView tvSbje;
	private TextView tvSbr;
	private TextView tvSfsb;
	private TextView tvSfshqbtg;
	private TextView tvShzt;
	private TextView tvSpyj;
	private TextView tvXmcjnd;
	private TextView tvXmlb;
	private TextView tvXmmc;
	private TextView tvXq;
	private ListView mListView;
	
	private SpyiListAdapter spyiListAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_list);
		bean = (FundingBean) getIntent().getExtras().get("data");
		initViews();
		initSpxxList();
		initData();
		
	}

	private void initViews() {
		// Inflated with no parent so it can be added as the list's header. The detail TextViews
		// below are looked up in this view, not in the activity layout.
		View mview = LayoutInflater.from(this).inflate(R.layout.layout_funding_details, null);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("申报详情");
		btnApply = (Button) findViewById(R.id.btn_do_something);
		// The shared list layout carries an action button, which this read-only screen hides.
		btnApply.setVisibility(View.GONE);
		
		tvBmmc = (TextView) mview.findViewById(R.id.tv_bmmc);
		tvFzr = (TextView) mview.findViewById(R.id.tv_fzr);
		tvGwmc = (TextView) mview.findViewById(R.id.tv_gwmc);
		tvSbfs = (TextView) mview.findViewById(R.id.tv_sbfs);
		tvSbfy = (TextView) mview.findViewById(R.id.tv_sbfy);
		tvSbje = (TextView) mview.findViewById(R.id.tv_sbje);
		tvSbr = (TextView) mview.findViewById(R.id.tv_sbr);
		tvSfsb = (TextView) mview.findViewById(R.id.tv_sfsb);
		tvSfshqbtg = (TextView) mview.findViewById(R.id.tv_sfshqbtg);
		tvShzt = (TextView) mview.findViewById(R.id.tv_shzt);
		tvSpyj = (TextView) mview.findViewById(R.id.tv_spyj);
		tvXmcjnd = (TextView) mview.findViewById(R.id.tv_xmcjnd);
		tvXmlb = (TextView) mview.findViewById(R.id.tv_xmlb);
		tvXmmc = (TextView) mview.findViewById(R.id.tv_xmmc);
		tvXq = (TextView) mview.findViewById(R.id.tv_xq);
		
		mListView=(ListView) findViewById(R.id.listview_general);
		
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		// Adding the header puts the application fields ahead of the approval rows, so they scroll
		// together as one list.
		mListView.addHeaderView(mview);
		
		spyiListAdapter = new SpyiListAdapter(this);
		mListView.setAdapter(spyiListAdapter);
	}
	

	private void initData() {
		
		tvBmmc.setText(bean.getBmmc());
		tvFzr.setText(bean.getXm1());
		tvGwmc.setText(bean.getGwmc());
		tvSbfs.setText(bean.getSbfs());
		// Concatenating with an empty string turns the value into its string form, so setText
		// receives text and never treats a number as a resource id.
		tvSbfy.setText(bean.getSbfy()+"");
		tvSbje.setText(bean.getSbje()+"");
		tvSbr.setText(bean.getXm());
		tvSfsb.setText(bean.getSfsb());
		tvSfshqbtg.setText(bean.getSfshqbtg());
		tvShzt.setText(bean.getShzt());
		tvXmcjnd.setText(bean.getNdmc());
		tvXmlb.setText(bean.getXmlbmc());
		tvXmmc.setText(bean.getXmmc1());
		tvXq.setText(bean.getXqmc());
		
	}

	private void initSpxxList() {
		List<SpxxBean> list = bean.getSpxxLists();
		// With no approval records, the opinion label in the header shows a placeholder and the
		// adapter stays empty. Otherwise the records go to the adapter and the list is redrawn.
		if(list.isEmpty()){
			tvSpyj.setText("暂无审批意见");
		}else{
			spyiListAdapter.bindData(list);
			spyiListAdapter.notifyDataSetChanged();
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}

/*
 * Displays a scan result handed over by another screen: onCreate reads a TwoOrBarCodeBean stored
 * under RESULT in the intent extras and prints its decoded text and barcode format into one label.
 * Both the title-bar back image and the system back key close the screen and then play the
 * exit-to-right transition.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.util.AnimTools;

/**
 * @Title: ShowQrCodeScanningActivity.java
 * @Description:二维码扫描
 */
public class ShowQrCodeScanningActivity extends Activity implements
		View.OnClickListener {
	/**扫描结果关键字**/
	public static final String RESULT="result";
	private TextView textViewResult;
	private TwoOrBarCodeBean bean;
	private TextView textTitle;
    private ImageView imageViewReturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_qr_code_scanning);
		textViewResult = (TextView) findViewById(R.id.textview_result);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTitle.setText(R.string.scanning_result);
		imageViewReturn=(ImageView)findViewById(R.id.iv_back);
		imageViewReturn.setOnClickListener(this);
		// The caller must put a serializable TwoOrBarCodeBean under RESULT; without extras or that
		// bean, this line or the next throws and onCreate fails.
		bean=(TwoOrBarCodeBean)getIntent().getExtras().getSerializable(RESULT);
		textViewResult.setText("扫描结果:"+bean.getResult()+"编码格式:"+bean.getBarcodeFormat());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);// 返回
	}
	@Override
	public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId) {
        case R.id.iv_back:
            finish();
            AnimTools.exitToRight(this);// 返回
            break;
        default:
            break;
        }
	}
}

/*
 * Opens the web address given in the "news_url" extra inside an embedded WebView and gives no
 * other content. Both the back arrow and the back key leave with the right-exit animation.
 */
package com.jalrobex.view.discover.science.engineering;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;

/**
 * 民主评议新闻页面，显示"news_url"指向的网页
 */
public class DemocracyNewsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_democracy_news);

		findViewById(R.id.iv_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview_democracy);
		// A plain WebViewClient keeps link navigation inside this WebView rather than passing it
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		String newsUrl = getIntent().getStringExtra("news_url");
		// With a null or empty extra nothing is loaded and the view stays blank.
		if (!TextUtils.isEmpty(newsUrl)) {
			webView.loadUrl(newsUrl);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
			AnimTools.exitToRight(this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

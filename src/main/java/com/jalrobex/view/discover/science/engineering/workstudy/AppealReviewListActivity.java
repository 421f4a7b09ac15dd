/*
 * Fills the shared list layout with a title and shows its empty-state text, with no adapter or
 * query, so the screen always reads as empty. The back arrow only finishes, with no exit
 * animation.
 */
package com.jalrobex.view.discover.science.engineering.workstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * 申诉审核列表
 */
public class AppealReviewListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_common_listview);

		((TextView) findViewById(R.id.tv_title)).setText("申诉审核列表");
		// 暂无可审核的申诉
		findViewById(R.id.tv_no_result).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppealReviewListActivity.this.finish();
			}
		});
	}

}

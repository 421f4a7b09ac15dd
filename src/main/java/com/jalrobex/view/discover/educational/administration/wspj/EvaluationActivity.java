/*
 * Shows only a titled bar; the back arrow and the system back key both close the screen with the
 * same slide-out-to-the-right animation.
 */
package com.jalrobex.view.discover.educational.administration.wspj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;

/**
 * 教学评价：由教学评价列表的一行打开。No server call names the evaluation of a course, so the
 * screen holds only its title bar.
 */
public class EvaluationActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		((TextView) findViewById(R.id.tv_title)).setText("教学评价");
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow has this listener, so any other id does nothing.
		if (v.getId() == R.id.iv_back) {
			finish();
			AnimTools.exitToRight(this);
		}
	}

	@Override
	public void onBackPressed() {
		// The platform handles back first and finishes the activity, then the exit animation used
		// by the arrow is applied.
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
}

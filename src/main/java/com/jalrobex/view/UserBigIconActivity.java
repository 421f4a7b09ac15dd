/*
 * Shows one user's avatar at full size: onCreate takes the user ID from the USER_ID_KEY extra and
 * asks UserIconUtils to load that user's locally stored icon into the image view. The back image
 * and the back key both finish the screen and run the exit-to-right transition.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.image.UserIconUtils;

/**
 * @ClassName: UserBigIconActivity
 * @Description: 展示用户大头像
 */
public class UserBigIconActivity extends Activity implements View.OnClickListener {
	private ImageView imageViewIcon;
	private ImageView imageViewReturn;
	public static final String USER_ID_KEY="userId";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_big_icon);
		// Errors during view lookup or icon loading are only printed, so the screen still opens,
		// possibly with an empty image.
		try {
			imageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
			imageViewReturn=(ImageView)findViewById(R.id.iv_back);
			imageViewReturn.setOnClickListener(this);
			String userId=getIntent().getStringExtra(USER_ID_KEY);
			//加载用户头像
			UserIconUtils.loadUserLocalIcon(imageViewIcon, userId, getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);// 返回
	}
}

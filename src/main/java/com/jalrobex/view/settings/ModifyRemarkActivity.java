/*
 * Edits the remark name of one contact, whose VCard arrives in the intent under the key data, and
 * saves it through FriendManagerUtil. onCreate prefills the input with the current remark, then
 * initView and setListener wire the back and save buttons; a failure anywhere in that setup is
 * only printed. On save, sendRemark rejects empty or unchanged text, writes the remark for the
 * logged-in account and closes the screen.
 */
package com.jalrobex.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.VCard;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.FriendManagerUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

public class ModifyRemarkActivity extends Activity implements View.OnClickListener{
	private EditText etInputName;

	private ImageView ivBack;
	private Button btnSave;
	private TextView tvTitle;
	private String remark;
	private VCard vcs;
	/**
	 * Limit applied to the stored remark when prefilling; the shortened value positions the cursor
	 * and is what sendRemark compares against.
	 */
	private final int REMARK_LENGTH = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_setting_remark);
			vcs = (VCard) getIntent().getExtras().get("data");
			remark = vcs.getRemarkName();
			etInputName = (EditText) findViewById(R.id.etInputName);
			// The literal text null is treated as no remark, so the field stays empty.
			if (remark != null && !remark.equals("null")) {
				etInputName.setText(remark);
				if (remark.length() > REMARK_LENGTH) {
					remark = remark.substring(0, REMARK_LENGTH);
				}
				// Cursor goes to the end of the kept text; for a 30-character remark the field
				// shows all 30 and the cursor lands at index 25.
				etInputName.setSelection(remark.length());
			}
			initView();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back); 
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("备注信息");
		btnSave = (Button) findViewById(R.id.btn_do_something);

	}
	
	private void setListener(){
		ivBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.btn_do_something:
			sendRemark();
			break;

		default:
			break;
		}
	}

	private void sendRemark() {
		try {
			// Trimmed before both checks, so input of only spaces gets the retry message instead
			// of being saved.
			String remarkname = etInputName.getText().toString().trim();
			if (remarkname.length()<=0) {
				ToastUtil.showMessage(R.string.please_try_again_input);
			} else if (remarkname.equals(remark)) {
				ToastUtil.showMessage(R.string.input_not_change);
				
			} else {
				// The sender is the account stored in preferences under account; the target is the
				// id carried by the passed VCard.
				String from = SharedPreferencesUtils.getInstances(this).getString("account");
				String friendId = vcs.getId();
				FriendManagerUtil manager = new FriendManagerUtil(this);
				manager.addRemark(from, friendId, remarkname);
				finish();
				AnimTools.exitToRight(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

}

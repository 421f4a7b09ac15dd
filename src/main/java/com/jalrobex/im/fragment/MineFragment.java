/*
 * Shows the logged-in user's name, id and icon, with entries for personal info, a version check
 * and exit. The user's card is loaded through IMVCardUtils in onCreateView and again in every
 * onResume, so the shown info refreshes whenever the fragment resumes. The version check hands
 * this fragment's handler to VersionManagerUtils. The handler maps VersionVariable codes to
 * showing or dismissing a progress dialog and to toasts. Exit is only forwarded to a listener set
 * with addSettingsExitListener.
 */
package com.jalrobex.im.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.globalvariable.VersionVariable;
import com.jalrobex.im.bean.VcardBean;
import com.jalrobex.im.util.IMVCardUtils;
import com.jalrobex.im.util.image.UserIconUtils;
import com.jalrobex.im.view.IMPersonalInfoActivity;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.TextUtils;
import com.jalrobex.util.VersionManagerUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

public class MineFragment extends Fragment implements View.OnClickListener{
	private final String TAG = MineFragment.class.getName();
	private RelativeLayout rlPersonalInfo;			// 我的个人信息
	private LinearLayout llExit,llUpdate;			// 退出,检测更新
	private SettingsExitListener settingsExitListener;
	private ImageView ivIcon;
	private TextView tvName,tvUserId;
	private VcardBean bean;
	private ECProgressDialog checkProgressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// A failure in any step prints the trace and returns a view that may be null or only
		// partly initialised.
		try {
			view = View.inflate(getActivity(), R.layout.fragment_mine, null);
			initView(view);						//控件初始化
			initListener();						//监听初始化
			getVcardBean();						//获取用户信息
			initUserInfo();						//初始化用户信息
			checkUserIcon();					//检测用户头像
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	private void getVcardBean() {
		try {
			// On failure bean keeps its previous value, which is null on first load, and the later
			// steps handle that.
			bean = IMVCardUtils.getLoginVCard(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		if(checkProgressDialog != null) {
			checkProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView(View view) {
		rlPersonalInfo = (RelativeLayout) view.findViewById(R.id.rl_personal_info);
		llExit = (LinearLayout) view.findViewById(R.id.ll_exit);
		llUpdate = (LinearLayout) view.findViewById(R.id.ll_update);
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tvName = (TextView) view.findViewById(R.id.tv_user_name);
		tvUserId = (TextView) view.findViewById(R.id.tv_user_id);
		// Created once per view and reused for every version check; onDestroy dismisses it.
		checkProgressDialog = new ECProgressDialog(getActivity(),R.string.getting_new_version_info);
	}
	
	private void initListener() {
		rlPersonalInfo.setOnClickListener(this);
		llExit.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
	}
	
	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		try {
			// A null bean leaves the name and id text unchanged.
			if(bean != null) {
				String firstName = bean.getFirstname();
				String userId = bean.getTid();
				tvName.setText(TextUtils.checkString(firstName));
				tvUserId.setText(TextUtils.checkString(userId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检测用户头像
	 */
	private void checkUserIcon() {
		try {
			// Called even when bean is null; how that case is shown is up to UserIconUtils.
			UserIconUtils.setUserIcon(ivIcon, bean, getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface SettingsExitListener {
		public void settingsExit();
	}
	
	public void addSettingsExitListener(SettingsExitListener settingsExitListener) {
		this.settingsExitListener = settingsExitListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_personal_info:		//个人信息
			ActivityUtils.startAty(getActivity(), IMPersonalInfoActivity.class);
			AnimTools.rightToLeft(getActivity());
			break;
		case R.id.ll_update:			//检测更新
			getLatestVersion();
			break;
		case R.id.ll_exit:				//退出
			// With no listener registered, tapping exit does nothing.
			if(settingsExitListener != null) {
				settingsExitListener.settingsExit();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取最新版本信息
	 */
	private void getLatestVersion() {
		try {
			// QUERY_START is queued on the handler, so the progress dialog shows once the main
			// loop processes it, not synchronously before updateVersion starts.
			handler.sendEmptyMessage(VersionVariable.QUERY_START);
			VersionManagerUtils manager = new VersionManagerUtils(getActivity(), handler);
			manager.updateVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//handler 消息处理
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Failure dismisses the dialog and shows a toast; success only dismisses it. The
		// latest-version and download-failure cases only show a toast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VersionVariable.QUERY_SUCCESS:	//进度条dismiss
				checkProgressDialog.dismiss();
				break;
			case VersionVariable.QUERY_START:	//进度条show
				checkProgressDialog.show();
				break;
			case VersionVariable.QUERY_FAILED:	//读取服务器信息失败
				checkProgressDialog.dismiss();
				ToastUtil.showMessage(R.string.read_server_failed);
				break;
			case VersionVariable.QUERY_NONE:	//是最新版本
				ToastUtil.showMessage(R.string.is_the_latest_version);
				break;
			case VersionVariable.DOWNLOAD_FAILED:	//下载失败
				ToastUtil.showMessage(R.string.download_failed);
				break;
			default:
				break;
			}
		};
	}; 
	
	@Override
	public void onResume() {
		// Reloads the card and redraws name, id and icon each time the fragment resumes.
		getVcardBean();						//获取用户信息
		initUserInfo();						//初始化用户信息
		checkUserIcon();					//检测用户头像
		super.onResume();
	}
	
}

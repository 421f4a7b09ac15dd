package com.jalrobex;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrobex.adapter.MyFragmentPageAdapter;
import com.jalrobex.biz.broadcase.ScreenBroadCaseReceiver;
import com.jalrobex.ecc.helper.CustomChatReceiveHelper;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.fragment.ContactFragment;
import com.jalrobex.fragment.DiscoverFragment;
import com.jalrobex.fragment.MeFragment;
import com.jalrobex.jpushutil.ExampleUtil;
import com.jalrobex.jpushutil.LocalBroadcastManager;
import com.jalrobex.listener.conversation.ConversationListRefreshListener;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.storage.ChatSilienceSqlManager;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.MapAddressSqlManager;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.jalrobex.storage.UserTokenSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.ui.CustomViewPager;
import com.jalrobex.ui.NetWarnBannerView;
import com.jalrobex.ui.pop.MorePopWindow;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.LoginUtil;
import com.jalrobex.util.MyVcarUtils;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.SynchronousData;
import com.jalrobex.util.VersionManagerUtils;
import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.friend.FriendApplyNotifyListActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 项目主界面 ： 包括了发现，沟通，联系人，我 四个子页面
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class MainActivity extends FragmentActivity
		implements ConversationListFragment.OnUpdateMsgUnreadCountsListener, OnLogoutSDKListener,
		MeFragment.SettingsExitListener, ConversationListFragment.ConversationItemClickListener, ConversationListFragment.OnUpdateConversationUnreadCountsListener, ConversationListRefreshListener, ViewPager.OnPageChangeListener, ContactFragment.UpdateConversationListFragmentListener {

	/** Button选中数组集合 */
	private Button[] btnArray = new Button[4];
	private ImageView wv_back;
	private ImageView iv_setting;
	/** 返回发现的webview到上一级操作：后退 ，刷新 */
	private TextView tv_refresh;
	private CustomViewPager viewPager;
	/** 微网户 发现 子页面 */
	private DiscoverFragment discoverFragment;
	/** 会话 消息列表 子页面 */
	private ConversationListFragment conversationFragment;
	/** 联系人页面 */
	private ContactFragment contactFragment;
	/** 设置 子页面 */
	private MeFragment meFragment;
	private MyFragmentPageAdapter myFragmentPageAdapter;
	/** 广播接收者 ：控制网络状态显示提示信息 */
	private InternalReceiver internalReceiver;
	/** 屏幕广播接收者 */
	private ScreenBroadCaseReceiver screenBroadCaseReceiver;

	private NetWarnBannerView netWarnBannerView;
	private TextView textViewConversationNotReadCount;
	private TextView title;
	private int selectedIndex , currentIndex;

	private Context mContext;

	// Static, so it is shared by every instance of this activity. Each tab switch sets it to
	// false, and it stays false after that. The receiver below hides the warning banner on a
	// failure only while this flag is still true.
	private static boolean netWarn = true;

	private boolean isExitAccount = false;
	// for push
	public static boolean isForeground = false;
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	private final String LOG_TAG = MainActivity.class.getName();

	/** 获取会话未读消息 */
	private final int GET_CONVERSATION_NOT_READ_COUNT = 0x1;
	/** 打开好友申请通知列表 */
	private final int FRIEND_APPLY_NOTIFY_LIST_ACTIVITY = 0x2;
	/** 刷新会话消息列表 */
	private final int REFRESH_CONVERSATION_LIST = 0x3;
	/** 登陆中心 */
	private final int EC_LOGIN = 0x4;
	/** 设置别名 false > 60秒执行 */
	private final int MSG_SET_ALIAS = 0X5;

	private final int MSG_SET_ALIAS_NULL = 0X6;

	private LoginUtil loginUtil;

	private MyVcarUtils myVcarUtils;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A window feature can only be requested before setContentView is called.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);
			mContext = this;
			ECAuthenUtils.currentActivityContext = this;
			initViews();
			// Keep this order. initViewPager needs the adapter created in initViews, initListeners
			// needs btnArray filled there, and initResource passes viewPager on to MyVcarUtils.
			initViewPager();
			initListeners();
			initResource();
			SynchronousFriendData();
			sysnGroup();
			JPushInterface.resumePush(getApplicationContext());
			registerMessageReceiver(); // used for receive msg
			JPushInterface.setAlias(mContext, SharedPreferencesUtils
					.getInstances(mContext).getString("account"), new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					switch (code) {
					case 0:
						// 别名设置成功
						Log.i("jpushsetalias", "success1");
						break;
					case 6002:
						// 别名设置失败，60秒后重试
						Log.i("jpushsetalias", "false1");
						// Code 6002 schedules a retry after 1000 * 60 = 60000 ms. The handler
						// reads the account again when the retry runs, and every further 6002
						// schedules another retry.
						handler.sendMessageDelayed(
								handler.obtainMessage(MSG_SET_ALIAS, SharedPreferencesUtils
										.getInstances(mContext).getString("account")),
								1000 * 60);
						break;
					default:
						break;
					}
					return;
				}

			});

			// 检测版本更新
			checkVersion();

		} catch (Exception e) {
			// Any failure during setup is only logged. The activity then stays open with whatever
			// was set up before the failure.
			Log.e(LOG_TAG, "init error", e);
		}
	}

	@Override
	protected void onResume() {
		// Static, so code outside this instance can tell whether the main screen is in front.
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	// for receive customer msg from jpush server
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
			} catch (Exception e){
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	private void initResource() {
		myVcarUtils = new MyVcarUtils(this,viewPager);
		CustomChatReceiveHelper.setConversationListRefreshListener(this);
		//监听 网络状态发生变化，包括 网络类型的变更 和 网络的断开
		String [] actions = new String []{"com.yuntongxun.Intent_Action_SDK_CONNECT", ConnectivityManager.CONNECTIVITY_ACTION ,"com.gacg.connect.server.failed" , "com.gacg.connect.server.success" , "com.gacg.group.sysn.complete"};
		// The receiver has to be registered before loginInit runs below, because the login
		// callbacks broadcast the server success and failure actions that it handles.
		registerReceiver(actions);
		//获取当前主页对象
		screenBroadCaseReceiver = new ScreenBroadCaseReceiver(this);
		//启动对系统锁屏或亮屏广播的监听
		screenBroadCaseReceiver.registerScreenBroadCaseReceiver();
		//登陆聊天服务器
		loginInit();
		//获得用户个人信息
		myVcarUtils.getMyVcardInfo();
		// Sets the unread badge once at startup, before any conversation event arrives.
		handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
	}

	/** 检测更新版本号 */
	private void checkVersion(){
		try{
			VersionManagerUtils manager = new VersionManagerUtils(mContext, handler);
			manager.updateVersion();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/** 登陆中心 */
	private void loginInit() {
		String loginUserId = SharedPreferencesUtils.getInstances(getBaseContext()).getString(
				"account");
		loginUtil = new LoginUtil(getApplicationContext());
		loginUtil.setLoginListener(new LoginUtil.LoginListener() {

			@Override
			public void loginSuccess() {
				Intent intent = new Intent();
				intent.setAction("com.gacg.connect.server.success");
				sendBroadcast(intent);
			}

			@Override
			public void loginFailed(String errorMsg) {
				Intent intent = new Intent();
				intent.setAction("com.gacg.connect.server.failed");
				sendBroadcast(intent);
			}
		});
		loginUtil.login(loginUserId);
	}

	/**同步FriendData到本地数据库 */
	private void SynchronousFriendData(){
		try{
			String accessToken = SharedPreferencesUtils.getInstances(mContext).getString("access_token");
			// The static context is set before the service starts.
			SynchronousData.mContext = this;
			Intent intent = new Intent(this,SynchronousData.class);
			intent.putExtra("access_token", accessToken);
			startService(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		wv_back = (ImageView) findViewById(R.id.wv_back);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		myFragmentPageAdapter = new MyFragmentPageAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(myFragmentPageAdapter);
		viewPager.setOnPageChangeListener(this);

		btnArray[0] = (Button) findViewById(R.id.main_btn_discover);
		btnArray[1] = (Button) findViewById(R.id.main_btn_conversation);
		btnArray[2] = (Button) findViewById(R.id.main_btn_contact);
		btnArray[3] = (Button) findViewById(R.id.main_btn_settings);

		// 默认选中“微门户”
		btnArray[0].setSelected(true);
		textViewConversationNotReadCount = (TextView) findViewById(R.id.textview_conversation_not_read_count);
		netWarnBannerView = (NetWarnBannerView) findViewById(R.id.net_conntct_view);
		// 网络提示栏点击后重新连接
		netWarnBannerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新连接
				if (!ECAuthenUtils.loginIsSuccess)
					ECAuthenUtils.getInstances().ecLogin();
				if(!SharedPreferencesUtils.getInstances(mContext).getBoolean("is_success_login_key")){
					String loginUserId = SharedPreferencesUtils.getInstances(mContext).getString("account");
					loginUtil.login(loginUserId);
				}
			}
		});
		pop = new MorePopWindow(this);
		//设置弹出窗口点击显示菜单
		iv_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pop.showPopupWindow(iv_setting);
			}
		});

	}
	private MorePopWindow pop;
	private void initViewPager() {
		conversationFragment = new ConversationListFragment();
		contactFragment = new ContactFragment(this);
		discoverFragment = new DiscoverFragment();
		meFragment = new MeFragment();
		// The order of this list fixes the tab indices 0 to 3. It must match btnArray, the button
		// listener and the cases in setPageSelectButtonSelect.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(discoverFragment);
		fragments.add(conversationFragment);
		fragments.add(contactFragment);
		fragments.add(meFragment);
		myFragmentPageAdapter.setFragments(fragments);
		myFragmentPageAdapter.notifyDataSetChanged();
		conversationFragment.setConversationItemClickListener(this);
		conversationFragment
		.setOnUpdateConversationUnreadCountsListener(this);
		meFragment.addSettingsExitListener(this);
		contactFragment
		.setConversationListFragmentListener(this);
	}

	private void initListeners() {
		MyButtonListener myButtonListener = new MyButtonListener();
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setOnClickListener(myButtonListener);
		}
	}


	private void setPageSelectButtonSelect(int selectedIndex) {

		switch (selectedIndex) {
		case 0:
			netWarn = false;
			if (!NetUtils.netConnected) {
				netWarnBannerView.setVisibility(View.GONE);
			}
			// DiscoverFragment.toptitle must be non-null here, since toLowerCase is called on it.
			// The back arrow is shown only for a page title that is not the home title "微门户", not
			// empty and not an error title. The refresh text is also shown on the home title.
			title.setText(DiscoverFragment.toptitle);
			if(!"微门户".equals(DiscoverFragment.toptitle)&&!"找不到网页".equals(DiscoverFragment.toptitle)&&!"".equals(DiscoverFragment.toptitle)&&!"网页无法打开".equals(DiscoverFragment.toptitle)&&!DiscoverFragment.toptitle.toLowerCase().contains("error")){
				wv_back.setVisibility(View.VISIBLE);
			}else{
				wv_back.setVisibility(View.INVISIBLE);
				iv_setting.setVisibility(View.INVISIBLE);
			}
			if(!"找不到网页".equals(DiscoverFragment.toptitle)&&!"".equals(DiscoverFragment.toptitle)&&!"网页无法打开".equals(DiscoverFragment.toptitle)&&!DiscoverFragment.toptitle.toLowerCase().contains("error")){
				tv_refresh.setVisibility(View.VISIBLE);
			}else{
				tv_refresh.setVisibility(View.INVISIBLE);
			}

			// On the discover tab the settings icon is always hidden, whichever branch ran above.
			iv_setting.setVisibility(View.INVISIBLE);
			break;
		case 1:
			netWarn = false;
			if (!NetUtils.netConnected) {
				netWarnBannerView.setVisibility(View.GONE);
			}
			title.setText("沟通");
			tv_refresh.setVisibility(View.INVISIBLE);
			iv_setting.setVisibility(View.VISIBLE);
			wv_back.setVisibility(View.INVISIBLE);
			break;
		case 2:
			netWarn = false;
			if (!NetUtils.netConnected) {
				netWarnBannerView.setVisibility(View.GONE);
			}
			title.setText("联系人");
			tv_refresh.setVisibility(View.INVISIBLE);
			iv_setting.setVisibility(View.VISIBLE);
			wv_back.setVisibility(View.INVISIBLE);
			break;
		case 3:
			netWarn = false;
			if (!NetUtils.netConnected) {
				netWarnBannerView.setVisibility(View.GONE);
			}
			title.setText("我");
			tv_refresh.setVisibility(View.INVISIBLE);
			iv_setting.setVisibility(View.VISIBLE);
			wv_back.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		try {
			viewPager.setCurrentItem(selectedIndex);
			// The old button is cleared before the new one is set, and currentIndex is updated
			// only after both. If currentIndex moved first, the old tab would stay highlighted.
			btnArray[currentIndex].setSelected(false);
			btnArray[selectedIndex].setSelected(true);

			currentIndex = selectedIndex;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 底部按钮切换页面
	 * 
	 */
	class MyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.main_btn_discover:
					selectedIndex = 0;
					break;
				case R.id.main_btn_conversation:
					selectedIndex = 1;
					break;
				case R.id.main_btn_contact:
					selectedIndex = 2;
					break;
				case R.id.main_btn_settings:
					selectedIndex = 3;
					break;
				// For an unknown id, selectedIndex keeps its last value, so the index check below
				// leaves the page as it is.
				default:
					break;
				}
				// The check stops a second click on the current tab from running the tab logic
				// again. When a swipe runs setPageSelectButtonSelect, the pager is already on that
				// page, so setCurrentItem there does not fire onPageSelected a second time.
				if (selectedIndex != currentIndex) {
					setPageSelectButtonSelect(selectedIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (internalReceiver != null){
			unregisterReceiver(internalReceiver);
		}
		if (mMessageReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		}
		if(screenBroadCaseReceiver != null){
			//取消对系统锁屏或亮屏时广播容器的监听
			screenBroadCaseReceiver.unRegisterScreenBroadCaseReceiver();
		}
		//移除索引条悬浮窗字母
		if(contactFragment.tvOverlay != null){
			contactFragment.windowManager.removeView(contactFragment.tvOverlay);
		}


		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the discover tab, back is passed to the fragment's web view. On the other tabs
			// the home activity is started, so this activity is sent to the background and not
			// finished. Both paths consume the key by returning true.
			if(currentIndex == 0){
				discoverFragment.handleBackPress();
			}else{
				// 拦截此事件
				PackageManager pm = getPackageManager();

				ResolveInfo homeInfo = pm.resolveActivity(
						new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),0);
				ActivityInfo ai = homeInfo.activityInfo;
				Intent startIntent = new  Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
				startActivitySafely(startIntent);

			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	 private void startActivitySafely(Intent intent) {
	        // The launcher activity has to be started in its own task, since this activity's task
	        // is not its home. Launch failures are logged and not rethrown.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        try {
	            startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	        	e.printStackTrace();
	        } catch (SecurityException e) {
	        	e.printStackTrace();
	            Log.e(LOG_TAG, "Launcher does not have the permission to launch "
	                    + intent + ". Make sure to create a MAIN intent-filter for "
	                    + "the corresponding activity or use the exported attribute "
	                    + "for this activity.", e);
	        }
	    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		QrCodeScanResultUtils qrCodeScanResultUtils;
		TwoOrBarCodeBean result;
		switch (requestCode) {
		// Request code 1 carries a scan result. On RESULT_OK, data must hold a TwoOrBarCodeBean
		// under "result".
		case 1:
			// 扫码结果
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				result = (TwoOrBarCodeBean) extras.getSerializable("result");
				qrCodeScanResultUtils = QrCodeScanResultUtils
						.getInstance(this);
				qrCodeScanResultUtils.handleQrCodeScanResult(result, this);
			}
			break;
		default:
			break;
		}

	}

	private void eccLogout() {
		// The SDK logout runs first, then the same local cleanup as a logout callback.
		ECDeviceKit.logout(this);
		onLogout();
	}

	@Override
	public void OnUpdateMsgUnreadCounts() {
	}

	@Override
	public void onLogout() {
		try {
			// The SDK is uninitialised first, then the image cache and local tables are reset.
			// LoginActivity starts only when isExitAccount is true, and the activity finishes in
			// every case that does not throw.
			ECDeviceKit.unInitial(); //退出登录清空之前的数据
			ImageLoader.getInstance().release();
			VCardSqlManager.getInstance().reset();//重置数据库
			FriendSqlManager.getInstance().rest();
			UserTokenSqlManager.getInstance().rest();
			MapAddressSqlManager.getInstance().reset();
			MyIMessageSqlManager.getInstance().reset();
			ChatSilienceSqlManager.getInstance().rest();
			ECAuthenUtils.release();
			if (isExitAccount) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void settingsExit() {
	}

	@Override
	public boolean conversationItemClick(Context context,
										 ECConversation conversation) {

		boolean ret = false;
		handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
		//大量消息到达引起频繁震动的话，可以用以下语句取消通知
		ChatNotification.forceCancelNotification();

		String sessionId = conversation.getSessionId();
		// Only sessions whose id contains "friend_apply_session_id" are handled here and return
		// true. Every click first refreshes the unread badge and cancels pending chat
		// notifications.
		if (sessionId.indexOf("friend_apply_session_id") >= 0) {
			//请求互为好友
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("sessionId", sessionId);
			message.what = FRIEND_APPLY_NOTIFY_LIST_ACTIVITY;
			message.setData(bundle);
			handler.sendMessage(message);
			ret = true;
		}
		return ret;
	}

	@Override
	public void updateConversationUnreadCountsListener() {
		handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
	}

	@Override
	public void conversationListRefresh() {
		handler.sendEmptyMessage(REFRESH_CONVERSATION_LIST);
	}

	/**
	 * 根据选中的Tab Index 获取对应的Fragment实例
	 *
	 * @param tabIndex
	 *            选中的Tab Index
	 * @return 对应的Fragment实例，没有对应时为null
	 */
	public final BaseFragment getTabView(int tabIndex) {
		BaseFragment mFragment = null;
		// Only index 0 yields a fragment. Every other index returns null, and the caller has to
		// handle that.
		switch (tabIndex) {
		case 0:
			mFragment = (BaseFragment) Fragment.instantiate(this,
					ConversationListFragment.class.getName(), null);
		default:
			break;
		}

		if (mFragment != null) {
			mFragment.setActionBarActivity(this);
		}
		return mFragment;
	}
	private void sysnGroup() {
		GroupUtils groupUtils = new GroupUtils(mContext);
		groupUtils.SynsGroup();
	}

	protected final void registerReceiver(String[] actionArray) {
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray) {
				intentfilter.addAction(action);
			}

			// One InternalReceiver instance is reused for every call, and onDestroy unregisters it
			// once. A null array registers nothing.
			if (internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			}
			registerReceiver(internalReceiver, intentfilter);
		}
	}
	/**
	 *
	 * 收可收到相关SDK通知的主线程回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_CONVERSATION_NOT_READ_COUNT:
				if (textViewConversationNotReadCount != null) {
					int count = ConversationSqlManager.getInstance()
							.qureyAllSessionUnreadCount();
					// The badge is shown only for a positive count. Zero hides it.
					if (count > 0) {
						textViewConversationNotReadCount
								.setVisibility(View.VISIBLE);
						textViewConversationNotReadCount.setText(String
								.valueOf(count));
					} else {
						textViewConversationNotReadCount
								.setVisibility(View.GONE);
					}
				}
				break;

			case FRIEND_APPLY_NOTIFY_LIST_ACTIVITY:
				String sessionId = msg.getData().getString("sessionId");
				Intent intent = new Intent();
				intent.setClass(mContext, FriendApplyNotifyListActivity.class);
				intent.putExtra("SESSION_ID_KEY", sessionId);
				startActivity(intent);
				break;

			/* 刷新主页面的会话列表 */
			case REFRESH_CONVERSATION_LIST:
				conversationFragment.notifyDataChange();
				handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
				break;
			case EC_LOGIN:
				ECAuthenUtils.getInstances().ecLogin();
				break;
			case MSG_SET_ALIAS :
				JPushInterface.setAlias(mContext,
						SharedPreferencesUtils.getInstances(mContext).getString(
								"account"), new TagAliasCallback() {

					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						switch (code) {
						case 0:
							// 别名设置成功
							Log.i("jpushsetalias", "success2");
							break;
						case 6002:
							// 别名设置失败，60秒后重试
							Log.i("jpushsetalias", "false2");
							handler.sendMessageDelayed(
									handler.obtainMessage(MSG_SET_ALIAS, SharedPreferencesUtils
											.getInstances(mContext).getString("account")),
									1000 * 60);
							break;
						default:
							break;
						}
						return;
					}

				});
				break;
				case MSG_SET_ALIAS_NULL :
					JPushInterface.setAlias(mContext,
							"", new TagAliasCallback() {
	
						@Override
						public void gotResult(int code, String alias, Set<String> tags) {
							switch (code) {
							case 0:
								// 别名设置成功
								Log.i("jpushsetalias", "success2");
								break;
							case 6002:
								// 别名设置失败，60秒后重试
								Log.i("jpushsetalias", "false2");
								// This retries the empty-alias call on 6002 with the same 60000 ms
								// delay, until some other code is returned.
								handler.sendMessageDelayed(
										handler.obtainMessage(MSG_SET_ALIAS_NULL, null),
										1000 * 60);
								break;
							default:
								break;
							}
							return;
						}
	
					});
					break;
			}
			super.handleMessage(msg);
		};

	};

	private class InternalReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Intents with no action are ignored, so the equals calls below always have a non-null
			// action.
			if (intent == null || TextUtils.isEmpty(intent.getAction())) {
				return;
			}
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(NetUtils.isNetworkAvailable(context)){
					NetUtils.netConnected = true;
					ECDevice.ECConnectState connect = ECKitSDKCoreRouteManager
							.getInstance().mConnect;
					// After the network comes back, the EC login is retried only if the last SDK
					// state was CONNECT_FAILED.
					if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
						handler.sendEmptyMessage(EC_LOGIN);
					}
					if(NetUtils.isWifiConnected(context)){
						ToastUtil.showMessage(R.string.network_wifi);
					}else{
						ToastUtil.showMessage(R.string.network_no_wifi);
					}
				}else{
					NetUtils.netConnected = false;
					netWarnBannerView.setNetWarnText(getString(R.string.network_disable));
					netWarnBannerView.reconnect(false);
					if(netWarn){
						netWarnBannerView.setVisibility(View.GONE);
					}
				}
				// Connectivity changes stop here, so they never reach the other branches.
				return;

			}else if(action.equals("com.gacg.connect.server.failed")){
				NetUtils.netConnected = false;
				netWarnBannerView.setNetWarnText(getString(R.string.connect_server_failed));
				netWarnBannerView.reconnect(false);
				if(netWarn){
					netWarnBannerView.setVisibility(View.GONE);
				}

			}else if(action.equals("com.gacg.connect.server.success")){
				NetUtils.netConnected = true;
				netWarnBannerView.hideWarnBannerView();
				// On success the banner is hidden, and it is also set to GONE directly.
				netWarnBannerView.setVisibility(View.GONE);

			}else if (NetUtils.netConnected&&"com.yuntongxun.Intent_Action_SDK_CONNECT".equals(action)) {

				ECDevice.ECConnectState connect = ECKitSDKCoreRouteManager.getInstance()
						.mConnect;
				if (connect == ECDevice.ECConnectState.CONNECTING) {
					netWarnBannerView.setNetWarnText(getString(R.string.connecting_server));
					netWarnBannerView.setVisibility(View.GONE);
					// 显示Banner
					netWarnBannerView.reconnect(true);
					// The return skips the failure and success checks below while the SDK is still
					// connecting.
					return;

				}

				if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
					netWarnBannerView.setNetWarnText(getString(R.string.connect_server_error));
					// 隐藏
					netWarnBannerView.reconnect(false);
					netWarnBannerView.setVisibility(View.GONE);

				} else if(connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
					// 一旦检测到连接正常则隐藏Banner
					netWarnBannerView.hideWarnBannerView();
					netWarnBannerView.setVisibility(View.GONE);
				}


			}else if(action.equals("com.gacg.group.sysn.complete")){
				if(conversationFragment != null){
					conversationFragment.notifyDataChange();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setPageSelectButtonSelect(position);
	}

	@Override
	public void refreshConversation() {
		conversationFragment.notifyDataChange();
	}
}

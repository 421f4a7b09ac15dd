/*
 * Runs the app's main screen: a ViewPager holds four fragments (conversations, friends,
 * organization, settings) kept in step with four bottom buttons, and a main-thread Handler
 * serializes badge updates, list refreshes and SDK logins. On creation it wires views, fragments
 * and listeners, registers an internal broadcast receiver, then starts auto login, profile fetch,
 * friend sync, group sync and a version check. Login results and connectivity changes come back as
 * broadcasts that drive a warning banner. Exiting goes from the settings dialog through eccLogout
 * to onLogout, which clears local tables and ends the process, using isExitAccount to decide
 * whether the login screen is opened first.
 */
package com.jalrobex.im.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.MyFragmentPageAdapter;
import com.jalrobex.biz.broadcase.ScreenBroadCaseReceiver;
import com.jalrobex.ecc.helper.CustomChatReceiveHelper;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.im.fragment.FriendFragment;
import com.jalrobex.im.fragment.MineFragment;
import com.jalrobex.im.fragment.OrganizationFragment;
import com.jalrobex.im.util.IMVCardUtils;
import com.jalrobex.listener.conversation.ConversationListRefreshListener;
import com.jalrobex.notification.ChatNotification;
import com.jalrobex.storage.ChatSilienceSqlManager;
import com.jalrobex.storage.FriendSqlManager;
import com.jalrobex.storage.MapAddressSqlManager;
import com.jalrobex.storage.MyIMessageSqlManager;
import com.jalrobex.storage.UserTokenSqlManager;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.ui.NetWarnBannerView;
import com.jalrobex.util.ActionBarUtils;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.LoginUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.SynchronousData;
import com.jalrobex.util.VersionManagerUtils;
import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.util.image.ImageLoader;
import com.jalrobex.util.net.NetUtils;
import com.jalrobex.util.qr.code.QrCodeScanResultUtils;
import com.jalrobex.view.common.LoginActivity;
import com.jalrobex.view.contact.ContactsSearchActivity;
import com.jalrobex.view.friend.FriendApplyNotifyListActivity;
import com.jalrobex.view.qrcode.QrCodeScanningActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;
import com.yuntongxun.kitsdk.ui.group.BaseSearch;
import com.yuntongxun.kitsdk.ui.group.CreateGroupActivity;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.BaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序主界面的入口. <br/>
 *
 * 包含 
 * 1.最近会话消息列表.
 * 2.朋友 {@link FriendFragment} <br/>
 * 3.部门 {@link OrganizationFragment} <br/>
 * 4.我的/设置 {@link MineFragment} <br/>
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class IMMainActivity extends FragmentActivity implements
        ConversationListFragment.OnUpdateMsgUnreadCountsListener, OnLogoutSDKListener, MineFragment.SettingsExitListener,
        ConversationListFragment.ConversationItemClickListener,
        ConversationListFragment.OnUpdateConversationUnreadCountsListener,
        ConversationListRefreshListener,
        ViewPager.OnPageChangeListener, FriendFragment.UpdateConversationListFragmentListener {

    // 主导航的四个按钮，分别为会话，通讯录，发现，设置.
    private Button[] btnArray = new Button[4];
    // viewPager的当前界面index.
    private int currentIndex;
    // viewPager切换的界面所在的index.
    private int selectedIndex;
    // 会话Fragment.
    private ConversationListFragment conversationFragment;
    // 朋友关系Fragment.
    private FriendFragment friendFragment;
    // 部门Fragment.
    private OrganizationFragment organizationFragment;
    // 设置Fragment.
    private MineFragment mineFragment;
    // Set to true only by the exit-account option of the settings dialog, just before eccLogout;
    // onLogout reads it to decide whether LoginActivity is started before the activity finishes,
    // so the exit-app option, which leaves it false, just quits.
    private boolean isExitAccount = false;
    // Fragment页面数组.
    private ViewPager viewPager;
    // ViewPager适配器.
    private MyFragmentPageAdapter myFragmentPageAdapter;
    // 日志打印的标记TAG.
    private static final String LOG_TAG = IMMainActivity.class.getName();
    // 全局上下文.
    private Context mContext;
    // 显示未读消息数.
    private TextView textViewConversationNotReadCount;
    // Created lazily by registerReceiver and shared by every call to it; onDestroy unregisters it
    // only when it exists, which covers an onCreate that failed before registering.
    private InternalReceiver internalReceiver;
    /**
     * Handler 定义常量.
     */
    // 获取会话的未读消息.
    private final int GET_CONVERSATION_NOT_READ_COUNT = 1;
    // 进入好友申请通知列表Aty.
    private final int FRIEND_APPLY_NOTIFY_LIST_ACTIVITY = 2;
    // 刷新会话列表.
    private final int REFRESH_CONVERSATION_LIST = 3;
    // ECC-SDK登录.
    private final int EC_LOGIN = 4;

    // 主线程，用来ui的更新，接受新的消息更新UI.
    private Handler handler = new Handler() {
        // The handler is created as a field of the activity, so messages run on the main thread
        // and may touch the views and fragments directly.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            String sessionId;
            switch (msg.what) {
            case GET_CONVERSATION_NOT_READ_COUNT:// 获取会话的未读消息.
                if (textViewConversationNotReadCount != null) {
                    // The total is queried from the conversation table on every request rather
                    // than cached, so the badge always reflects stored state, e.g. 12 unread shows
                    // "12", and 0 hides the badge entirely.
                    int notReadMsgCounts = ConversationSqlManager.getInstance().qureyAllSessionUnreadCount();
                    if (notReadMsgCounts > 0) {
                        textViewConversationNotReadCount.setVisibility(View.VISIBLE);
                        textViewConversationNotReadCount.setText(String.valueOf(notReadMsgCounts));
                    } else {
                        textViewConversationNotReadCount.setVisibility(View.GONE);
                    }
                }
                break;
            case FRIEND_APPLY_NOTIFY_LIST_ACTIVITY:// 好友申请的列表界面, 进入消息提醒的Aty.
                bundle = msg.getData();
                // The session id is put in the bundle by conversationItemClick and forwarded to
                // the notification list under its own extra key.
                sessionId = bundle.getString("sessionId");
                Intent intent = new Intent();
                intent.setClass(mContext, FriendApplyNotifyListActivity.class);
                intent.putExtra("SESSION_ID_KEY", sessionId);
                startActivity(intent);
                break;
            case REFRESH_CONVERSATION_LIST:// 刷新会话列表.
                // The list is redrawn first and a badge recount is then queued behind it, so the
                // count is read after the refreshed data.
                conversationFragment.notifyDataChange();
                handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
                break;
            case EC_LOGIN:// ECC　SDK 登录.
                // Posted by InternalReceiver when the network returns while the SDK state is
                // CONNECT_FAILED.
                ECAuthenUtils.getInstances().ecLogin();
                break;
            }
            super.handleMessage(msg);
        }
    };
    // 屏幕广播接收器.
    private ScreenBroadCaseReceiver screenBroadCaseReceiver;
    // 定义登录接口.
    private LoginUtil loginUtil;
    // 网络监测view.
    private NetWarnBannerView netWarnBannerView;

    // 个人信息获取类.
    private IMVCardUtils imVCardUtils;

    /**
     * 重写onCreate 方法.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: setViews creates the pager adapter that
        // setFragments fills, setListeners needs the buttons that setViews looked up, and the
        // receiver is registered before loginInit so the success or failed broadcast sent by the
        // login listener is caught.
        super.onCreate(savedInstanceState);
        // Any exception here is only logged, and the steps after the failing one are skipped.
        try {
            setContentView(R.layout.activity_main);
            getOverflowMenu();
            initActionBar();
            mContext = this;
            // Exposed statically so ECAuthenUtils can reach this activity while logging in.
            ECAuthenUtils.currentActivityContext = this;
            setViews();
            setFragments();

            setListeners();
            imVCardUtils = new IMVCardUtils(this); // 获取自己的个人信息.
            // Conversation changes seen by the chat helper come back through
            // conversationListRefresh, which posts REFRESH_CONVERSATION_LIST.
            CustomChatReceiveHelper.setConversationListRefreshListener(this);
            // 注册广播，监听连接.
            registerReceiver(new String[] { "com.yuntongxun.Intent_Action_SDK_CONNECT", ConnectivityManager.CONNECTIVITY_ACTION, "com.gacg.connect.server.failed",
                    "com.gacg.connect.server.success", "com.gacg.group.sysn.complete" });

            // 开启屏幕广播监听.
            screenBroadCaseReceiver = new ScreenBroadCaseReceiver(IMMainActivity.this);
            // Paired with the unregister call in onDestroy.
            screenBroadCaseReceiver.registerScreenBroadCaseReceiver();
            loginInit();
            // 获取个人信息.
            imVCardUtils.getVCard(new IMVCardUtils.OnGetVcardListener() {

                @Override
                public void getVcardSuccess() {
                    // Only success is reported here; the listener offers no failure callback.
                    ToastUtil.showMessage("个人信息 更新成功!");
                }
            });
            // 更新未读消息数.
            handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
            // 同步好友数据.
            SynchronousFriendData();
            // 同步群信息.
            sysnGroup();
            // 检查版本信息.
            checkVersion();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "init error", ex);
        }
    }

    /**
     * 检查版本信息.
     */
    private void checkVersion() {
        try {
            // The activity's handler is passed in, so the version manager can post to this
            // activity's message queue.
            VersionManagerUtils manager = new VersionManagerUtils(mContext, handler);
            manager.updateVersion();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 登录(自动登录)
     */
    private void loginInit() {
        // The account saved at the last login is used as the auto-login user id.
        String loginUserId = SharedPreferencesUtils.getInstances(getBaseContext()).getString("account");
        // Kept in a field because the banner click reuses the same instance to retry the server
        // login.
        loginUtil = new LoginUtil(getApplicationContext());
        loginUtil.setLoginListener(new LoginUtil.LoginListener() {
            @Override
            public void loginSuccess() {
                // Both outcomes are turned into broadcasts that InternalReceiver handles, hiding
                // the warning banner on success.
                Intent intent = new Intent();
                intent.setAction("com.gacg.connect.server.success");
                sendBroadcast(intent);
            }

            @Override
            public void loginFailed(String errorMsg) {
                // A failure makes InternalReceiver show the banner with the server-failed text.
                Intent intent = new Intent();
                intent.setAction("com.gacg.connect.server.failed");
                sendBroadcast(intent);
            }
        });
        loginUtil.login(loginUserId);// 调自动登录的接口
    }

    /**
     * 显示ActionBar
     */
    private void initActionBar() {
        ActionBarUtils.setActionBar(getActionBar(), this);
    }

    /**
     * 获取overflowMenu
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Forcing the private menu-key flag to false through reflection makes the action bar
            // show its overflow button even on devices with a hardware menu key; if the field is
            // missing, the exception is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the four handled items; any other item is answered by the superclass.
        boolean isSelected = true;
        int id = item.getItemId();
        if (id == R.id.action_create_group) {
            ActivityUtils.startAty(this, CreateGroupActivity.class);
            AnimTools.rightToLeft(this);
        } else if (id == R.id.action_search_group) {
            ActivityUtils.startAty(this, BaseSearch.class);
            AnimTools.rightToLeft(this);
        } else if (id == R.id.action_scanning_qr_code) {
            Intent intent = new Intent();
            intent.setClass(this, QrCodeScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1 is the one onActivityResult checks to read the scan result.
            startActivityForResult(intent, 1);
            AnimTools.rightToLeft(this);
        } else if (id == R.id.action_add_friend) {
            Intent intent = new Intent(this, ContactsSearchActivity.class);
            startActivity(intent);
            AnimTools.rightToLeft(this);
        } else {
            isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The menu's class is matched by simple name, and setOptionalIconsVisible is then
            // called reflectively so item icons also appear in the overflow list; any reflection
            // failure is only printed.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 同步朋友关系表.
     */
    private void SynchronousFriendData() {
        try {
            Log.i("TAG", "同步好友");
            // The stored access token is passed to the SynchronousData service as an extra, and
            // the service also gets this activity through a static field.
            String accessToken = SharedPreferencesUtils.getInstances(mContext).getString("access_token");
            SynchronousData.mContext = this;
            Intent intent = new Intent(this, SynchronousData.class);
            intent.putExtra("access_token", accessToken);
            startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置主导航的按钮
     */
    private void setViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter starts empty; setFragments supplies its pages later.
        myFragmentPageAdapter = new MyFragmentPageAdapter(getSupportFragmentManager());// 创建适配器.
        viewPager.setAdapter(myFragmentPageAdapter);// 设置适配器.
        viewPager.setOnPageChangeListener(this);// 设置viewPager的监听.
        // 主导航的四个按钮.
        btnArray[0] = (Button) findViewById(R.id.main_btn_conversation);
        // Array positions 0 to 3 match the page order built in setFragments and the indices chosen
        // in MyButtonListener.
        btnArray[1] = (Button) findViewById(R.id.main_btn_contact);
        btnArray[2] = (Button) findViewById(R.id.main_btn_discover);
        btnArray[3] = (Button) findViewById(R.id.main_btn_settings);
        // Button 0 starts selected to match the default currentIndex of 0.
        btnArray[0].setSelected(true);
        // 显示会话未读消息数.
        textViewConversationNotReadCount = (TextView) findViewById(R.id.textview_conversation_not_read_count);
        // 提示网络变化条
        netWarnBannerView = (NetWarnBannerView) findViewById(R.id.net_conntct_view);
        // A tap on the banner retries whichever login has not succeeded: the SDK login when its
        // flag is false, and the server login when the stored success flag is false, so both can
        // run from one tap.
        netWarnBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断ECCSDK有没有登录
                if (!ECAuthenUtils.loginIsSuccess) {
                    // 进行ECC的登录
                    ECAuthenUtils.getInstances().ecLogin();
                }
                // 判断服务器有没有登录.
                if (!SharedPreferencesUtils.getInstances(mContext).getBoolean("is_success_login_key")) {
                    String loginUserId = SharedPreferencesUtils.getInstances(mContext).getString("account");
                    loginUtil.login(loginUserId);// 调自动登录的接口
                }
            }
        });
    }

    /**
     * 设置页面的Fragment， 作viewPager的切换.
     */
    private void setFragments() {
        // Fragment数据.
        conversationFragment = new ConversationListFragment();
        // The order in which pages are added fixes their indices: 0 conversations, 1 friends, 2
        // organization, 3 settings.
        friendFragment = new FriendFragment(this);
        organizationFragment = new OrganizationFragment();// 部门Fragment
        mineFragment = new MineFragment();
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(conversationFragment);
        list.add(friendFragment);
        list.add(organizationFragment);
        list.add(mineFragment);
        myFragmentPageAdapter.setFragments(list);// 设置fragment.
        myFragmentPageAdapter.notifyDataSetChanged();// 更新.
        // Registering the activity as the listener routes item clicks, unread changes, the exit
        // request and friend updates back to the methods below.
        conversationFragment.setConversationItemClickListener(this);
        conversationFragment.setOnUpdateConversationUnreadCountsListener(this);
        mineFragment.addSettingsExitListener(this);
        friendFragment.setConversationListFragmentListener(this);
    }

    /**
     * 主导航的监听.
     */
    private void setListeners() {
        // A single listener instance serves all four buttons and tells them apart by view id.
        MyButtonListener myButtonListener = new MyButtonListener();
        for (int i = 0; i < btnArray.length; i++) {
            btnArray[i].setOnClickListener(myButtonListener);
        }
    }

    /**
     * 设置主导航中选中的按钮，不是选中状态的变成不是选中状态.
     * 选中的状态是 ===> currentIndex的状态.
     * 下次点击的状态 ===> selectedIndex 状态.
     */
    private void setPageSelectButtonSelect(int index) {
        // Example: with currentIndex 0, tapping settings passes 3, so page 3 is shown, button 0 is
        // deselected, button 3 is selected and currentIndex becomes 3. An index outside 0 to 3
        // throws from the array and is only printed.
        try {
            // setCurrentItem can report the change back through onPageSelected, which calls this
            // method again; with deselect-then-select, whichever call runs last still leaves only
            // the new button selected.
            viewPager.setCurrentItem(index);// viewPager选中的界面索引.
            btnArray[currentIndex].setSelected(false);// 非选中状态.
            btnArray[index].setSelected(true);// 选中状态.
            // 重新赋值当前界面对应的值等于选中界面的索引对应的值.
            currentIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /*
     * destroy.
     */
    @Override
    protected void onDestroy() {
        // Only the internal receiver registered in onCreate is removed here; the screen receiver
        // has its own unregister method.
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
        }
        if (screenBroadCaseReceiver != null) {
            screenBroadCaseReceiver.unRegisterScreenBroadCaseReceiver();
        }
        super.onDestroy();
    }

    /**
     * 重写 OnKeyDown.
     * 按返回键时回到桌面，而不是关闭当前界面.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is answered with true after launching the home screen, so the default back
        // handling, which would finish the activity, never runs and the app stays alive in the
        // background.
        boolean keyDown = true;
        // 点击返回键 启动桌面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // The home activity is resolved first so that it can be launched explicitly by package
            // and class name as a MAIN/LAUNCHER intent.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            ActivityInfo ai = resolveInfo.activityInfo;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(intent);
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    /**
     * 开启.
     */
    private void startActivitySafely(Intent intent) {
        // Required because the home activity is started into its own task, not onto this app's
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
            // Launch failures are only logged, so the back press then does nothing visible.
            Log.e(LOG_TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the" + " corresponding activity "
                    + "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * 主导航的监听类.
     */
    class MyButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Button ids map to page indices: conversation 0, contact 1, discover 2 (the
                // organization page), settings 3. An unknown id leaves selectedIndex at its
                // previous value.
                switch (v.getId()) {
                case R.id.main_btn_discover:// 部门通讯录.
                    selectedIndex = 2;
                    break;
                case R.id.main_btn_conversation:// 会话.
                    selectedIndex = 0;
                    break;
                case R.id.main_btn_contact:// 朋友通讯录.
                    selectedIndex = 1;
                    break;
                case R.id.main_btn_settings:// 设置
                    selectedIndex = 3;
                    break;
                }
                // Tapping the button of the page already shown does nothing.
                if (selectedIndex != currentIndex) {
                    setPageSelectButtonSelect(selectedIndex);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 二维码扫描的结果.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first so that results can still reach the fragments.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                // 此过程会获取在扫描二维码过程产生的结果
                Bundle bundle = data.getExtras();
                // The scan activity returns a serializable TwoOrBarCodeBean under the "result"
                // key; only a RESULT_OK result is read, and the bean is passed with this activity
                // to the scan-result handler.
                TwoOrBarCodeBean bean = (TwoOrBarCodeBean) bundle.getSerializable("result");
                QrCodeScanResultUtils.getInstance(this).handleQrCodeScanResult(bean, this);
            }
            break;
        default:
            break;
        }
    }

    private void eccLogout() {
        // The kit logout is requested with this activity as the listener, and onLogout is then
        // called directly, so local teardown does not wait for any SDK callback.
        ECDeviceKit.logout(this);
        onLogout();
    }

    // 未读消息
    @Override
    public void OnUpdateMsgUnreadCounts() {
    }

    // SDK断开连接.
    @Override
    public void onLogout() {
        try {
            // The SDK is uninitialized and the image loader released before the local tables are
            // reset, then ECAuthenUtils' own state is released.
            ECDeviceKit.unInitial();// 反初始化
            ImageLoader.getInstance().release();// 图片加载框架
            // 清除数据库表
            VCardSqlManager.getInstance().reset(); // 个人信息表.
            FriendSqlManager.getInstance().rest(); // 好友表.
            UserTokenSqlManager.getInstance().rest(); // 用户登录信息表.
            MapAddressSqlManager.getInstance().reset();
            MyIMessageSqlManager.getInstance().reset();// 消息表
            ChatSilienceSqlManager.getInstance().rest(); // 清空静音表
            ECAuthenUtils.release();

            // The login screen is opened only on the exit-account path; in either case the
            // activity finishes and System.exit ends the process.
            if (isExitAccount) { // 点击退出账号时，进入登录界面
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
            this.finish();
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void settingsExit() {
        // The dialog is 4/5 of the display width, e.g. 864 px on a 1080 px screen, with
        // wrap-content height; its content view is set after show().
        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.exit_menu_view);
        // 这里可以设置宽高
        alertDialog.getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().findViewById(R.id.linearlayout_exit_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit account sets the flag for onLogout, clears notifications, and empties the
                // stored login flag and access token that the banner retry and friend sync read,
                // before logging out.
                isExitAccount = true;
                ChatNotification.forceCancelNotification();
                alertDialog.dismiss();
                SharedPreferencesUtils.getInstances(getApplicationContext()).putBoolean("is_success_login_key", false);
                SharedPreferencesUtils.getInstances(getApplicationContext()).putString("access_token", null);
                eccLogout();
            }
        });
        alertDialog.getWindow().findViewById(R.id.linearlayout_exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit app keeps the stored login data and leaves isExitAccount false, so onLogout
                // just quits.
                ChatNotification.forceCancelNotification();
                alertDialog.dismiss();
                eccLogout();
            }
        });
    }

    // 会话条目的监听.
    @Override
    public boolean conversationItemClick(Context context, ECConversation conversation) {
        // Opening any conversation triggers a badge recount and clears pending chat notifications.
        handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
        ChatNotification.forceCancelNotification();
        String sessionId = conversation.getSessionId();
        // Sessions whose id contains the friend-apply marker open the friend request list through
        // the handler and return true; every other session returns false.
        if (sessionId.indexOf("friend_apply_session_id") >= 0) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sessionId", sessionId);
            message.what = IMMainActivity.this.FRIEND_APPLY_NOTIFY_LIST_ACTIVITY;
            message.setData(bundle);
            handler.sendMessage(message);
            return true;
        }
        return false;
    }

    @Override
    public void updateConversationUnreadCountsListener() {
        // Goes through the handler so the badge update always runs on the main thread.
        handler.sendEmptyMessage(GET_CONVERSATION_NOT_READ_COUNT);
    }

    @Override
    public void conversationListRefresh() {
        // Besides redrawing the list, the REFRESH message also queues a badge recount.
        handler.sendEmptyMessage(REFRESH_CONVERSATION_LIST);
    }

    // Only index 0 yields a fragment: a new ConversationListFragment instance, separate from the
    // conversationFragment field, bound to this activity; any other index returns null.
    public final BaseFragment getTabView(int idx) {
        BaseFragment mFragment = null;
        switch (idx) {
        case 0:
            mFragment = (BaseFragment) Fragment.instantiate(this, ConversationListFragment.class.getName(), null);
            break;
        default:
            break;
        }

        if (mFragment != null) {
            mFragment.setActionBarActivity(this);
        }
        return mFragment;
    }

    // 同步群信息.
    private void sysnGroup() {
        // When the sync finishes, InternalReceiver handles the group-sync-complete action by
        // redrawing the conversation list.
        GroupUtils groupUtils = new GroupUtils(mContext);
        groupUtils.SynsGroup();
    }

    /**
     * 自定义内部广播接收器，接收连接变更通知，连接状态改变.
     *
     */
    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // When the network comes back, the shared network flag is set, an SDK login is
                // queued if the last SDK state was CONNECT_FAILED, and a toast shows whether Wi-Fi
                // is in use. Without a network, the banner shows the network-disabled text.
                if (NetUtils.isNetworkAvailable(context)) {
                    NetUtils.netConnected = true;
                    ECDevice.ECConnectState connect = ECKitSDKCoreRouteManager.getInstance().mConnect;
                    if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
                        handler.sendEmptyMessage(EC_LOGIN);// ECC登录
                    }
                    if (NetUtils.isWifiConnected(context)) {
                        ToastUtil.showMessage(R.string.network_wifi);
                    } else {
                        ToastUtil.showMessage(R.string.network_no_wifi);
                    }
                } else {
                    NetUtils.netConnected = false;
                    netWarnBannerView.setNetWarnText(getString(R.string.network_disable));
                    netWarnBannerView.reconnect(false);
                    netWarnBannerView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // A reconnect(false) call appears in each failure branch and reconnect(true) only
            // while the SDK state is CONNECTING.
            if (action.equals("com.gacg.connect.server.failed")) {
                NetUtils.netConnected = false;
                netWarnBannerView.setNetWarnText(getString(R.string.connect_server_failed));
                netWarnBannerView.reconnect(false);
                // A server failure sets the banner text and shows the banner.
                netWarnBannerView.setVisibility(View.VISIBLE);
                return;
            }

            // Both the banner helper and the plain visibility change are applied to hide it.
            if (action.equals("com.gacg.connect.server.success")) {
                NetUtils.netConnected = true;
                netWarnBannerView.hideWarnBannerView();
                netWarnBannerView.setVisibility(View.GONE);
                return;
            }

            // SDK connection broadcasts are acted on only while the network flag is true, so the
            // no-network banner is not replaced by SDK state text while offline.
            if (NetUtils.netConnected && "com.yuntongxun.Intent_Action_SDK_CONNECT".equals(action)) {
                ECDevice.ECConnectState connect = ECKitSDKCoreRouteManager.getInstance().mConnect;
                if (connect == ECDevice.ECConnectState.CONNECTING) {
                    netWarnBannerView.setNetWarnText(getString(R.string.connecting_server));
                    netWarnBannerView.reconnect(true);
                } else if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
                    netWarnBannerView.setNetWarnText(getString(R.string.connect_server_error));
                    netWarnBannerView.reconnect(false);
                    netWarnBannerView.setVisibility(View.VISIBLE);
                } else if (connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    netWarnBannerView.hideWarnBannerView();
                    netWarnBannerView.setVisibility(View.GONE);
                }
                return;
            }

            // The list is redrawn only if the fragment exists; the badge is not recounted on this
            // path.
            if (action.equals("com.gacg.group.sysn.complete")) {
                if (conversationFragment != null) {
                    conversationFragment.notifyDataChange();
                }
                return;
            }
        }
    }

    /**
     * 注册广播接收.
     *
     * @param actionArray
     */
    protected final void registerReceiver(String[] actionArray) {
        // A null array registers nothing. Every action in the array goes into one filter, all
        // served by the shared InternalReceiver.
        if (actionArray != null) {
            IntentFilter intentFilter = new IntentFilter();
            for (String action : actionArray) {
                intentFilter.addAction(action);
            }
            if (internalReceiver == null) {
                internalReceiver = new InternalReceiver();
            }
            this.registerReceiver(internalReceiver, intentFilter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {// 滑动选中.
        // Swiping between pages keeps the bottom buttons in step through the same method used for
        // button taps.
        setPageSelectButtonSelect(position);
    }

    @Override
    public void refreshConversation() {
        // Called by FriendFragment through the listener set in setFragments; it redraws the list
        // directly, without the badge recount that conversationListRefresh queues.
        conversationFragment.notifyDataChange();
    }
}

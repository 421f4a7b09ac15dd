/*
 * Shows and manages one chat group's settings page, using the group id passed in the launching
 * intent. Member and group data come from the SDK's group manager when connected, or from the
 * local tables otherwise, and fill the grid, name, QR image, switches and own nickname. SDK
 * callbacks and the worker thread mostly report through numbered messages to the handler, which
 * updates views, shows toasts and opens or closes the shared loading dialog. The current user's
 * member record, loaded by getPersonInfo, decides which actions are offered: the owner (role 1)
 * can delete the group, rename it and ban or remove members from a long-press popup, while others
 * can exit. Successful server changes are written to the local group, member and message tables
 * and then reloaded.
 */
package com.jalrobex.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrobex.R;
import com.jalrobex.adapter.GroudInfoGridViewAdapter;
import com.jalrobex.entity.VCard;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.ui.MyGridView;
import com.jalrobex.ui.MyScrollView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.group.GroupUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.util.vcard.VCardUtils;
import com.jalrobex.view.UserDetailsActivity;
import com.jalrobex.view.common.PersonalInfoActivity;
import com.jalrobex.view.qrcode.GroupQrCodeCardActivity;
import com.jalrobex.view.settings.ChatBackgroundSelectActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.kitsdk.ECKitSDKCoreRouteManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.GroupMemberSqlManager;
import com.yuntongxun.kitsdk.db.GroupSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.CCPEditText;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECAlertDialogEdit;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one group's information page that also receives member-card, vCard and scroll
 * callbacks from the helpers it registers with. Call order in onCreate matters: views are bound
 * first, then listeners, then resources, because initResource reads the group id that the first
 * member load needs.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class GroudInfoActivity extends Activity implements View.OnClickListener ,GroupUtils.ModifyMemberCardListener,VCardUtils.VCardRequestHttpListener ,MyScrollView.ScrollViewListener{
	private LayoutInflater layoutInflater;
	private PopupWindow popupWindowLord;
	// Popup size in pixels, passed straight to the PopupWindow constructor; the height also feeds
	// the row budget computed on long press.
	private final int POPWINDOW_WIDTH = 200;
	private final int POPWINDOW_HEIGHT = 220;
	// Number of grid rows that fit above the popup within half the screen height. Zero means not
	// yet computed; it is filled on the first owner long press and then reused.
	private int maxGridViewRows = 0;
	// Latest vertical scroll offset reported through onScrollChanged; the long-press scroll
	// animation starts from it.
	private int lastScrollViewScrollY = 0;
	// Moving scroll position during the long-press animation, advanced by one step on each timer
	// tick.
	private int scrollViewScrollY = 0;
	// Edit field of whichever edit dialog was opened last; the nickname and group-name dialogs
	// both assign it, and their confirm buttons read it back.
	private CCPEditText ccpEditText;
	private Context mContext ;
	private ECProgressDialog ecProgressDialogLoad;
	// Group id from the GROUD_ID intent extra, set in initResource and passed to most requests and
	// local table calls.
	private String globalGroudId;
	private GroupUtils groupUtils;
	private VCardUtils vCardUtils;
	private final String TAG = GroudInfoActivity.class.getName();
	
	/**全部群组成员*/
	private final  int LOAD_GROUD_MEMBER_FINISH = 100;
	/**群组名称、免打扰信息*/
	private final  int LOAD_GROUD_INFO_FINISH = 200;
	/**群组成员的昵称、角色信息*/
	private final  int DISPLAY_MY_NICK_NAME = 300;
	/**删除群组成功*/
	private final  int DELETE_GROUD_SUCCESS = 400;
	/**删除群组失败*/
	private final  int DELETE_GROUD_FAILES = 500;
	/**退出群组成功*/
	private final  int EXIT_GROUD_SUCCESS = 600;
	/**退出群组失败*/
	private final  int EXIT_GROUD_FAILES = 700;
	/**禁言群成员成功*/
	private final  int GAG_MEMBER_SUCCESS = 800;
	/**禁言群成员失败*/
	private final  int GAG_MEMBER_FAILED = 900;
	/**取消禁言群成员成功*/
	private final  int REMOVE_GAG_SUCCESS = 1000;
	/**取消禁言群成员失败*/
	private final  int REMOVE_GAG_FAILED = 1100;
	/**移除群成员成功*/
	private final  int REMOVE_GROUP_MEMBER_SUCCESS = 1200;
	/**移除群成员失败*/
	private final  int REMOVE_GROUP_MEMBER_FAILED = 1300;
	/**设置管理员成功*/
	private final  int SET_MANAGER_SUCCESS = 1400;
	/**设置管理员失败*/
	private final  int SET_MANAGER_FAILED = 1500;
	/**取消管理员成功*/
	private final  int REMOVE_MANAGER_SUCCESS = 1600;
	/**取消管理员失败*/
	private final  int REMOVE_MANAGER_FAILED = 1700;
	/**打开进度条*/
	private final  int START_LOAD = 1800;
	/**关闭进度条*/
	private final  int END_LOAD = 1900;
	
	// Current user's account, read from shared preferences under the key account; compared with
	// member accounts to find the user's own entry.
	private String globalAccount;
	// Current user's member record in this group, including its role (1 owner, 2 manager). It
	// stays null until queryMemberCard succeeds, and the role-based button texts, menus and
	// dialogs read it.
	private ECGroupMember globalEcGroupMember;
	// Group record last read from the local group table by getGroupDetail; the rename and notice
	// actions edit or read it.
	private ECGroup globalGEcGroup;
	
	private GroudInfoGridViewAdapter groudInfoGridViewAdapter;
	
	private TextView tvGroupId;
	private ImageView ivGroupQrCode;
	private ImageView ivBack;
	private TextView tvTitle;
	private MyScrollView scrollView;
	private MyGridView gridViewUser;
	private TextView textViewGroudMembers;
	private RelativeLayout relativeLayout;
	
	private TextView textViewGroudName;
	private CheckedTextView checkedTextViewChatTop;
	private CheckedTextView switchButtonSilence;
	// Whether the conversation is pinned; loaded from the conversation table and flipped by
	// setChatTop.
	private boolean isTopChat = false;
	// Set once the chat history has been cleared; onKeyDown then finishes the activity on the back
	// key.
	private boolean mClearChatmsg = false;
	private RelativeLayout rlClearChatting;
	
	private TextView textViewMeNickName;
	private RelativeLayout rlGroupMeNickName;
	
	private ECGroupManager groupManager;
	private Button buttonGroudExitDelete;
	private ImageView ivInviteJoin;
	private RelativeLayout rlGroupName;
	private RelativeLayout rlSetBackground;
	private RelativeLayout rlFindChatHistory;
	private RelativeLayout rlGroupQrCode;
	// Progress dialog shown while clearing history; dismissPostingDialog resets it to null, so
	// each clear creates a fresh one.
	private ECProgressDialog mPostingdialog;

	// Created with the activity on the main thread, so handleMessage runs there; SDK callbacks and
	// the worker thread use it to get results onto the views.
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_MY_NICK_NAME:
				try {
					// A missing nickname is shown as empty text rather than null.
					String nickNameString = msg.getData().getString("nickName");
					if(nickNameString == null){
						nickNameString = "";
					}
					textViewMeNickName.setText(nickNameString);
					if(globalEcGroupMember.getRole() ==  1){		//群主需要显示删除群组和邀请入口
						buttonGroudExitDelete.setText(R.string.delete_and_exit);
						// The invite row is only made visible here, for the owner; other roles
						// leave it as the layout defines it.
						relativeLayout.setVisibility(View.VISIBLE);
					}else{								//显示退出群组按钮
						buttonGroudExitDelete.setText(R.string.exit_groud);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LOAD_GROUD_MEMBER_FINISH:
				groudInfoGridViewAdapter.notifyDataSetChanged();
				// The count is taken from the adapter after the refresh; twelve members show as
				// (12).
				int membercount = groudInfoGridViewAdapter.getCount();
				textViewGroudMembers.setText("("+membercount+")");
				break;
			case LOAD_GROUD_INFO_FINISH:
				String groudName = msg.getData().getString("groudName");
				textViewGroudName.setText(groudName);
				// silence holds what GroupSqlManager.isGroupNotify returned for the group in
				// getGroupDetail.
				boolean isSilence = msg.getData().getBoolean("silence");
				switchButtonSilence.setChecked(isSilence);
				if(globalGEcGroup != null){
					tvGroupId.setText(globalGEcGroup.getGroupId());
				}
				// The invite QR image is rebuilt from the group record on every detail reload.
				ivGroupQrCode.setImageBitmap(QrCodeUtils.createGroupInviteQrCode(globalGEcGroup));
				
				break;
			case DELETE_GROUD_FAILES:
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(mContext, R.string.delete_groud_failed_alert, 0).show();
				break;
			case DELETE_GROUD_SUCCESS:
				Toast.makeText(mContext, R.string.delete_groud_success_alert, 0).show();
				// Leaves the page once the group is gone, since every control here refers to it.
				finish();
				break;
			case EXIT_GROUD_FAILES:
				Toast.makeText(mContext, R.string.exit_groud_failed_alert, 0).show();
				break;
			case EXIT_GROUD_SUCCESS:
				Toast.makeText(mContext, R.string.exit_groud_success_alert, 0).show();
				finish();
				break;
			case GAG_MEMBER_FAILED:
				Toast.makeText(mContext, R.string.gag_member_failed, 0).show();
				break;
			case GAG_MEMBER_SUCCESS:
				// Success codes for member actions close the member popup; the failure codes leave
				// it as it is.
				if(popupWindowLord.isShowing()){
					popupWindowLord.dismiss();
				}
				Toast.makeText(mContext, R.string.gag_member_success, 0).show();
				break;
			case REMOVE_GAG_FAILED:
				Toast.makeText(mContext, R.string.remove_gag_member_failed, 0).show();
				break;
			case REMOVE_GAG_SUCCESS:
				if(popupWindowLord.isShowing()){
					popupWindowLord.dismiss();
				}
				Toast.makeText(mContext, R.string.remove_gag_member_success, 0).show();
				break;
			case REMOVE_GROUP_MEMBER_SUCCESS:
				if(popupWindowLord.isShowing()){
					popupWindowLord.dismiss();
				}
				Toast.makeText(mContext, R.string.remove_group_member_success, 0).show();
				break;
			case REMOVE_GROUP_MEMBER_FAILED:
				Toast.makeText(mContext, R.string.remove_group_member_failed, 0).show();
				break;
				
			case SET_MANAGER_SUCCESS:
				if(popupWindowLord.isShowing()){
					popupWindowLord.dismiss();
				}
				Toast.makeText(mContext, R.string.set_manager_success, 0).show();
				break;
			case SET_MANAGER_FAILED:
				Toast.makeText(mContext, R.string.set_manager_failed, 0).show();
				break;
			case REMOVE_MANAGER_SUCCESS:
				if(popupWindowLord.isShowing()){
					popupWindowLord.dismiss();
				}
				Toast.makeText(mContext, R.string.remove_manager_success, 0).show();
				break;
			case REMOVE_MANAGER_FAILED:
				Toast.makeText(mContext, R.string.remove_manager_failed, 0).show();
				break;
			case START_LOAD:
				
				// The loading dialog is created once and reused; END_LOAD only dismisses it, so
				// repeated start and end messages share one instance.
				if(ecProgressDialogLoad == null){
					ecProgressDialogLoad = new ECProgressDialog(mContext, R.string.loading);  
				}
				ecProgressDialogLoad.show();
				break;
			case END_LOAD:
				if(ecProgressDialogLoad != null){
					ecProgressDialogLoad.dismiss();
				}
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groud_info);
		mContext = this;
		initView();
		initListener();
		initResource();
		// The loading dialog opens before the first member load, and the load paths send END_LOAD
		// when they finish.
		handler.sendEmptyMessage(START_LOAD);
		getGroudMember(globalGroudId);
	}
	
	// Sizes the grid to show all rows at once inside the scroll view. It measures the first item
	// of each row of four and sums those heights, so each row is taken to be as tall as its first
	// cell. Example: 10 members give i = 0, 4, 8, three rows, and a height of three measured item
	// heights. The cast requires the grid's parent to supply margin-capable layout params; the
	// margins are 10 px on every side.
	public static void setListViewHeightBasedOnChildren(GridView mListView) {
	    ListAdapter mListAdapter = mListView.getAdapter();
	    if (mListAdapter == null ){
	        return;
	    }
	    int totalHeight = 0;
	    int gridCol = 4; //列数
	    // Steps by the column count, so only the first item of each row is measured.
	    for (int i = 0; i < mListAdapter.getCount(); i = i+ gridCol) { //listAdapter.getCount()返回数据项的数目
	       View listItem = mListAdapter.getView(i, null, mListView);
	       // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural size.
	       listItem.measure(0, 0); //计算子项View 的宽高
	       totalHeight += listItem.getMeasuredHeight(); //统计每行子项的总高度
	   }
	    ViewGroup.LayoutParams params = mListView.getLayoutParams();
	   params.height = totalHeight;//设置gridview的高度为所有行高之和
	    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);//设置外边距
	    mListView.setLayoutParams(params);
	    
	}
	// Binds all views of activity_groud_info and attaches the member adapter; must run before
	// initListener and initResource, which use these fields.
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.groud_title_content);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		gridViewUser =(MyGridView) findViewById(R.id.gridview_groud_user);
		groudInfoGridViewAdapter = new GroudInfoGridViewAdapter(this);
		gridViewUser.setAdapter(groudInfoGridViewAdapter);
		textViewGroudMembers = (TextView) findViewById(R.id.textview_groud_user_num);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_invite);
		ivInviteJoin = (ImageView) findViewById(R.id.iv_invite);
		
		rlGroupName = (RelativeLayout) findViewById(R.id.rl_group_name);
		textViewGroudName = (TextView) findViewById(R.id.textview_groud_name);
		
		tvGroupId = (TextView) findViewById(R.id.textview_groud_id);
		ivGroupQrCode = (ImageView) findViewById(R.id.imageview_groud_qr_code);
		rlGroupQrCode = (RelativeLayout) findViewById(R.id.rl_group_qr_code);
		
		checkedTextViewChatTop = (CheckedTextView) findViewById(R.id.switchbutton_top_chat);
		switchButtonSilence = (CheckedTextView) findViewById(R.id.switchbutton_silence);
		textViewMeNickName = (TextView) findViewById(R.id.textview_groud_me_nick_name);
		rlGroupMeNickName = (RelativeLayout) findViewById(R.id.rl_group_me_nickname);
		rlSetBackground = (RelativeLayout) findViewById(R.id.rl_setting_chat_bg);
		rlFindChatHistory = (RelativeLayout) findViewById(R.id.rl_find_chat);
		rlClearChatting = (RelativeLayout) findViewById(R.id.rl_clear_chat);
		buttonGroudExitDelete = (Button) findViewById(R.id.button_groud_delete_exit);
	}
	
	// Sends every clickable row and switch to onClick, and scroll updates to onScrollChanged.
	private void initListener() {
		ivBack.setOnClickListener(this);
		ivInviteJoin.setOnClickListener(this);
		buttonGroudExitDelete.setOnClickListener(this);
		rlClearChatting.setOnClickListener(this);
		rlGroupMeNickName.setOnClickListener(this);
		rlGroupName.setOnClickListener(this);
		rlSetBackground.setOnClickListener(this);
		rlGroupQrCode.setOnClickListener(this);
		checkedTextViewChatTop.setOnClickListener(this);
		switchButtonSilence.setOnClickListener(this);
		rlFindChatHistory.setOnClickListener(this);
		scrollView.setOnScrollViewListener(this);
		
		
		
	}
	
	// Content view of the member-management popup; its gag and kick entries carry the long-pressed
	// member as their tag.
	View viewLoadPopWindow;
	
	
	
	// Reads the account and group id, restores the pin state, builds the member popup and installs
	// the grid click handlers. The group manager is taken from ECDevice here, so getGroudMember
	// does nothing if it runs before this.
	private void initResource() {
		
		layoutInflater = LayoutInflater.from(this);
		
		globalAccount = SharedPreferencesUtils.getInstances(this).getString("account");
		globalGroudId = getIntent().getStringExtra("GROUD_ID");
		groupUtils =new GroupUtils(this);
		
		groupUtils.setModifyMemberCardListener(this);
		vCardUtils = new VCardUtils();
		// The pin state is read up front so setChatTop toggles from the stored value.
		isTopChat = ConversationSqlManager.isTopChat(globalGroudId);
		checkedTextViewChatTop.setChecked(isTopChat);
		/**
		 * 群成员管理 popupwindow
		 */
		viewLoadPopWindow = layoutInflater.inflate(R.layout.groud_rule_manager, null);
		popupWindowLord = new PopupWindow(viewLoadPopWindow,POPWINDOW_WIDTH,POPWINDOW_HEIGHT);
		popupWindowLord.setTouchable(true);
		popupWindowLord.setFocusable(true);
		// A background lets the focusable popup be dismissed by a touch outside it or by the back
		// key.
		popupWindowLord.setBackgroundDrawable(new BitmapDrawable());
		viewLoadPopWindow.findViewById(R.id.textview_gag).setOnClickListener(this);
		viewLoadPopWindow.findViewById(R.id.textview_kick).setOnClickListener(this);
		
		groupManager = ECDevice.getECGroupManager();
		gridViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				try {
					ECGroupMember ecGroupMember = (ECGroupMember) groudInfoGridViewAdapter.getItem(position);
					String userId = ecGroupMember.getVoipAccount();
					if(userId.equals(globalAccount)){
						Intent intent = new Intent(mContext, PersonalInfoActivity.class);
						startActivity(intent);
						AnimTools.rightToLeft(GroudInfoActivity.this);
					}else{
						VCard vCard = VCardSqlManager.getInstance().getVCard(userId);
						if(vCard != null){
							Intent intent = new Intent(mContext, UserDetailsActivity.class);
							Bundle bundle = new Bundle(); 
							bundle.clear();
							bundle.putSerializable("data", vCard);   
							intent.putExtras(bundle); 
							startActivity(intent);
							AnimTools.rightToLeft(GroudInfoActivity.this);
						}else{
							vCardUtils.getVCard(userId, mContext, GroudInfoActivity.this);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "start person info activity error!", e);
				}
				
			}
		});
		
		gridViewUser.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,final View view, final int position, long arg3) {
				try {
					ECGroupMember ecGroupMember = (ECGroupMember) groudInfoGridViewAdapter.getItem(position);
					if(ecGroupMember != null){
						int role = ecGroupMember.getRole();			///被操作的成员角色（1群主，2管理员）
						int myRole = globalEcGroupMember.getRole();	///我的角色
						String account = ecGroupMember.getVoipAccount();///被操作的成员账号ID
						if(myRole != 1 && myRole != 2){
							return false;
						}
						if(account != null){
							if(account.equals(globalAccount)){
								return false;
							}
						}
						if(role == 1 && myRole != 1){	///被操作的成员为群主，但我不是群主，则返回false
							return false;
						}
						if(role == 2 && myRole != 1){	///被操作的成员为管理员，但我不是群主，则返回false
							return false;
						}
						if(role == 2 && myRole == 2){	///被操作的成员为管理员，但我也是管理员，则返回false
							return false;
						}
						// The gag entry's label follows the member's current state: cancel for a
						// banned member, ban otherwise.
						boolean banned = ecGroupMember.isBan();
						
						if(myRole == 1){
							TextView textViewBean = (TextView) viewLoadPopWindow.findViewById(R.id.textview_gag);
							if(banned){
								textViewBean.setText(R.string.cancel_gag);
							}else{
								textViewBean.setText(R.string.str_group_speak_disenable);
							}
							
							// Both popup entries carry the member so that onClick can pass it to
							// the dialogs.
							textViewBean.setTag(ecGroupMember);
							viewLoadPopWindow.findViewById(R.id.textview_kick).setTag(ecGroupMember);
							
							Display display = getWindowManager().getDefaultDisplay();
							int deviceHeight = display.getHeight();
							int top = view.getTop();
							int itemHeight = view.getHeight();
							// Row of the pressed item counted from 1, taken from its top edge: an
							// item at top 1000 with height 200 is in row 6.
							int itemRows = top/itemHeight+1;
							
							// Counts how many item rows fit with the popup in half the screen.
							// Example: screen height 1920 and item height 200 give 220, 420, 620
							// and 820, all at most 960, while 1020 is over, so the result is 4.
							if(maxGridViewRows <= 0){
								while((POPWINDOW_HEIGHT+(maxGridViewRows*itemHeight)) <= deviceHeight/2){
									maxGridViewRows++;
								}
							}
							// 先把选中项滚动到屏幕上半部分，再在其下方弹出菜单
							final int scrollY = (itemRows-maxGridViewRows)*itemHeight;
							// Target offset leaves maxGridViewRows rows above the pressed one;
							// with row 6 and 4 rows the target is (6-4)*200 = 400. The animation
							// runs only when this means scrolling down or staying put; otherwise
							// the popup drops down at once.
							if(lastScrollViewScrollY <= scrollY){
								// 200 ms at 20 ms ticks gives 10 steps, so the distance is divided
								// by 10: from 0 to 400 each step is 40. When the target equals the
								// current offset the step is 0.
								final int split = (int)(Math.abs(scrollY - lastScrollViewScrollY)/(200L/20L));
								scrollViewScrollY = lastScrollViewScrollY;
								
								// Each tick jumps to the cursor and then advances it. onFinish
								// jumps exactly to the target, which absorbs rounding in the
								// integer step, and only then shows the popup under the item so it
								// appears in its final place.
								new CountDownTimer(200L, 20L){
									@Override
									public void onFinish() {
										scrollView.scrollTo(0, scrollY);
										popupWindowLord.showAsDropDown(view);
									}
									@Override
									public void onTick(long millisUntilFinished) {
										scrollView.scrollTo(0, scrollViewScrollY);
										if(scrollY > lastScrollViewScrollY){
											scrollViewScrollY +=split;
										}else{
											scrollViewScrollY -=split;
										}
									}
									
								}.start();
							}else{
								popupWindowLord.showAsDropDown(view);
							}
							
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	/**
	 * 获取群成员信息
	 */
	private void getGroudMember(final String groudId){
		// Loads members from the server or from the local table, depending on the SDK connection
		// state. On CONNECT_SUCCESS a worker thread sends queryGroupMembers and then loads group
		// details and the user's own card. Any other state, including CONNECT_FAILED after its
		// toast, reads the stored members and loads the same details only when that list is
		// non-empty. A null manager or empty id does nothing.
		if(groupManager != null){
			if(!TextUtils.isEmpty(groudId)){
				
				ECDevice.ECConnectState connectState = ECKitSDKCoreRouteManager.getInstance().mConnect;
				if(connectState == ECDevice.ECConnectState.CONNECT_FAILED){
					ToastUtil.showMessage(R.string.ec_connect_failed);
				}
				if(connectState == ECDevice.ECConnectState.CONNECT_SUCCESS){
					new Thread(){
						public void run() {
							groupManager.queryGroupMembers(groudId, new ECGroupManager.OnQueryGroupMembersListener() {
								@Override
								public void onQueryGroupMembersComplete(ECError error,	List<ECGroupMember> members) {
									// Syncs the local table to the server list: each stored
									// account missing from the answer is deleted along with its
									// chat messages, then all returned members are inserted.
									// Example: stored a, b, c and returned a, c removes b. A null
									// or empty answer deletes every stored member of the group.
									if(members != null && !members.isEmpty()){
										Log.i(TAG, "[synsGroupMember] members size :"+members.size());
										
										ArrayList<String> acounts = GroupMemberSqlManager.getGroupMemberAccounts(groudId);
										ArrayList<String> loadAccounts = new ArrayList<String>();
										for(ECGroupMember member:members){
											String acount = member.getVoipAccount();
											loadAccounts.add(acount);
										}
										
										if(acounts != null && !acounts.isEmpty()){
											for(String acount:acounts){
												if(!loadAccounts.contains(acount)){
													GroupMemberSqlManager.delMember(groudId, acount);
													IMessageSqlManager.deleteChattingMessage(acount);
												}
											}
										}
										
										GroupMemberSqlManager.insertGroupMembers(members);
									}else{
										GroupMemberSqlManager.delAllMember(groudId);
									}
									// The adapter receives the server list as it is, even when
									// empty, before the grid height is recomputed and the count
									// label refreshed.
									groudInfoGridViewAdapter.setMemberData(members);
									setListViewHeightBasedOnChildren(gridViewUser);
									handler.sendEmptyMessage(LOAD_GROUD_MEMBER_FINISH);
									handler.sendEmptyMessage(END_LOAD);
								}
							});
							// These two run right after the query is sent, not in its callback, so
							// details and role may arrive before the member list.
							getGroupDetail(globalGroudId);
							getPersonInfo(globalAccount, globalGroudId);		//获取个人角色、个人昵称
							super.run();
						};
					}.start();
				}else{
					// Offline path: uses the members stored by the last successful sync.
					List<ECGroupMember> groupMembers = GroupMemberSqlManager.getGroupMembers(globalGroudId);
					if(groupMembers != null && groupMembers.size() > 0){
						groudInfoGridViewAdapter.setMemberData(groupMembers);
						setListViewHeightBasedOnChildren(gridViewUser);
						getGroupDetail(globalGroudId);
						getPersonInfo(globalAccount, globalGroudId);		//获取个人角色、个人昵称
						handler.sendEmptyMessage(LOAD_GROUD_MEMBER_FINISH);
						handler.sendEmptyMessage(END_LOAD);
					}
				}
				
			}
		}
	}
	
	/**
	 * 获取组详情
	 * @param groudId
	 */
	private void getGroupDetail(String groudId) {
		// Reads the group from the local table, keeps it in globalGEcGroup and posts its name and
		// notify flag for display; an empty id skips everything. It does not contact the server,
		// so it shows whatever the local table last stored.
		if(!TextUtils.isEmpty(groudId)){
			ECGroup group = GroupSqlManager.getECGroup(groudId);
			globalGEcGroup = group;
			String groudName = group.getName();
			boolean silence = GroupSqlManager.isGroupNotify(groudId);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("groudName",groudName);
			bundle.putBoolean("silence", silence);
			message.setData(bundle);
			message.what = LOAD_GROUD_INFO_FINISH;
			handler.sendMessage(message);
		}
	}

	/**
	 * 获取群成员设置的群名片
	 */
	private void getPersonInfo(final String voipAccount , final String groudId){
		// Asks the server for the user's member card in this group. On code 200 it becomes
		// globalEcGroupMember, and DISPLAY_MY_NICK_NAME refreshes the nickname and the
		// role-dependent controls. An empty display name is handed to
		// groupUtils.updateGroupDisplayName; this activity is registered as groupUtils'
		// ModifyMemberCardListener, whose callback reloads the members. Other codes are only
		// logged.
		groupManager.queryMemberCard(voipAccount, groudId, new ECGroupManager.OnQueryMemberCardListener() {
			@Override
			public void onQueryMemberCardComplete(ECError error,ECGroupMember mmeber) {
				try {
					if(error.errorCode == 200){
						globalEcGroupMember = mmeber;
						String nickNameString = mmeber.getDisplayName();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("nickName", nickNameString);
						message.what = DISPLAY_MY_NICK_NAME;
						message.setData(bundle);
						handler.sendMessage(message);
					
					
						String displayName = mmeber.getDisplayName();
						if(TextUtils.isEmpty(displayName)){
							groupUtils.updateGroupDisplayName(groudId);
						}
					}else{
						Log.i(TAG, "get the member groud info error! voipAccount["+voipAccount+"] groudId["+groudId+"]");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 删除群组
	 */
	private void deleteGroud(){
		try {
			// Called only from the owner's confirm path. On code 200 the local member rows,
			// messages and group row are removed before the success message finishes the page;
			// END_LOAD follows either result.
			groupManager.deleteGroup(globalGroudId, new ECGroupManager.OnDeleteGroupListener() {
				@Override
				public void onDeleteGroupComplete(ECError error,final String groupId) {
					if(error.errorCode == 200){
						GroupMemberSqlManager.delAllMember(groupId);
						IMessageSqlManager.deleteChattingMessage(groupId);
						GroupSqlManager.delGroup(groupId);
						handler.sendEmptyMessage(DELETE_GROUD_SUCCESS);
					}else{
						handler.sendEmptyMessage(DELETE_GROUD_FAILES);
					}
					handler.sendEmptyMessage(END_LOAD);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "delete group error!", e);
		}
	}
	/**
	 * 退出群组
	 */
	private void exitGroud(){
		// Quits the group for the current user. On code 200 only the user's own member row is
		// removed locally, along with the group row and its messages, and EXIT_GROUD_SUCCESS
		// finishes the page.
		groupManager.quitGroup(globalGroudId, new ECGroupManager.OnQuitGroupListener() {
			@Override
			public void onQuitGroupComplete(ECError error,final String groupId) {
				if(error.errorCode == 200){
					String account = SharedPreferencesUtils.getInstances(GroudInfoActivity.this).getString("account");
					GroupMemberSqlManager.delMember(groupId, account);
					GroupSqlManager.delGroup(groupId);
					IMessageSqlManager.deleteChattingMessage(groupId);
					handler.sendEmptyMessage(EXIT_GROUD_SUCCESS);
					
				}else{
					handler.sendEmptyMessage(EXIT_GROUD_FAILES);
				}
				handler.sendEmptyMessage(END_LOAD);
			}
		});
	}
	/**
	 * 解散或退出群组
	 */
	private void deleteOrExitGroud() {
		
		// Asks for confirmation before leaving: the owner sees the delete title and message,
		// others the exit ones, each formatted with the group name. Nothing happens until
		// getGroupDetail has set globalGEcGroup.
		if(globalGEcGroup != null){
			try {
				int dialogTitleRes = 0;								// 弹出框标题资源
				String msg = getString(R.string.exit_groud_alert);
				int role = globalEcGroupMember.getRole();
				if(role == 1){
					dialogTitleRes = R.string.delete_group_title;
					msg = getString(R.string.delete_groud_alert);
				}else{
					dialogTitleRes = R.string.exit_group_title;
				}
				String groupName = globalGEcGroup.getName();
				msg = String.format(msg, groupName);
				ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(
						mContext, 
						msg, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
							}
						}, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								try {
									handler.sendEmptyMessage(START_LOAD);
									dialog.dismiss();
									// The role is read again at confirm time to choose between
									// deleting and quitting.
									if(globalEcGroupMember.getRole()== 1){
										deleteGroud();
									}else{
										exitGroud();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					);
				ecAlertDialog.setTitle(dialogTitleRes);
				ecAlertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 禁言或解除禁言
	 */
	private void gagGroudMember(ECGroupMember selectcGroupMember){
		if(selectcGroupMember != null){
			final boolean wasBanned  = selectcGroupMember.isBan();					// 是否已被禁言
			final String voipAccount = selectcGroupMember.getVoipAccount();		// 成员账号
			// Operation 1 lifts a ban and 2 imposes one. banned is the state written locally once
			// the server accepts.
			int operation = wasBanned ? 1:2;						//执行禁言还是取消禁言的服务器操作
			final boolean banned = wasBanned ? false:true;		//标示存入数据库的最终禁言状态
			ESpeakStatus speakStatus = new ESpeakStatus();
			speakStatus.setOperation(operation); 
			// On code 200 the new state is written to the member table, the matching success code
			// closes the popup, and the members are reloaded so the popup label matches next time.
			// Failure codes leave the table unchanged, and END_LOAD follows either result.
			groupManager.forbidMemberSpeakStatus(globalGroudId, voipAccount, speakStatus, new ECGroupManager.OnForbidMemberSpeakStatusListener() {
				@Override
				public void onForbidMemberSpeakStatusComplete(ECError error,final String groupId,final String account) {
					if(error.errorCode == 200){
						GroupMemberSqlManager.updateMemberSpeakState(groupId, account,banned);
						if(wasBanned){
							handler.sendEmptyMessage(REMOVE_GAG_SUCCESS);
						}else{
							handler.sendEmptyMessage(GAG_MEMBER_SUCCESS);
						}
						getGroudMember(groupId);
					}else{
						if(wasBanned){
							handler.sendEmptyMessage(REMOVE_GAG_FAILED);
						}else{
							handler.sendEmptyMessage(GAG_MEMBER_FAILED);
						}
					}
					handler.sendEmptyMessage(END_LOAD);
				}
			});
		}
	}
	/**
	 * 获取好友的显示名
	 * @param account
	 * @return
	 */
	private String getFriendDisplayName(String account){
		// Name from the locally stored vCard: the remark name when non-empty, else the first name.
		// Example: an empty remark and a set first name give the first name; no stored vCard gives
		// empty text.
		VCard vCard = VCardSqlManager.getInstance().getVCard(account);
		String displayName = "";
		if(vCard != null){
			displayName = vCard.getRemarkName()==null||vCard.getRemarkName().equals("")?vCard.getFirstName():vCard.getRemarkName();
		}
		return displayName;
	}
	/**
	 * 禁言/取消禁言弹出对话框
	 */
	private void alertDialogGagGroudMember(final ECGroupMember selectcGroupMember){
		if(selectcGroupMember != null){
			// The title defaults to the cancel text for a banned member; an unbanned member gets
			// the ban title and prompt instead.
			boolean banned = selectcGroupMember.isBan();						// 是否已被禁言
			String dialogTitle = mContext.getString(R.string.cancel_gag);		// 对话框标题
			String dialogMsg ;													// 对话框内容
			if(banned){
				dialogMsg = mContext.getString(R.string.str_group_member_unspeak_tips);
			}else{
				dialogTitle = mContext.getString(R.string.str_group_speak_disenable);
				dialogMsg = mContext.getString(R.string.str_group_member_speak_tips);
			}
			String displayName = selectcGroupMember.getDisplayName();			// 成员显示名
			// Falls back from the group display name to the friend name and then to the raw
			// account, so the prompt names the member as well as it can.
			if(TextUtils.isEmpty(displayName)){									
				displayName = getFriendDisplayName(selectcGroupMember.getVoipAccount());
			}
			if(TextUtils.isEmpty(displayName)){
				displayName = selectcGroupMember.getVoipAccount();
			}
			dialogMsg = String.format(dialogMsg, displayName);
			ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(
					mContext, 
					dialogMsg, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					}, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							try {
								dialog.dismiss();
								handler.sendEmptyMessage(START_LOAD);
								// The member object is the popup tag from the long press, so its
								// ban state is the one seen when the popup opened.
								gagGroudMember(selectcGroupMember);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				);
			ecAlertDialog.setTitle(dialogTitle);
			ecAlertDialog.show();
		}
	}

	/**
	 * 删除组成员
	 * @param groupId
	 * @param voipAccount
	 */
	private void deleteGroupMember(final String groupId , final String voipAccount){
		// Request step of member removal. On code 200 the member row is deleted locally and the
		// list reloaded before the success message closes the popup.
		groupManager.deleteGroupMember(groupId, voipAccount, new ECGroupManager.OnDeleteGroupMembersListener() {
			@Override
			public void onDeleteGroupMembersComplete(ECError error,final String groupId, final String voipAccount) {
				if(error.errorCode == 200){
					GroupMemberSqlManager.delMember(groupId, voipAccount);
					getGroudMember(groupId);
					handler.sendEmptyMessage(REMOVE_GROUP_MEMBER_SUCCESS);
				}else{
					handler.sendEmptyMessage(REMOVE_GROUP_MEMBER_FAILED);
				}
				handler.sendEmptyMessage(END_LOAD);
			}
		});
	}
	/**
	 * 移除群组成员对话框
	 * @param selectcGroupMember
	 */
	private void deleteGroupMember(ECGroupMember selectcGroupMember){
		// Dialog step of member removal, an overload of the request method above. It resolves a
		// display name the same way as the ban dialog and captures the group id for the confirm
		// handler.
		if(selectcGroupMember != null){
			final String account = selectcGroupMember.getVoipAccount();
			String displayName = selectcGroupMember.getDisplayName();
			if(TextUtils.isEmpty(displayName)){
				displayName = getFriendDisplayName(account);
			}
			if(TextUtils.isEmpty(displayName)){
				displayName = account;
			}
			final String groupId = globalGroudId;
			String dialogMsg = mContext.getString(R.string.str_group_member_remove_tips);
			dialogMsg = String.format(dialogMsg, displayName);
			ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(
					mContext, 
					dialogMsg, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					}, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							try {
								handler.sendEmptyMessage(START_LOAD);
								dialog.dismiss();
								deleteGroupMember(groupId, account);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				);
			ecAlertDialog.setTitle(R.string.remove_group_member);
			ecAlertDialog.show();
		}
	}
	/**
	 * 清空聊天记录
	 */
	private void clearChatting() {
		// The cancel button gets no listener. On confirm, the chat messages are deleted inside a
		// runnable posted through ECHandlerHelper and mClearChatmsg is set; the progress dialog is
		// then closed on the UI thread through runOnUiThread.
		final ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this,R.string.fmt_delcontactmsg_confirm_group, null,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPostingdialog = new ECProgressDialog(GroudInfoActivity.this, R.string.clear_chat);
				mPostingdialog.show();
				ECHandlerHelper mHandler = new ECHandlerHelper();
				mHandler.postRunnOnThead(new Runnable() {
					@Override
					public void run() {
						IMessageSqlManager.deleteChattingMessage(globalGroudId);
						ToastUtil.showMessage(R.string.clear_msg_success);
						mClearChatmsg = true;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissPostingDialog();
							}
						});
					}
				});
			}
		});
		buildAlert.setTitle(R.string.app_tip);
		buildAlert.show();
		
		
	}
	// Closes only a showing dialog and clears the field, so a later clear starts a new one.
	private void dismissPostingDialog() {
		if (mPostingdialog != null && mPostingdialog.isShowing()) {
			mPostingdialog.dismiss();
			mPostingdialog = null;
		}
	}
	/**
	 * 设置本人的群成员呢称
	 * @param nickName
	 */
	private void setMyGroupNickName(final String nickName){
		// Null or empty input becomes empty text, which clears the nickname.
		String displayName = "";
		if(TextUtils.isEmpty(nickName)){
			displayName = "";
		}else{
			displayName = nickName;
		}
		try {
			// The user's cached member record is edited in place before the request, so it holds
			// the new name even if the server rejects it.
			globalEcGroupMember.setRemark(displayName);		//群名片
			globalEcGroupMember.setBelong(globalGroudId);	//所属群组ID
			globalEcGroupMember.setDisplayName(displayName);	//显示名
			groupManager.modifyMemberCard(globalEcGroupMember, new ECGroupManager.OnModifyMemberCardListener() {
				@Override
				public void onModifyMemberCardComplete(ECError error,ECGroupMember ecGroupMember) {
					try {
						// Success replaces the local row by a delete followed by an insert, then
						// re-reads the user's own card and the member list so both the nickname
						// label and the grid update.
						if(error.errorCode == 200){
							String account = ecGroupMember.getVoipAccount();
							GroupMemberSqlManager.delMember(globalGroudId, account);
							GroupMemberSqlManager.insertGroupMember(ecGroupMember);
							getPersonInfo(globalEcGroupMember.getVoipAccount(), globalEcGroupMember.getBelong());
							getGroudMember(globalGroudId);
							ToastUtil.showMessage(R.string.group_set_nick_name_success);
						}else{
							Log.i(TAG, "set group nickName failed, code["+error.errorCode+"] msg["+error.errorMsg+"]");
							ToastUtil.showMessage(R.string.group_set_nick_name_failed);
						}
						handler.sendEmptyMessage(END_LOAD);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置本人的群成员呢称
	 */
	private void alertMyGroupNickNameDialog(){
		// Does nothing until getPersonInfo has loaded the user's member record. The field is
		// pre-filled with the current nickname and the caret is placed at its end.
		if(globalEcGroupMember != null){
			try {
				String nickName = globalEcGroupMember.getDisplayName();
				ECAlertDialogEdit ecAlertDialog = ECAlertDialogEdit.buildAlert(
						mContext, 
						"", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						}, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,int which) {
								try {
									dialog.dismiss();
									handler.sendEmptyMessage(START_LOAD);
									String nickName = ccpEditText.getText().toString();
									setMyGroupNickName(nickName);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					);
				ccpEditText = ecAlertDialog.getCcpEditText();
				ccpEditText.setText(nickName);
				ccpEditText.setHint(R.string.hit_group_nick_name);
				if(nickName != null){
					ccpEditText.setSelection(ccpEditText.length());
				}
				ecAlertDialog.setTitle(R.string.groud_me_nick_name_content);
				ecAlertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 对话框修改群名称
	 */
	private void alertModifyGroupDialog(){
		// Only the owner can rename; the dialog is skipped for other roles and before the member
		// record has loaded.
		if(globalEcGroupMember != null && globalEcGroupMember.getRole() == 1){
			String groupName = globalGEcGroup.getName();
			ECAlertDialogEdit ecAlertDialog = ECAlertDialogEdit.buildAlert(
					mContext, 
					"", 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							try {
								dialog.dismiss();
								handler.sendEmptyMessage(START_LOAD);
								String groupName = ccpEditText.getText().toString();
								// Empty input is refused with a toast and the loading dialog is
								// closed at once, without a request.
								if(groupName == null || groupName.length() <=0){
									ToastUtil.showMessage(R.string.input_not_be_emypt);
									handler.sendEmptyMessage(END_LOAD);
								}else{
									// The in-memory group takes the new name before the request;
									// only success writes it to the database, and either outcome
									// reloads the details.
									globalGEcGroup.setName(groupName);
									modifyGroup(globalGEcGroup);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				);
			ccpEditText = ecAlertDialog.getCcpEditText();
			ccpEditText.setText(groupName);
			ccpEditText.setHint(R.string.hint_group_name);
			if(groupName != null){
				ccpEditText.setSelection(ccpEditText.length());
			}
			ecAlertDialog.setTitle(R.string.groud_me_nick_name_content);
			ecAlertDialog.show();
		}
	}
	/**
	 * 修改群
	 * @param gEcGroup
	 */
	private void modifyGroup(final ECGroup gEcGroup){
		// On code 200 the edited group object is stored and the details reloaded. On failure, the
		// reload from the local table replaces globalGEcGroup with the stored record, undoing the
		// name set before the request. END_LOAD follows either result.
		groupManager.modifyGroup(gEcGroup, new ECGroupManager.OnModifyGroupListener() {
			@Override
			public void onModifyGroupComplete(ECError error, ECGroup group) {
				if(error.errorCode == 200){
					GroupSqlManager.updateGroup(gEcGroup);
					getGroupDetail(group.getGroupId());
					ToastUtil.showMessage(R.string.group_name_set_success);
				}else{
					getGroupDetail(gEcGroup.getGroupId());
					ToastUtil.showMessage(R.string.group_name_set_failed);
				}
				handler.sendEmptyMessage(END_LOAD);
			}
		});
	}
	
	// Request code for the invite page; members added there appear because onResume reloads the
	// list.
	private final static int REQUEST_GROUP_INVITE_JOIN_ACTIVITY_CODE= 2000;
	/**
	 * 启动添加群成员页面
	 */
	private void startGroupInviteJoinActivity(){
		Intent intent = new Intent(this, GroupInviteJoinActivity.class);
		intent.putExtra("GROUP_ID_KEY", globalGroudId);
		startActivityForResult(intent, REQUEST_GROUP_INVITE_JOIN_ACTIVITY_CODE);
	}
	/**
	 * 启动群名片界面
	 */
	private void startGroupQrCodeActivity(){
		Intent intent = new Intent(mContext, GroupQrCodeCardActivity.class);
		intent.putExtra("GROUP_KEY", globalGEcGroup);
		// The raw cast needs the adapter's member list to be an ArrayList at runtime; the card
		// page receives the group and the members shown in the grid.
		intent.putParcelableArrayListExtra("GROUP_MEMBER_KEY", (ArrayList) groudInfoGridViewAdapter.getEcGroupMembers());
		startActivity(intent);
	}

	/**
	 * 启动聊天背景设置页面
	 */
	private void startChatBgSelectActivity(){
		Intent intent = new Intent(this, ChatBackgroundSelectActivity.class);
		intent.putExtra("sessionId", globalGroudId);
		// Passes the group id as the session id whose background is chosen.
		startActivityForResult(intent, 1012);
	}
	/**
	 * 修改会话置顶
	 */
	private void setChatTop(){
		// Toggles the pin in the conversation table first, then flips the flag and the switch to
		// match the stored state.
		if(isTopChat){
			ConversationSqlManager.cancelConversationTop(globalGroudId);
		}else{
			ConversationSqlManager.setConversationTop(globalGroudId);
		}
		isTopChat = !isTopChat;
		checkedTextViewChatTop.setChecked(isTopChat);
	}
	/**
	 * 设置消息免扰
	 */
	private void setMsgSilience(){
		// Picks the rule from the stored group's notice flag: SILENCE when isNotice is true,
		// NORMAL otherwise. The switch is not flipped here: on code 200 the rule's ordinal is
		// stored and getGroupDetail reloads the notify flag into it, while a failure is only
		// logged.
		final ECGroupOption option = new ECGroupOption(globalGroudId);
		if(globalGEcGroup.isNotice()){
			option.setRule(ECGroupOption.Rule.SILENCE);
		}else{
			option.setRule(ECGroupOption.Rule.NORMAL);
		}
		groupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
			@Override
			public void onSetGroupMessageOptionComplete(ECError error,String groupId) {
				if (error.errorCode == 200) {
					GroupSqlManager.updateGroupNofity(option.getRule().ordinal(), groupId);
					getGroupDetail(globalGroudId);
					Log.i(TAG, "set groud option success ["+option.getRule().ordinal()+"]");
				} else {
					Log.e(TAG, "set group message option rule fail , errorCode=" + error.errorCode);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}
	@Override
	public void onClick(View view) {
		// The tag is a member only for the gag and kick popup entries, which the long press sets;
		// the other branches ignore it.
		int viewId = view.getId();
		ECGroupMember selectcGroupMember = (ECGroupMember) view.getTag();
		if(viewId == R.id.button_groud_delete_exit){		//群组解散退出删除键
			deleteOrExitGroud();
		}else if(viewId == R.id.textview_gag){				//禁言群成员
			alertDialogGagGroudMember(selectcGroupMember);
		}else if(viewId == R.id.textview_kick){				//剔除群成员
			deleteGroupMember(selectcGroupMember);
		}else if(viewId == R.id.rl_clear_chat){				//清空聊天记录
			clearChatting();
		}else if(viewId == R.id.rl_group_me_nickname){		//设置我在群中呢称
			alertMyGroupNickNameDialog();
		}else if(viewId == R.id.rl_group_name){				
			alertModifyGroupDialog();
		}else if(viewId == R.id.iv_invite){				//邀请加入群组
			startGroupInviteJoinActivity();
			AnimTools.rightToLeft(this);
		}else if(viewId == R.id.iv_back){
			finish();
			AnimTools.exitToRight(this);
		}else if(viewId == R.id.rl_group_qr_code){
			startGroupQrCodeActivity();
			AnimTools.rightToLeft(this);
		}else if(viewId == R.id.rl_setting_chat_bg){
			startChatBgSelectActivity();
			AnimTools.rightToLeft(this);
		}else if(viewId == R.id.switchbutton_top_chat){
			setChatTop();
		}else if(viewId == R.id.switchbutton_silence){
			setMsgSilience();
		}else if(viewId == R.id.rl_find_chat){
			startChatHistorityActivity();
			AnimTools.rightToLeft(this);
		}
	}
	/**
	 * 开启聊天记录查看
	 */
	private void startChatHistorityActivity(){
		Intent intent = new Intent();
		intent.setClass(this, ChattingHistoryActivity.class);
		intent.putExtra("sessionId", globalGroudId);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a history clear, the back key finishes the page directly and consumes the event,
		// so onBackPressed and its animation are skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && mClearChatmsg) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Reloads members each time the page comes to the front, for example after returning from
		// the invite page.
		getGroudMember(globalGroudId);
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void modifyMemberCardSuccess(ECGroupMember member) {
		getGroudMember(globalGroudId);
	}
	
	@Override
	public void vcardRequestFailed() {
		ToastUtil.showMessage(R.string.get_info_failed);
		Log.e(TAG, "get vcard failed");
	}
	
	@Override
	public void vcardRequestSuccess(VCard vCard) {
		if(vCard != null){
			Intent intent = new Intent(mContext, UserDetailsActivity.class);
			Bundle bundle = new Bundle(); 
			bundle.clear();
			bundle.putSerializable("data", vCard);   
			intent.putExtras(bundle); 
			startActivity(intent);
			AnimTools.rightToLeft(this);
		}
	}
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,int oldx, int oldy) {
		// Keeps the latest offset for the long-press scroll animation, which starts from it.
		lastScrollViewScrollY = y;
	}

}

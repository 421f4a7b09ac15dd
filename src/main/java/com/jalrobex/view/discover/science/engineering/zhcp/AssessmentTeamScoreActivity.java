/*
 * Loads the students the logged-in account must give a team score to, shows them in a list that
 * can be searched and filtered, and opens the details page for one of them. onCreate builds the
 * views, then the dialogs and data helper, then the title, and only then starts the request, whose
 * callbacks use the progress dialog and views built before it. Search, filter, reload and the
 * after-submit refresh all work through the adapter, which keeps the full list, the search key and
 * the screen type besides the rows on screen. When the details page reports a successful submit,
 * the chosen row is marked as scored and shown again under the same filter.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.adapter.studentnetwork.AssessmentTeamScoreAdapter;
import com.jalrobex.entity.zhcp.StudentBean;
import com.jalrobex.ui.SearchView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.studentwork.AssessmentTeamScoreUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.List;

/**
 * 评团队分
 * 
 * 
 */
// 评团队分(初评)
public class AssessmentTeamScoreActivity extends Activity implements View.OnClickListener {
	// 控件初始化
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private SearchView searchView;
	private Button btnScreen;
	private ListView listview;
	private TextView textViewNoResult;
	/**
	 * Besides the rows on screen, keeps the full fetched list and the active screen type, which
	 * are read back through getStudentBeansGloable() and getScreenType() and passed back in to
	 * refresh the list.
	 */
	private AssessmentTeamScoreAdapter assessmentTeamScoreAdapter;
	private ECProgressDialog ecProgressDialog;
	private AssessmentTeamScoreUtils assessmentTeamScoreUtils;
	// 筛选
	private SimpleListDialog simpleListDialog;

	// 当前选择的项
	private int currentSelectIndex;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_assessment_team_score);
		initView();
		initResources();
		getIntentData();
		startRequestData();
	}

	// 控件初始化
	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.listview_general);
		textViewNoResult = (TextView) findViewById(R.id.tv_no_result);
		searchView = (SearchView) findViewById(R.id.searchView);
		btnScreen = (Button) findViewById(R.id.btn_do_something);
		btnScreen.setText("筛选");
		assessmentTeamScoreAdapter = new AssessmentTeamScoreAdapter(AssessmentTeamScoreActivity.this);
		listview.setAdapter(assessmentTeamScoreAdapter);

		// 绑定事件
		imageViewBack.setOnClickListener(AssessmentTeamScoreActivity.this);
		btnScreen.setOnClickListener(AssessmentTeamScoreActivity.this);

		// listview点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is the position among the rows on screen, after any search or filter, which
				// is why onActivityResult looks it up in getStudentBeans() and not in the full
				// list.
				currentSelectIndex = position;
				Intent intent = new Intent();
				intent.setClass(AssessmentTeamScoreActivity.this.getBaseContext(), AssessmentTeamScoreDetailsActivity.class);
				StudentBean item = (StudentBean) assessmentTeamScoreAdapter.getItem(position);
				intent.putExtra(AssessmentTeamScoreDetailsActivity.DATA, item);
				// FOR_RESULT also serves as the request code here; onActivityResult tests only the
				// result code.
				startActivityForResult(intent, AssessmentTeamScoreDetailsActivity.FOR_RESULT);
				AnimTools.rightToLeft(AssessmentTeamScoreActivity.this);
			}
		});
		// 搜索框处理
		searchView.setSearchViewListener(new SearchView.SearchViewListener() {
			@Override
			public void textChange(String text) {
				// An emptied search box drops the search key, then hands the adapter back its own
				// screen type and full list, the same calls used after a submit, so no search text
				// applies any more.
				if (TextUtils.isEmpty(text)) {
					assessmentTeamScoreAdapter.setSearchKey(null);
					assessmentTeamScoreAdapter.setScreenType(assessmentTeamScoreAdapter.getScreenType());
					assessmentTeamScoreAdapter.setStudentBeansGloable(assessmentTeamScoreAdapter.getStudentBeansGloable());
				} else {
					assessmentTeamScoreAdapter.searchStudent(text);
				}
			}

			@Override
			public void onSearch(String text) {
				// Submitting the query searches only when there is text; an empty submit leaves
				// the rows as textChange already set them.
				if (!TextUtils.isEmpty(text)) {
					assessmentTeamScoreAdapter.searchStudent(text);
				}
			}

			@Override
			public void onRefreshAutoComplete(String text) {
			}
		});

	}

	// 初始化资源
	private void initResources() {
		ecProgressDialog = new ECProgressDialog(AssessmentTeamScoreActivity.this, R.string.loading);
		assessmentTeamScoreUtils = new AssessmentTeamScoreUtils(AssessmentTeamScoreActivity.this);
		simpleListDialog = new SimpleListDialog(AssessmentTeamScoreActivity.this);
		// 菜单
		List<String> menuList = XgUtils.getStringList(AssessmentTeamScoreActivity.this, R.array.assessment_team_score_screen);
		simpleListDialog.setMenuList(menuList);
		// The dialog starts on its first entry, 所有, which matches the screen type 0 set after each
		// load.
		simpleListDialog.setSelected(0);
		simpleListDialog.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				// Dialog positions and adapter screen types differ: position 0 gives type 0, 1
				// gives 2 and 2 gives 3; any other position leaves the filter unchanged.
				switch (position) {
				case 0:// 所有
					assessmentTeamScoreAdapter.setScreenType(0);
					break;
				case 1:// 已评
					assessmentTeamScoreAdapter.setScreenType(2);
					break;
				case 2:// 未评
					assessmentTeamScoreAdapter.setScreenType(3);
					break;
				default:
					break;
				}
			}
		});
	}

	// 获取intent数据
	private void getIntentData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		textViewTitle.setText(title);
	}

	// 开始请求数据
	private void startRequestData() {
		ecProgressDialog.show();
		// The account stored under the key account is sent as the scorer's xh.
		String xh = SharedPreferencesUtils.getInstances(AssessmentTeamScoreActivity.this).getString("account");
		assessmentTeamScoreUtils.getStudents(xh, new AssessmentTeamScoreUtils.StudentRequestListener() {
			@Override
			public void studentRequestSuccess(List<StudentBean> studentBeans) {
				ecProgressDialog.dismiss();
				// A reload clears the search box and resets the filter to type 0 before the new
				// list goes in, so the fresh rows start with no search and no filter.
				searchView.setSearchText("");
				assessmentTeamScoreAdapter.setScreenType(0);
				assessmentTeamScoreAdapter.setStudentBeansGloable(studentBeans);
				// A null or empty result shows the no-result text.
				if (studentBeans != null && studentBeans.size() > 0) {
					textViewNoResult.setVisibility(View.GONE);
				} else {
					textViewNoResult.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void studentRequestFailed() {
				ecProgressDialog.dismiss();
				// On failure the no-result text shows and the adapter keeps whatever list it
				// already had.
				textViewNoResult.setVisibility(View.VISIBLE);
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// FOR_RESULT is what the details page passes to setResult only after a successful
		// submit. Back or a failed submit leaves the list unchanged.
		if (resultCode == AssessmentTeamScoreDetailsActivity.FOR_RESULT) {
			if (currentSelectIndex >= 0) {
				// 设置状态为已评分 (the row object is shared with the full list, which is sorted again)
				List<StudentBean> studentBeans = assessmentTeamScoreAdapter.getStudentBeans();
				// The row is read from the list on screen and marked scored; setting the full list
				// and the current screen type again lets a filter such as 未评 drop it.
				StudentBean item = studentBeans.get(currentSelectIndex);
				item.setSfpf(true);
				assessmentTeamScoreAdapter.setStudentBeansGloable(assessmentTeamScoreAdapter.getStudentBeansGloable());
				assessmentTeamScoreAdapter.setScreenType(assessmentTeamScoreAdapter.getScreenType());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first and the exit-to-right transition follows, the same as
		// for the back icon.
		super.onBackPressed();
		AnimTools.exitToRight(AssessmentTeamScoreActivity.this);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.iv_back:
			// The back icon does what the back key does: finish, then the exit transition.
			finish();
			AnimTools.exitToRight(AssessmentTeamScoreActivity.this);
			break;
		case R.id.btn_do_something:// 筛选
			// Picking an entry runs the listener set up in initResources.
			simpleListDialog.show();
			break;
		default:
			break;
		}
	}

}

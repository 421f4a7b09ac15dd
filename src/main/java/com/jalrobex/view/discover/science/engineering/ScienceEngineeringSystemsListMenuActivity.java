/*
 * Routes taps in the second-level menu list to a feature screen chosen by the menu id. Rows come
 * from getMenuBean of ListMenuBaseActivity. The ids group by prefix under the parent ids used in
 * the grid screen: 1002x, 1004x, 1005x, 1006x, 1007x, 1008x and 1010x. Most cases go through
 * startNetActivity, which passes the menu name as "title" and slides the new screen in. The
 * remaining cases use ActivityUtils.startAty and then call AnimTools.rightToLeft themselves. There
 * is no default case, so an id not listed opens nothing.
 */
package com.jalrobex.view.discover.science.engineering;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrobex.entity.MenuBean;
import com.jalrobex.util.ActivityUtils;
import com.jalrobex.util.AnimTools;
import com.jalrobex.view.ListMenuBaseActivity;
import com.jalrobex.view.discover.science.engineering.jxgl.ApplicationForLeaveActivity;
import com.jalrobex.view.discover.science.engineering.jxgl.ApplicationForLeaveListActivity;
import com.jalrobex.view.discover.science.engineering.jxgl.DraftFormActivity;
import com.jalrobex.view.discover.science.engineering.jxgl.FreeTrainingApplicationActivity;
import com.jalrobex.view.discover.science.engineering.jzxj.ZxjHomeActivity;
import com.jalrobex.view.discover.science.engineering.kns.ApplyForPoorStudentRecordListActivity;
import com.jalrobex.view.discover.science.engineering.wjcf.DisciplinaryActionAppealActivity;
import com.jalrobex.view.discover.science.engineering.wjcf.LiftingSanctionsApplyActivity;
import com.jalrobex.view.discover.science.engineering.workstudy.AppealApplyActivity;
import com.jalrobex.view.discover.science.engineering.workstudy.PostListActivity;
import com.jalrobex.view.discover.science.engineering.workstudy.ResignApplyActivity;
import com.jalrobex.view.discover.science.engineering.workstudy.ResignApplyResultList;
import com.jalrobex.view.discover.science.engineering.ybgl.CanFreeInsuredActivity;
import com.jalrobex.view.discover.science.engineering.ybgl.ContinueInsuredActivity;
import com.jalrobex.view.discover.science.engineering.ybgl.InsuredApplyForActivity;
import com.jalrobex.view.discover.science.engineering.ybgl.InsuredNotarizeSureActivity;
import com.jalrobex.view.discover.science.engineering.ybgl.StopInsuredApplyActivity;
import com.jalrobex.view.discover.science.engineering.zhcp.AssessmentTeamScoreActivity;
import com.jalrobex.view.discover.science.engineering.zhcp.ComprehensiveEvaluationResultsListActivity;
import com.jalrobex.view.discover.science.engineering.zhcp.ReportedDevelopmentQualityEvaluationActivity;

/**
 * 
 *理工系统列表菜单
 */
public class ScienceEngineeringSystemsListMenuActivity extends
		ListMenuBaseActivity {

	/**
	 * 跳转到指定的Activity
	 */
	private void startNetActivity(String title, Class<?> cls) {
		// This passes the tapped menu's name under "title", the same key
		// SchoolLeavingManagementActivity reads for its header.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("title", title);
		startActivity(intent);
		AnimTools.rightToLeft(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MenuBean menuBean = getMenuBean(position);

		// Returning here keeps getId and getMenuName from being called on a null bean.
		if (menuBean == null) {
			return;
		}

		int menuId = menuBean.getId();
		String menuName = menuBean.getMenuName();

		// Each case matches one exact child id. The first four digits repeat the parent id from
		// the grid screen; for example, 10041 and 10042 belong to 1004.
		switch (menuId) {

		/** 寄宿管理 *********************************************************************************/

		// 家庭经济困难学生申请记录,跳转到ApplyForPoorStudentRecordListActivity
		case 10021:
			// Cases that go through ActivityUtils.startAty pass no title extra, and each one calls
			// AnimTools.rightToLeft after the start.
			ActivityUtils.startAty(this,
					ApplyForPoorStudentRecordListActivity.class);
			AnimTools.rightToLeft(this);
			break;

		// 寝室民主评议，跳转到DemocracyTestActivity
		case 10022:
			// DemocracyTestActivity has no import, so it resolves within this same package.
			startNetActivity(menuName, DemocracyTestActivity.class);
			break;

		/** 违纪处分 ***********************************************************************************/

		// 处分申述，跳转到DisciplinaryActionAppealActivity
		case 10041:
			startNetActivity(menuName, DisciplinaryActionAppealActivity.class);
			break;

		// 解除处分申请，跳转到LiftingSanctionsApplyActivity
		case 10042:
			startNetActivity(menuName, LiftingSanctionsApplyActivity.class);
			break;

		/** 勤工助学 ***********************************************************************************/

		// 申报岗位，跳转到PostListActivity
		case 10051:
			// The 1005x cases for posts, appeals and resignations all start their screens without
			// a title.
			ActivityUtils.startAty(this, PostListActivity.class);
			AnimTools.rightToLeft(this);
			break;

		// 申述申请，跳转到AppealApplyActivity
		case 10052:
			ActivityUtils.startAty(this, AppealApplyActivity.class);
			AnimTools.rightToLeft(this);
			break;

		// 离岗申请，跳转到ResignApplyActivity
		case 10053:
			ActivityUtils.startAty(this, ResignApplyActivity.class);
			AnimTools.rightToLeft(this);
			break;

		// 离岗申请结果，跳转到ResignApplyResultList
		case 10054:
			ActivityUtils.startAty(this, ResignApplyResultList.class);
			AnimTools.rightToLeft(this);
			break;

		/** 综合测评 ***********************************************************************************/

		// 量化考评小组评分，跳转到AssessmentTeamScoreActivity
		case 10061:
			startNetActivity(menuName, AssessmentTeamScoreActivity.class);
			break;

		// 发展质量评价，跳转到ReportedDevelopmentQualityEvaluationActivity
		case 10062:
			startNetActivity(menuName,
					ReportedDevelopmentQualityEvaluationActivity.class);
			break;

		// 综合测评结果列表，跳转到ComprehensiveEvaluationResultsListActivity
		case 10063:
			startNetActivity(menuName,
					ComprehensiveEvaluationResultsListActivity.class);
			break;

		/** 教务管理 **********************************************************************************************/

		// 免学申请表，跳转到FreeTrainingApplicationActivity
		case 10071:
			startNetActivity(menuName, FreeTrainingApplicationActivity.class);
			break;

		// 请假申请列表，跳转到ApplicationForLeaveListActivity
		case 10072:
			startNetActivity(menuName, ApplicationForLeaveListActivity.class);
			break;

		// 毕业生双选草表，跳转到DraftFormActivity
		case 10073:
			startNetActivity(menuName, DraftFormActivity.class);
			break;

		// 提交请假申请，跳转到ApplicationForLeaveActivity
		case 10074:
			startNetActivity(menuName, ApplicationForLeaveActivity.class);
			break;

		/**
		 * 医保管理 ******************************************************************************************************
		 * ****
		 */

		// 参保信息确认，跳转到InsuredNotarizeSureActivity
		case 10081:
			// The 1008x cases each open one insurance-related screen, with the menu name as its
			// title.
			startNetActivity(menuName, InsuredNotarizeSureActivity.class);
			break;

		// 参保申请，跳转到InsuredApplyForActivity
		case 10082:
			startNetActivity(menuName, InsuredApplyForActivity.class);
			break;

		// 停保申请，跳转到StopInsuredApplyActivity
		case 10083:
			startNetActivity(menuName, StopInsuredApplyActivity.class);
			break;

		// 继续参保，跳转到ContinueInsuredActivity
		case 10084:
			startNetActivity(menuName, ContinueInsuredActivity.class);
			break;

		// 计划生育困难家庭免费参保，跳转到CanFreeInsuredActivity
		case 10085:
			startNetActivity(menuName, CanFreeInsuredActivity.class);
			break;

		/* 智学金	 */
		case 10102:
			// This is the only id handled under the 1010 group. Id 1010 arrives here with its
			// children unfiltered, through start in the grid screen.
			startNetActivity(menuName, ZxjHomeActivity.class);
			break;

		}
	}
}

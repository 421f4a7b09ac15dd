/*
 * Shows a student's timetable for one teaching week as seven day columns of lesson blocks. On
 * creation the panels are found and drawn empty, then queryTerm fetches the year, term, current
 * week and last week from the server; on success it builds the week picker list and calls loadData
 * for the current week. loadData hands its result to initValues, which stores each day's lessons
 * in kbData and, converted by toCourses, in courseData, updates the day headers and month label,
 * and redraws every panel through initWeekPanel. Picking a week repeats loadData for that week,
 * and tapping a block opens a dialog with the matching kbData entry.
 */
package com.jalrobex.view.discover.educational.administration.kb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.Course;
import com.jalrobex.entity.jw.kb.JwKbBean;
import com.jalrobex.entity.jw.kb.KbBean;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.dialog.ScheduleInfoDialog;
import com.jalrobex.util.jw.kb.JwScheduleQueryUtils;
import com.jalrobex.util.popwindow.CustomPopupWindow;
import com.yuntongxun.kitsdk.utils.ToastUtil;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StudentScheduleActivity extends Activity implements View.OnClickListener{

	// 头部导航
	private ImageView ivBack, ivFlag;
	private TextView tvMonth, tvTitle;
	// 导航栏星期
	private TextView tvHeaderMon, tvHeaderTue, tvHeaderWed, tvHeaderThu,
	tvHeaderFri, tvHeaderSat, tvHeaderSun;
	// 星期子布局
	private LinearLayout[] weekPanels = new LinearLayout[7];
	/**
	 * Index 0 is Monday and index 6 is Sunday. Entries left null or empty make initWeekPanel draw
	 * nothing for that day. kbData holds the same lessons as the server gave them, for the detail
	 * dialog.
	 */
	private List<Course>[] courseData = new List[7];
	private List<JwKbBean>[] kbData = new List[7];
	// 学年、学期、当前周（来自服务器的学期设置）
	private String xn, xq;
	/**
	 * curXqz is the server's current week; xn and xq above stay null until queryTerm succeeds, and
	 * the week popup checks xn before loading anything.
	 */
	private int curXqz;

	/**
	 * Row height of one lesson period and the gap used above each block and between rows, in
	 * pixels, read in initResources; initWeekPanel sizes and places every block with them.
	 */
	private int itemHeight, marTop, marLeft;
	// 数据更新
	private ECProgressDialog ecProgressDialog;
	private JwScheduleQueryUtils jwScheduleQueryUtils;
	/**
	 * Last week number of the term, set by queryTerm; it decides how many weeks the picker offers.
	 */
	private int WEEK_MAX = 0;
	// 周数选择列表
	private List<String> weekList;
	// 自定义popup
	private CustomPopupWindow customPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_schedule);
		// initView must come before initListener, which attaches listeners to the views it finds,
		// and initResources must come before the panels are drawn and queryTerm runs, since those
		// use the sizes and the query helper it creates.
		initView();
		initResources();
		initListener();
		
		int[] panelIds = { R.id.layout_week_panel_monday, R.id.layout_week_panel_tuesday,
				R.id.layout_week_panel_wednesday, R.id.layout_week_panel_thursday,
				R.id.layout_week_panel_friday, R.id.layout_week_panel_saturday, R.id.layout_week_panel_sunday };
		for (int i = 0; i < weekPanels.length; i++) {
			weekPanels[i] = (LinearLayout) findViewById(panelIds[i]);
			// courseData is still all null here, so initWeekPanel returns at once and the panels
			// stay empty until data arrives.
			initWeekPanel(weekPanels[i], courseData[i]);
		}
		queryTerm();
	}

	/**
	 * 查询当前学期、当前周与最大周，然后加载当前周课表
	 */
	private void queryTerm() {
		jwScheduleQueryUtils.getCurXqzAndMaxXqz(new JwScheduleQueryUtils.GetCurXqzAndMaxXqzListener() {
			@Override
			public void getXqzSuccess(JSONObject object) {
				// The opt accessors do not throw on missing keys: a reply without maxz gives 0, so
				// initWeekList builds a picker holding only the current-week entry.
				xn = object.optString("xn");
				xq = object.optString("xq");
				curXqz = object.optInt("dqz");
				WEEK_MAX = object.optInt("maxz");
				initWeekList(WEEK_MAX);
				loadData(curXqz);
			}

			@Override
			public void getXqzFailed() {
				// The term fields stay unset, so the next pick in the week popup calls queryTerm
				// again instead of loading a week.
				ToastUtil.showMessage(R.string.request_data_failed);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("当前周");
		ivFlag = (ImageView) findViewById(R.id.iv_flag);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		tvHeaderFri = (TextView) findViewById(R.id.tv_header_friday);
		tvHeaderMon = (TextView) findViewById(R.id.tv_header_monday);
		tvHeaderSat = (TextView) findViewById(R.id.tv_header_saturday);
		tvHeaderSun = (TextView) findViewById(R.id.tv_header_sunday);
		tvHeaderThu = (TextView) findViewById(R.id.tv_header_thursday);
		tvHeaderTue = (TextView) findViewById(R.id.tv_header_tuesday);
		tvHeaderWed = (TextView) findViewById(R.id.tv_header_wednesday);
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_72);
		marTop = getResources().getDimensionPixelSize(R.dimen.dp0_1);
		marLeft = getResources().getDimensionPixelSize(R.dimen.dp0_1);

		customPopupWindow = new CustomPopupWindow(this);
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		jwScheduleQueryUtils = new JwScheduleQueryUtils(this);
		weekList = new ArrayList<String>();
		// Default list of 25 weeks so the popup has entries before the term is known; initWeekList
		// replaces it once the last week is known.
		for (int i = 0; i < 25; i++) {
			weekList.add("第" + (i + 1) + "周");
		}
	}

	/**
	 * 初始化对应课表显示周数
	 */
	protected void initWeekList(int maxXqz) {
		// Builds maxXqz + 1 entries so that a popup position equals a week number: for maxXqz 18
		// the list holds the current-week entry and then weeks 1 to 18, 19 items, and position 5
		// loads week 5.
		weekList = new ArrayList<String>();
		for (int i = 0; i <= maxXqz; i++) {
			String week = getString(R.string.week_number);
			// 第"0(也就是index)"周应该为当前周
			if (i == 0) {
				weekList.add("当前周");
			} else {
				week = String.format(week, i);
				weekList.add(week);
			}
		}
	}

	/**
	 * The parameter, not the field of the same name, is the week requested; xn and xq must already
	 * have been set by queryTerm.
	 */
	protected void loadData(int curXqz) {
		// 加载dialog
		ecProgressDialog.show();

		jwScheduleQueryUtils.queryJwSchedule(xn, xq, curXqz,
				new JwScheduleQueryUtils.QueryJwScheduleRequestListener() {

					@Override
					public void queryJwScheduleSuccess(Map<String, Object> map) {
						// 关闭dialog
						ecProgressDialog.dismiss();
						try {
							// Any exception while parsing or drawing, such as a period string with
							// no digits in toCourses, ends here as the failure toast; the dialog
							// is already dismissed.
							initValues(map);
						} catch (Exception e) {
							ToastUtil.showMessage(R.string.request_data_failed);
							e.printStackTrace();
						}
					}

					@Override
					public void queryJwScheduleFailed() {
						// 关闭dialog
						ecProgressDialog.dismiss();
						ToastUtil.showMessage(R.string.request_data_failed);
					}
				});
	}
	
	/**
	 * 初始化数据
	 * 
	 */
	protected void initValues(Map<String, Object> map) {
		// Expects keys "1" to "7" for Monday to Sunday, each holding a KbBean; key i + 1 fills
		// array slot i, and the number of days read comes from map.size().
		List<String> mlist = new ArrayList<String>();
		for (int i = 0; i < map.size(); i++) {
			int j = i + 1;
			KbBean bean = (KbBean) map.get("" + j);
			kbData[i] = bean.getList();
			courseData[i] = toCourses(bean.getList());
			// The first two characters of the date are taken as the month, so the date must start
			// with the month; a date shorter than two characters makes substring throw, which
			// loadData reports as a failure.
			String date = bean.getDate();
			// 获取月份的数据
			String month = date.substring(0, 2);

			mlist.add(month);
			if (j == 1) {
				tvHeaderMon.setText("一" + "\n" + date);
			} else if (j == 2) {
				tvHeaderTue.setText("二" + "\n" + date);
			} else if (j == 3) {
				tvHeaderWed.setText("三" + "\n" + date);
			} else if (j == 4) {
				tvHeaderThu.setText("四" + "\n" + date);
			} else if (j == 5) {
				tvHeaderFri.setText("五" + "\n" + date);
			} else if (j == 6) {
				tvHeaderSat.setText("六" + "\n" + date);
			} else if (j == 7) {
				tvHeaderSun.setText("七" + "\n" + date);
			}
		}
		// Old blocks are removed first, because initWeekPanel only appends and would otherwise
		// stack the new week's blocks after the old ones.
		for (int i = 0; i < weekPanels.length; i++) {
			weekPanels[i].removeAllViews();
			initWeekPanel(weekPanels[i], courseData[i]);
		}
		// Drops later repeats of each month while keeping first-seen order: for 09, 09, 10 the
		// first pass finds the last 09 at index 1, removes it and re-checks index 0, leaving 09,
		// 10.
		for (int i = 0; i < mlist.size(); i++) {
			int j = mlist.lastIndexOf(mlist.get(i));
			if (i != j) {
				mlist.remove(j);
				i--;
			}
		}
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < mlist.size(); i++) {
			sb.append(mlist.get(i) + "月" + "\n");
		}
		// Cuts the trailing newline, giving "09月\n10月" for that example; with no days at all
		// lastIndexOf is -1 and delete throws, which loadData reports as a failure.
		sb = sb.delete(sb.lastIndexOf("\n"), sb.length());
		tvMonth.setText(sb);
	}

	/**
	 * A lesson's time reads like "1-2节": its first and last period.
	 */
	private List<Course> toCourses(List<JwKbBean> list) {
		List<Course> courses = new ArrayList<Course>();
		for (JwKbBean kb : list) {
			// Keeps only digits and hyphens, so "1-2节" gives start 1, end 2 and a step of 2
			// periods, while "3节" gives start and end 3 and a step of 1.
			String[] jc = kb.getSkrq().replaceAll("[^0-9-]", "").split("-");
			int start = Integer.parseInt(jc[0]);
			int end = Integer.parseInt(jc[jc.length - 1]);
			// Entries keep the order of the server list, so index i here matches index i in
			// kbData, which the block click relies on.
			courses.add(new Course(kb.getJsmc(), kb.getKcmc(), start, end - start + 1, kb.getJsxm(), ""));
		}
		return courses;
	}

	/**
	 * 初始化点击事件
	 */
	private void initListener() {
		ivBack.setOnClickListener(this);
		ivFlag.setOnClickListener(this);
		customPopupWindow
				.setOnCustomPopupWindowItemClickListener(new CustomPopupWindow.OnCustomPopupWindowItemClickListener() {
					@Override
					public void onItemClickCustomPopupWindow(int position,
							View view, String itemName) {
						// Term settings not loaded yet: request them again, which then loads the current week.
						if (xn == null) {
							queryTerm();
							return;
						}
						tvTitle.setText(itemName);
						// Index 0 is the current week, index i is week i.
						loadData(position == 0 ? curXqz : position);
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 * @param ll
	 * @param data
	 */
	@SuppressLint("NewApi")
	public void initWeekPanel(final LinearLayout ll, final List<Course> data) {
		// Lessons must come sorted by start period without overlap, since each block's top margin
		// is measured from the end of the block before it.
		if (ll == null || data == null || data.size() < 1)
			return;

		// 初始化prev course
		Course pre = data.get(0);

		for (int i = 0; i < data.size(); i++) {
			Course c = data.get(i);
			TextView tv = new TextView(this);
			// The view id is the lesson's index in the day list, read back in the click handler to
			// find its kbData entry.
			tv.setId(i);
			// A block of step periods spans step rows plus the step - 1 gaps between them, e.g. 2
			// * itemHeight + marTop for a two-period lesson.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (itemHeight * c.getStep())
							+ marTop * (c.getStep() - 1));

			// 求出每一个节点的起始位置
			if (i > 0) {
				// Free periods between the previous lesson's end and this start become whole rows
				// of margin: a previous lesson at start 1 with step 2 ends before period 3, so a
				// lesson at period 5 gets 2 rows plus one gap.
				lp.setMargins(
						marLeft,
						(c.getStart() - (pre.getStart() + pre.getStep()))
								* (itemHeight + marTop) + marTop, 0, 0);
			} else {
				// The first block is pushed down by every period above it; a lesson starting at
				// period 1 gets only marTop.
				lp.setMargins(marLeft, (c.getStart() - 1)
						* (itemHeight + marTop) + marTop, 0, 0);
			}

			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTextSize(14);
			// 设置字体的颜色
			tv.setTextColor(getResources().getColor(R.color.white));
			// 在相应位置添加数据 科目、教室、
			tv.setText(c.getName() + "\n" + c.getRoom() + "\n" + c.getTeach());
			// 设置某些课程不同的色彩
			if (i == 1) {
				// Blocks 1 to 4 of a day each get their own shape; block 0 and any block past 4
				// share shape_test4.
				tv.setBackground(getResources().getDrawable(
						R.drawable.shape_test5));
			} else if (i == 2) {
				tv.setBackground(getResources().getDrawable(
						R.drawable.shape_test3));
			} else if (i == 3) {
				tv.setBackground(getResources().getDrawable(
						R.drawable.shape_test1));
			} else if (i == 4) {
				tv.setBackground(getResources().getDrawable(
						R.drawable.shape_test2));
			} else {
				tv.setBackground(getResources().getDrawable(
						R.drawable.shape_test4));
			}

			ll.addView(tv);
			// 缓存的是上一个，支持循环
			pre = c;
			// 点击事件
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// The panel's place among the seven gives the day of the lesson.
					int day = Arrays.asList(weekPanels).indexOf(ll);
					ScheduleInfoDialog dialog = new ScheduleInfoDialog(StudentScheduleActivity.this);
					// id indexes the same day in kbData, which holds the server beans in the order
					// toCourses read them.
					dialog.setScheduleBean(kbData[day].get(id));
					dialog.show();
				}
			});
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same exit animation as the back arrow in onClick.
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		// 判断id
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:// 返回
			finish();
			AnimTools.exitToRight(this);
			break;
		case R.id.iv_flag:// 旗帜
			// Shows the list built by initWeekList, or the 25-entry default until the term has
			// loaded.
			customPopupWindow.show(v, true, weekList);
			break;
		}

	}
}

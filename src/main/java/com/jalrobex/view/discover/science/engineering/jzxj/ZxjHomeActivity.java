/*
 * Loads this student's grant application record from the server through ZxjUtils, then uses it to
 * fill a form, keep a family-member list and fill the grant-level picker. If the record says the
 * student does not qualify, a message is shown and the screen closes. If the record already holds
 * an income-source value, the form becomes read-only. Otherwise the user can pick a household type
 * and a grant level from list dialogs, add or delete family rows, and submit. Submitting checks
 * the fields in order, asks for confirmation, then builds a SaveZxjBean from the form, the
 * adapter's rows and two ids from the loaded record.
 */
package com.jalrobex.view.discover.science.engineering.jzxj;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrobex.R;
import com.jalrobex.adapter.zxj.ZxjFamillyListAdapter;
import com.jalrobex.entity.zxj.Jtcy;
import com.jalrobex.entity.zxj.SaveJtcy;
import com.jalrobex.entity.zxj.SaveXsxx;
import com.jalrobex.entity.zxj.SaveZxjBean;
import com.jalrobex.entity.zxj.Xsxx;
import com.jalrobex.entity.zxj.ZxjBean;
import com.jalrobex.entity.zxj.ZxjResult;
import com.jalrobex.entity.zxj.Zxjdj;
import com.jalrobex.ui.MyListView;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.dialog.SimpleListDialog;
import com.jalrobex.util.dialog.zxj.ZxjFamillyAddDialog;
import com.jalrobex.util.jzxj.ZxjUtils;
import com.jalrobex.util.studentwork.XgUtils;
import com.yuntongxun.kitsdk.view.ECAlertDialog;
import com.yuntongxun.kitsdk.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 助学金申请首页
 */
public class ZxjHomeActivity extends Activity implements View.OnClickListener {
	// 返回
	private ImageView imageViewBack;
	// 标题
	private TextView textViewTitle;
	// 姓名
	private TextView textviewXm;
	// 户口性质
	private EditText edittextHkxz;
	// 家庭人口
	private EditText edittextJtrk;
	// 家庭地址
	private EditText edittextJtdz;
	// 家庭月总收入
	private EditText edittextJtyzsr;
	// 家庭人均月收入
	private EditText edittextJtrjysr;
	// 家庭邮政编码
	private EditText edittextJtyzbm;
	// 家庭主要收入来源
	private EditText edittextJtshzyly;
	// 家庭成员
	private MyListView myListViewFamily;
	// 添加家庭成员
	private Button buttonAddFamily;
	// 删除家庭成员
	private Button buttonDeleteFamily;
	// 贫困等级
	private TextView edittextPkdj;
	// 申请助学金等级
	private EditText edittextZxjdj;
	// 申请理由
	private EditText edittextApplayLy;
	// 申请按钮
	private Button buttonApply;

	// 户口性质的选择框
	private SimpleListDialog simpleListDialogHk;
	// 助学金等级选择框
	private SimpleListDialog simpleListDialogZxjdj;
	// 等待情况的Dialog
	private ECProgressDialog ecProgressDialog;
	// 助学金家庭成员添加dialog
	private ZxjFamillyAddDialog zxjFamillyAddDialog;
	// 助学金家庭成员列表的Adapter
	private ZxjFamillyListAdapter zxjFamillyListAdapter;
	// 工具类
	private ZxjUtils zxjUtils;
	// 户口性质代码，选择后为所选项的位置加1，0表示没有选择
	private int indexHkxz = 0;
	// 当前选择的家庭成员的index，默认值为-1，表示没有选择
	private int indexSelectFamilly = -1;
	// 从服务器获得的助学金申请信息
	private ZxjResult zxjResult;

	/**
	 * Views are bound before resources because the dialog listeners write into the bound fields.
	 * The server request comes last, so its callback always finds the widgets and the adapter
	 * ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxj_home);

		// 初始化控件
		initView();
		// 初始化资源
		initResources();
		// 获取传递的数据
		getIntentData();
		// 开始请求获取数据
		startRequestData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 返回按钮
		imageViewBack = (ImageView) findViewById(R.id.iv_back);
		// 标题
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		// 姓名
		textviewXm = (TextView) findViewById(R.id.textview_xm);
		// 户口性质
		edittextHkxz = (EditText) findViewById(R.id.edittext_hkxz);
		// 家庭人口
		edittextJtrk = (EditText) findViewById(R.id.edittext_jtrk);
		// 家庭地址
		edittextJtdz = (EditText) findViewById(R.id.edittext_jtdz);
		// 家庭月总收入
		edittextJtyzsr = (EditText) findViewById(R.id.edittext_jtyzsr);
		// 人均月总收入
		edittextJtrjysr = (EditText) findViewById(R.id.edittext_jtrjysr);
		// 家庭邮政编码
		edittextJtyzbm = (EditText) findViewById(R.id.edittext_jtyzbm);
		// 家庭主要收入来源
		edittextJtshzyly = (EditText) findViewById(R.id.edittext_jtshzyly);
		// 家庭成员
		myListViewFamily = (MyListView) findViewById(R.id.listview_family);
		// 添加家庭成员
		buttonAddFamily = (Button) findViewById(R.id.button_add_family);
		// 删除家庭成员
		buttonDeleteFamily = (Button) findViewById(R.id.button_delete_family);
		// 贫困等级
		edittextPkdj = (TextView) findViewById(R.id.edittext_pkdj);
		// 获取的助学金等级
		edittextZxjdj = (EditText) findViewById(R.id.edittext_zxjdj);
		// 申请理由
		edittextApplayLy = (EditText) findViewById(R.id.edittext_applay_ly);
		// 申请
		buttonApply = (Button) findViewById(R.id.button_apply);

		// 设置助学金家庭成员列表的adapter
		zxjFamillyListAdapter = new ZxjFamillyListAdapter(this);
		// The adapter's list is the single source of family rows: loaded rows, rows added through
		// the dialog, deletes and the submitted list all go through it.
		myListViewFamily.setAdapter(zxjFamillyListAdapter);

		// listview的点击事件
		myListViewFamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only remembers the tapped row for the delete button; nothing here highlights it,
				// and the value stays -1 until a row is tapped.
				indexSelectFamilly = position;
			}
		});

		// 设置监听器
		imageViewBack.setOnClickListener(this);
		buttonAddFamily.setOnClickListener(this);
		buttonDeleteFamily.setOnClickListener(this);
		buttonApply.setOnClickListener(this);
		// The household-type and grant-level fields open list dialogs on click rather than taking
		// typed input; initViewData drops these listeners when the form is read-only.
		edittextHkxz.setOnClickListener(this);
		edittextZxjdj.setOnClickListener(this);
	}

	/**
	 * 初始化一些资源
	 */
	private void initResources() {
		// 户口性质选择框
		simpleListDialogHk = new SimpleListDialog(this);
		// 助学金等级选择框
		simpleListDialogZxjdj = new SimpleListDialog(this);
		// 等待进度条的dialog
		ecProgressDialog = new ECProgressDialog(this, R.string.loading);
		// 添加助学金家庭成员的dialog
		zxjFamillyAddDialog = new ZxjFamillyAddDialog(this);
		// The add dialog gets the activity again through initResources before its confirm listener
		// is set below.
		zxjFamillyAddDialog.initResources(this);
		// 工具类
		zxjUtils = new ZxjUtils(this);

		// ------------------------------------- init zxjFamillyAddDialog ----------------------------
		zxjFamillyAddDialog.setFamillyAddConfirmListener(new ZxjFamillyAddDialog.FamillyAddConfirmListener() {
			@Override
			public void famillyAdd(SaveJtcy saveJtcy) {
				// Each confirmed member is appended to the adapter's list, so it shows at once and
				// is included in the next submit.
				zxjFamillyListAdapter.addJtcy(saveJtcy);
			}
		});

		// -------------------------------------- init simpleListDialogHk ---------------------------
		// 户口性质选择框
		List<String> menuListHk = XgUtils.getStringList(this, R.array.agriculture_menu);
		// The household-type choices come from a string array resource; their positions become the
		// household-type codes below.
		simpleListDialogHk.setMenuList(menuListHk);
		// 户口性质选择框的监听器
		simpleListDialogHk.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				// Stores position plus one so that 0 keeps meaning "nothing chosen". Picking the
				// second item (position 1) stores 2, and that is sent as "2".
				indexHkxz = position + 1;
				edittextHkxz.setText(menuName);
			}
		});

		// ----------------------------------------- init simpleListDialogZxjdj ---------------------
		simpleListDialogZxjdj.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
			@Override
			public void simpleListDialogItemClick(int position, String menuName) {
				// Only the display text is kept; submitAction sends this text as the grant level,
				// not an index. The menu itself is filled later from the server's level list.
				edittextZxjdj.setText(menuName);
			}
		});
	}

	/**
	 * 获取intent传递过来的数据
	 */
	private void getIntentData() {
		try {
			// 得到标题通过intent传递过来的数据
			String title = getIntent().getStringExtra("title");
			// If the extra "title" is absent, getStringExtra gives null and the title shows empty.
			textViewTitle.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化一些控件的值
	 */
	private void initViewData() {
		try {
			// Runs only from the success callback. With a null result nothing on the form changes.
			if (zxjResult != null) {
				// 是否贫困生，如果不是则提示用户并且关闭页面
				if (!zxjResult.isSfpks()) {
					// A record flagged as not qualifying ends the screen here, so none of the
					// fields below are filled.
					Toast.makeText(this, R.string.not_pks, Toast.LENGTH_SHORT).show();
					finish();
					AnimTools.exitToRight(this);
				} else {
					ZxjBean zxjBean = zxjResult.getZxjBean();
					if (zxjBean != null) {
						Xsxx xsxx = zxjBean.getXsxx();
						if (xsxx != null) {
							// The numeric getters are joined with "" to turn them into text for
							// the fields.
							textviewXm.setText(xsxx.getXm());
							// 家庭人口
							edittextJtrk.setText(xsxx.getJtrk() + "");
							// 家庭地址
							edittextJtdz.setText(xsxx.getJtdz());
							// 家庭月总收入
							edittextJtyzsr.setText(xsxx.getJtyzsr() + "");
							// 家庭人均月收入
							edittextJtrjysr.setText(xsxx.getJtrjysr());
							// 家庭邮政编码
							edittextJtyzbm.setText(xsxx.getJtyzbm());
							// 家庭主要收入来源
							edittextJtshzyly.setText(xsxx.getJtzysrly());
							// 户口性质
							String hkxz = xsxx.getHkxzm();
							// Codes "1" and "2" set both the shown text and indexHkxz, giving the
							// same number the dialog would give for position 0 or 1. Any other
							// code leaves the field empty and indexHkxz at 0.
							if (!TextUtils.isEmpty(hkxz) && hkxz.equals("1")) {
								edittextHkxz.setText(R.string.agriculture);
								indexHkxz = 1;
							} else if (!TextUtils.isEmpty(hkxz) && hkxz.equals("2")) {
								edittextHkxz.setText(R.string.agriculture_no);
								indexHkxz = 2;
							}

							// 家庭主要收入来源，如果非空，则说明已经申请过了，不需要再申请
							String jtzysrly = xsxx.getJtzysrly();
							// A non-empty income source on the loaded record is treated as an
							// earlier submission. The action buttons are hidden, and each field is
							// disabled, unfocused and stripped of its click listener so the picker
							// dialogs cannot open.
							if (!TextUtils.isEmpty(jtzysrly)) {
								// 可见的按钮不可见
								buttonAddFamily.setVisibility(View.GONE);
								buttonDeleteFamily.setVisibility(View.GONE);
								buttonApply.setVisibility(View.GONE);
								// 户口类型
								edittextHkxz.setEnabled(false);
								edittextHkxz.clearFocus();
								edittextHkxz.setOnClickListener(null);
								// 家庭人口
								edittextJtrk.setEnabled(false);
								edittextJtrk.clearFocus();
								edittextJtrk.setOnClickListener(null);
								// 家庭地址
								edittextJtdz.setEnabled(false);
								edittextJtdz.clearFocus();
								edittextJtdz.setOnClickListener(null);
								// 家庭月总收入
								edittextJtyzsr.setEnabled(false);
								edittextJtyzsr.clearFocus();
								edittextJtyzsr.setOnClickListener(null);
								// 家庭人均月收入
								edittextJtrjysr.setEnabled(false);
								edittextJtrjysr.clearFocus();
								edittextJtrjysr.setOnClickListener(null);
								// 家庭邮政编码
								edittextJtyzbm.setEnabled(false);
								edittextJtyzbm.clearFocus();
								edittextJtyzbm.setOnClickListener(null);
								// 家庭主要收入来源
								edittextJtshzyly.setEnabled(false);
								edittextJtshzyly.clearFocus();
								edittextJtshzyly.setOnClickListener(null);
								// 贫困等级
								edittextPkdj.setEnabled(false);
								edittextPkdj.clearFocus();
								edittextPkdj.setOnClickListener(null);
								// 助学金等级
								edittextZxjdj.setEnabled(false);
								edittextZxjdj.clearFocus();
								edittextZxjdj.setOnClickListener(null);
								// 申请理由
								edittextApplayLy.setEnabled(false);
								edittextApplayLy.clearFocus();
								edittextApplayLy.setOnClickListener(null);

							} else {
								// Only the apply button is shown again here; the add and delete
								// buttons keep whatever visibility the layout gives them.
								buttonApply.setVisibility(View.VISIBLE);
							}
						}
						// 贫困等级
						edittextPkdj.setText(zxjBean.getPkdj());
						// 助学金等级
						edittextZxjdj.setText(zxjBean.getJzxjdj());
						// 申请理由
						edittextApplayLy.setText(zxjBean.getSqly());
					}

					// 初始化家庭成员
					if (zxjBean != null) {
						// 家庭成员
						List<Jtcy> jtcies = zxjBean.getJtcyList();
						if (jtcies != null) {
							List<SaveJtcy> saveJtcies = new ArrayList<SaveJtcy>();
							// Each loaded member is copied into a SaveJtcy with age, name,
							// relation and the member key. Loaded rows then have the same type as
							// rows added through the dialog and can be submitted together.
							for (Jtcy jtcy : jtcies) {
								SaveJtcy saveJtcy = new SaveJtcy();
								saveJtcy.setAge(jtcy.getAge());
								saveJtcy.setCyxm(jtcy.getCyxm());
								saveJtcy.setGxm(jtcy.getGxm());
								saveJtcy.setJtcyzj(jtcy.getJtcyzj());
								saveJtcies.add(saveJtcy);
							}
							// Replaces the adapter's rows wholesale. A null list from the server
							// leaves the adapter as it was.
							zxjFamillyListAdapter.setSaveJtcies(saveJtcies);
						}

					}
					// 助学金等级
					List<Zxjdj> zxjdjList = zxjResult.getDjList();
					// The server's level names become the grant-level menu in server order; if the
					// list is null the menu is never set.
					if (zxjdjList != null) {
						List<String> strings = new ArrayList<String>();
						for (Zxjdj zxjdj : zxjdjList) {
							strings.add(zxjdj.getDjmc());
						}
						simpleListDialogZxjdj.setMenuList(strings);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始请求数据
	 */
	private void startRequestData() {
		// The progress dialog is dismissed in both callbacks. On failure only a toast appears and
		// the form stays unfilled, because initViewData runs only on success.
		ecProgressDialog.show();
		zxjUtils.getZxjInfo(new ZxjUtils.ZxjInfoRequestListener() {
			@Override
			public void getZxjInfoSuccess(ZxjResult z) {
				ecProgressDialog.dismiss();
				zxjResult = z;
				initViewData();
			}

			@Override
			public void getZxjInfoFailed() {
				ecProgressDialog.dismiss();
				Toast.makeText(getBaseContext(), R.string.request_data_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示提交对话框，先验证数据是否正确
	 */
	private void showSubmitDialog() {
		// 户口性质不能为空
		String hkxz = edittextHkxz.getText().toString();
		if (TextUtils.isEmpty(hkxz)) {
			Toast.makeText(this, R.string.hkxz_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭人口
		String jtrk = edittextJtrk.getText().toString();
		// Checks stop at the first failing field, which gets its own toast. The short-circuit
		// means parseJtrk only sees digit strings; "0" and an over-long string such as
		// "99999999999" both parse to 0 or less and are rejected.
		if (TextUtils.isEmpty(jtrk) || !TextUtils.isDigitsOnly(jtrk) || parseJtrk(jtrk) <= 0) {
			Toast.makeText(this, R.string.jtrk_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭地址
		String jtdz = edittextJtdz.getText().toString();
		if (TextUtils.isEmpty(jtdz)) {
			Toast.makeText(this, R.string.jtdz_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭月总收入
		String zsr = edittextJtyzsr.getText().toString();
		if (TextUtils.isEmpty(zsr)) {
			Toast.makeText(this, R.string.zsr_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭人均月总收入
		String jtrjsr = edittextJtrjysr.getText().toString();
		if (TextUtils.isEmpty(jtrjsr)) {
			Toast.makeText(this, R.string.jtrjsr_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭邮政编码
		String jtyzbm = edittextJtyzbm.getText().toString();
		if (TextUtils.isEmpty(jtyzbm)) {
			Toast.makeText(this, R.string.jtyzbm_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 家庭主要收入来源
		String jtzysrly = edittextJtshzyly.getText().toString();
		if (TextUtils.isEmpty(jtzysrly)) {
			Toast.makeText(this, R.string.jtzysrly_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 助学金等级
		String zxjdj = edittextZxjdj.getText().toString();
		if (TextUtils.isEmpty(zxjdj)) {
			Toast.makeText(this, R.string.zxjdj_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 显示是否提交对话框
		ECAlertDialog builder = ECAlertDialog.buildAlert(this, R.string.sumbit_confirm, null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitAction();
			}
		});
		builder.show();
	}

	/**
	 * 解析家庭人口，无法转换为int时返回0
	 */
	private static int parseJtrk(String jtrk) {
		try {
			// Integer.valueOf ignores leading zeros, so "007" gives 7; a value past int range
			// throws and becomes 0.
			return Integer.valueOf(jtrk);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 提交数据到服务器
	 */
	protected void submitAction() {
		try {
			// A new progress dialog with the submitting text is created and stored in the shared
			// field; the callback or the catch below dismisses it.
			ecProgressDialog = new ECProgressDialog(this, R.string.submiting);
			ecProgressDialog.show();
			SaveZxjBean saveZxjBean = new SaveZxjBean();
			SaveXsxx saveXsxx = new SaveXsxx();
			// Sends indexHkxz, set from the loaded code or by the household-type dialog.
			saveXsxx.setHkxzm(indexHkxz + "");
			saveXsxx.setJtdz(edittextJtdz.getText().toString());
			saveXsxx.setJtrjysr(edittextJtrjysr.getText().toString());
			// This parses the same text that showSubmitDialog already checked for digits and a
			// positive value.
			saveXsxx.setJtrk(Integer.valueOf(edittextJtrk.getText().toString()));
			saveXsxx.setJtyzbm(edittextJtyzbm.getText().toString());
			saveXsxx.setJtyzsr(edittextJtyzsr.getText().toString());
			saveXsxx.setJtzysrly(edittextJtshzyly.getText().toString());
			// The student id and, further down, sqbid come from the loaded record. If the record,
			// its bean or its student info is null, the resulting exception lands in the catch,
			// which dismisses the dialog and reports failure.
			saveXsxx.setXh(zxjResult.getZxjBean().getXsxx().getXh());

			// 从listview中获取信息
			List<SaveJtcy> saveJtcies = zxjFamillyListAdapter.getSaveJtcies();

			saveZxjBean.setXsxx(saveXsxx);
			saveZxjBean.setJtcyList(saveJtcies);
			saveZxjBean.setJzxjdj(edittextZxjdj.getText().toString());
			String pkdj = edittextPkdj.getText().toString();
			if (pkdj == null) {
				pkdj = "";
			}
			// The poverty level is sent from the display field, which only shows the loaded value;
			// nothing on this screen edits it.
			saveZxjBean.setPkdj(pkdj);
			saveZxjBean.setSqbid(zxjResult.getZxjBean().getSqbid());
			String sqly = edittextApplayLy.getText().toString();
			if (sqly == null) {
				sqly = "";
			}
			saveZxjBean.setSqly(sqly);

			// On success the screen closes with the exit animation. On failure it stays open with
			// the form intact so the user can submit again.
			zxjUtils.submitZxj(saveZxjBean, new ZxjUtils.ZxjSubmitRequestListener() {
				@Override
				public void submitZxj(boolean success) {
					ecProgressDialog.dismiss();
					if (success) {
						Toast.makeText(getBaseContext(), R.string.apply_success, Toast.LENGTH_SHORT).show();
						finish();
						AnimTools.exitToRight(ZxjHomeActivity.this);
					} else {
						Toast.makeText(getBaseContext(), R.string.apply_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			ecProgressDialog.dismiss();
			Toast.makeText(getBaseContext(), R.string.apply_failed, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Back gives the same exit animation as the back icon.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimTools.exitToRight(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// 返回按钮
		case R.id.iv_back:
			finish();
			AnimTools.exitToRight(this);
			break;
		// 户口性质
		case R.id.edittext_hkxz:
			simpleListDialogHk.show();
			break;
		// 添加家庭成员
		case R.id.button_add_family:
			zxjFamillyAddDialog.show();
			break;
		// 删除家庭成员
		case R.id.button_delete_family:
			// The selected row is removed from the adapter's own list, which also holds the members
			// loaded from the server.
			List<SaveJtcy> shownJtcies = zxjFamillyListAdapter.getSaveJtcies();
			// The bounds check covers both "nothing selected" (-1) and an index left over from a
			// list that has since shrunk. With three rows and position 2 selected, deleting leaves
			// rows 0 and 1.
			if (indexSelectFamilly >= 0 && indexSelectFamilly < shownJtcies.size()) {
				shownJtcies.remove(indexSelectFamilly);
			}
			zxjFamillyListAdapter.notifyDataSetChanged();
			// Resetting the selection means a second press without a new tap deletes nothing,
			// instead of removing whichever row moved into the old position.
			indexSelectFamilly = -1;
			break;
		// 助学金等级
		case R.id.edittext_zxjdj:
			simpleListDialogZxjdj.show();
			break;
		// 申请
		case R.id.button_apply:
			showSubmitDialog();
			break;
		default:
			break;
		}

	}

}

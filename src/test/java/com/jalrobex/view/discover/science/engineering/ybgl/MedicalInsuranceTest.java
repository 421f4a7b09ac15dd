/*
 * Covers the medical insurance screens against a sandbox server: confirming or rejecting a bill,
 * applying for insurance, stopping and continuing it, and applying for a fee exemption with a
 * photo. Tests seed the XH state map (cbzz, cbzt) or the XH application list before opening a
 * screen. They then read back what the screen wrote into the ybgl maps. setUp removes the XH entry
 * from sq so that lastApplication sees only applications made in the current test. openForm waits
 * for a screen's action button and follows it to the form.
 */
package com.jalrobex.view.discover.science.engineering.ybgl;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Medical insurance (menu 10081-10085): confirm bills, apply, stop and continue, fee exemption. */
@RunWith(RobolectricTestRunner.class)
public class MedicalInsuranceTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    @Before
    public void setUp() {
        XgFlow.login();
        // Only the XH key is removed, so other entries in sq stay; tests that need an application
        // check filled or wait for one before reading it.
        Map<String, Object> sq = XgFlow.server("ybgl", "sq");
        sq.remove(XH);
    }

    /**
     * The XH state map on the server; tests put values into it before opening a screen, and poll
     * it afterwards for the screen's changes.
     */
    private static Map<String, Object> state() {
        return XgFlow.server("ybgl", "state", XH);
    }

    /**
     * Returns the last entry of the XH application list; an empty list throws, so callers first
     * wait for a submission.
     */
    private static Map<String, Object> lastApplication() {
        List<Map<String, Object>> sq = XgFlow.server("ybgl", "sq", XH);
        return sq.get(sq.size() - 1);
    }

    /**
     * Waits for the action button to become visible before clicking it, then returns the activity
     * that click started.
     */
    private static Activity openForm(Activity first) throws Exception {
        View apply = first.findViewById(R.id.btn_do_something);
        AppFlow.waitFor(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        return AppFlow.next(first);
    }

    @Test
    public void aBillIsConfirmedThenRejectedWithAReason() throws Exception {
        Activity list = XgFlow.openMenu(InsuredNotarizeSureActivity.class, "参保信息确认");
        ListView rows = (ListView) list.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        XgFlow.tapRow(rows, 0);
        Activity bill = AppFlow.next(list);
        assertTrue(AppFlow.visibleText(bill).contains("急性肠胃炎"));
        // Tapping agree submits at once; the test polls record 0 of xsqr until sfqr becomes the
        // integer 1.
        bill.findViewById(R.id.radiobutton_agree).performClick();
        Map<String, Object> record = XgFlow.server("ybgl", "xsqr", XH, "0");
        AppFlow.waitFor(() -> Integer.valueOf(1).equals(record.get("sfqr")));
        XgFlow.waitForToast("提交成功");

        // The same row is reopened and rejected. The reject button opens a dialog for the reason,
        // and confirming it must finish the bill screen and store bhyy on the same record.
        XgFlow.tapRow(rows, 0);
        Activity again = AppFlow.next(list);
        again.findViewById(R.id.radiobutton_bh).performClick();
        ((EditText) XgFlow.lastDialog().findViewById(R.id.et_insured_bhyy)).setText("金额有误");
        XgFlow.clickInDialog(R.id.button_sure);
        assertTrue(again.isFinishing());
        AppFlow.waitFor(() -> "金额有误".equals(record.get("bhyy")));
    }

    @Test
    public void anUninsuredStudentAppliesForTheTypedYearAndIsThenInsured() throws Exception {
        // Sets cbzz to 0 before the screen loads, the state under which this test expects the
        // apply button and form to appear.
        state().put("cbzz", "0");
        Activity form = openForm(XgFlow.openMenu(InsuredApplyForActivity.class, "参保申请"));
        String shown = AppFlow.visibleText(form);
        assertTrue(shown, shown.contains(XH) && shown.contains("李明") && shown.contains("计算机学院"));
        ((EditText) form.findViewById(R.id.et_insured_cbnd)).setText("2016");
        form.findViewById(R.id.radiobutton_agree).performClick();
        AppFlow.waitFor(() -> XgFlow.filled("ybgl", "sq", XH));
        XgFlow.waitForToast("提交成功");
        // The new application is expected to have sqlx 4 and the typed year as cbnd.
        assertEquals("4", lastApplication().get("sqlx"));
        assertEquals("2016", lastApplication().get("cbnd"));

        // Reopened from the menu after applying, the screen must say the student is insured and
        // hide the apply button.
        Activity again = XgFlow.openMenu(InsuredApplyForActivity.class, "参保申请");
        TextView text = (TextView) again.findViewById(R.id.textview_cbsq);
        AppFlow.waitFor(() -> text.getText().toString().contains("已经参保"));
        assertEquals(View.GONE, again.findViewById(R.id.btn_do_something).getVisibility());
    }

    @Test
    public void aBlankYearIsRefusedAndTheApplicationStillOpens() throws Exception {
        state().put("cbzz", "0");
        Activity form = openForm(XgFlow.openMenu(InsuredApplyForActivity.class, "参保申请"));
        form.findViewById(R.id.radiobutton_agree).performClick(); // 参保年度 left blank
        // With the year blank, the submission fails and nothing is stored under XH.
        XgFlow.waitForToast("提交失败");
        assertFalse(XgFlow.filled("ybgl", "sq", XH));
        // The check here is openForm's wait for the button: the form must still open after the
        // failure.
        openForm(XgFlow.openMenu(InsuredApplyForActivity.class, "参保申请"));
    }

    @Test
    public void aRejectedApplicationIsSentAgainForItsOwnYear() throws Exception {
        state().put("cbzz", "0");
        // Seeds one earlier application for 2015 marked with sfbh 1 and a bhyy reason. mine is the
        // list object put into sq, so its size reaching 2 shows that a resubmission was appended.
        Map<String, Object> rejected = new LinkedHashMap<>();
        rejected.put("sqzj", "YB-OLD");
        rejected.put("sqlx", "4");
        rejected.put("cbnd", "2015");
        rejected.put("sfbh", "1");
        rejected.put("bhyy", "材料不全");
        List<Object> mine = new ArrayList<>();
        mine.add(rejected);
        Map<String, Object> sq = XgFlow.server("ybgl", "sq");
        sq.put(XH, mine);

        Activity form = openForm(XgFlow.openMenu(InsuredApplyForActivity.class, "参保申请"));
        EditText year = (EditText) form.findViewById(R.id.et_insured_cbnd);
        // The form must prefill the rejected application's year and make the field unfocusable, so
        // the resubmission keeps 2015.
        assertEquals("2015", year.getText().toString());
        assertFalse(year.isFocusable());
        form.findViewById(R.id.radiobutton_agree).performClick();
        AppFlow.waitFor(() -> mine.size() == 2);
        assertEquals("2015", lastApplication().get("cbnd"));
    }

    @Test
    public void insuranceIsStoppedWithAReasonThenContinued() {
        // Starts from cbzt 1; stopping is expected to move it to 2, and continuing to move it back
        // to 1.
        state().put("cbzt", "1");
        Activity stop = XgFlow.openMenu(StopInsuredApplyActivity.class, "停保申请");
        EditText reason = (EditText) stop.findViewById(R.id.edittext_stop_insured);
        AppFlow.waitFor(() -> reason.getVisibility() == View.VISIBLE);
        reason.setText("休学一年");
        stop.findViewById(R.id.button_sure).performClick();
        assertTrue(stop.isFinishing());
        AppFlow.waitFor(() -> "2".equals(state().get("cbzt")));
        assertEquals("休学一年", lastApplication().get("tbyy"));

        // With cbzt now 2, opening the stop screen again shows a refusal text instead of the form.
        Activity stopAgain = XgFlow.openMenu(StopInsuredApplyActivity.class, "停保申请");
        TextView refused = (TextView) stopAgain.findViewById(R.id.textview_no_result);
        AppFlow.waitFor(() -> refused.getVisibility() == View.VISIBLE);
        assertTrue(refused.getText().toString().contains("不能申请停保"));

        Activity resume = XgFlow.openMenu(ContinueInsuredActivity.class, "继续参保");
        EditText why = (EditText) resume.findViewById(R.id.edittext_stop_insured);
        AppFlow.waitFor(() -> why.getVisibility() == View.VISIBLE);
        why.setText("复学");
        resume.findViewById(R.id.button_sure).performClick();
        AppFlow.waitFor(() -> "1".equals(state().get("cbzt")));
        // Continuing is recorded as a new application with sqlx 3.
        assertEquals("3", lastApplication().get("sqlx"));
    }

    @Test
    public void aFeeExemptionIsSentWithItsPhoto() throws Exception {
        Activity form = openForm(XgFlow.openMenu(CanFreeInsuredActivity.class, "免缴申请"));
        assertTrue(AppFlow.visibleText(form).contains("440100200001010011"));
        fillExemption(form, "2016");
        // The ll_bnd row opens a choice dialog; picking 是 is expected to arrive as bndjf.
        form.findViewById(R.id.ll_bnd).performClick();
        XgFlow.click(XgFlow.lastDialog(), "是");

        // addPhoto returns the attached file, which is used below to check the uploaded name and
        // bytes.
        File photo = XgFlow.addPhoto(form, R.id.button_add);
        assertEquals(1, ((GridView) form.findViewById(R.id.gv_img)).getAdapter().getCount());

        form.findViewById(R.id.btn_do_something).performClick();
        XgFlow.click(XgFlow.lastDialog(), "确定");
        // Waits until record 0 holds both an fj list and sftj 1 before checking the toast and the
        // stored fields.
        AppFlow.waitFor(() -> XgFlow.filled("ybgl", "sq", XH, "0", "fj")
                && "1".equals(XgFlow.server("ybgl", "sq", XH, "0", "sftj")));
        XgFlow.waitForToast("提交成功");
        assertEquals(1, XgFlow.<List<?>>server("ybgl", "sq", XH).size());
        Map<String, Object> application = lastApplication();
        assertEquals("1", application.get("sqlx"));
        assertEquals("最低生活保障对象", application.get("mjlx"));
        assertEquals("是", application.get("bndjf"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> sent = (List<Map<String, Object>>) application.get("fj");
        assertEquals(photo.getName(), sent.get(0).get("fjmc"));
        // The photo must arrive under binaryContent as the standard Base64 text of the file's own
        // bytes.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())),
                sent.get(0).get("binaryContent"));
    }

    @Test
    public void aFeeExemptionForAShortYearIsRefusedAndTheFormStays() throws Exception {
        Activity form = openForm(XgFlow.openMenu(CanFreeInsuredActivity.class, "免缴申请"));
        // A two-digit year is refused. The test waits until a /getMjSqfj/ request has been made,
        // then expects a failure toast with the form still open.
        fillExemption(form, "16");
        form.findViewById(R.id.btn_do_something).performClick();
        XgFlow.click(XgFlow.lastDialog(), "确定");
        AppFlow.waitFor(() -> AppFlow.SERVER.requests().stream().anyMatch(r -> r.contains("/getMjSqfj/")));
        XgFlow.waitForToast("提交失败");
        assertFalse(form.isFinishing());
    }

    /** Fills the exemption form's required choices, with the given 免缴年度. */
    private static void fillExemption(Activity form, String year) {
        // Each ll_ row opens a list dialog, and the line after it taps the named item; the year is
        // typed directly into its field.
        form.findViewById(R.id.ll_mjlx).performClick();
        XgFlow.click(XgFlow.lastDialog(), "最低生活保障对象");
        ((EditText) form.findViewById(R.id.et_insured_mjnd)).setText(year);
        form.findViewById(R.id.ll_grsf).performClick();
        XgFlow.click(XgFlow.lastDialog(), "大中专学生");
        form.findViewById(R.id.ll_hkxz).performClick();
        XgFlow.click(XgFlow.lastDialog(), "本市农村户口");
    }
}

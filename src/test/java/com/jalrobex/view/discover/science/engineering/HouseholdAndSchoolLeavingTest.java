/*
 * Covers household registration and school leaving with a sandboxed server. setUp replaces the
 * account's household record with a blank, unsubmitted one, so the form opens empty. One test
 * fills and submits the form and checks the stored codes. Two more check that records missing type
 * or reason keys still open. The last checks the leaving steps' passed markers and a step's detail
 * dialog.
 */
package com.jalrobex.view.discover.science.engineering;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Household migration and school leaving, as the student-affairs grid opens them. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdAndSchoolLeavingTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    private Map<String, Object> household;

    @Before
    public void setUp() {
        XgFlow.login();
        // A live map: the screen's save writes into it and the tests read it back.
        household = XgFlow.server("hjgl", XH);
        Map<String, Object> blank = new LinkedHashMap<>();
        // These text fields start empty, so the form has nothing to prefill.
        for (String k : new String[] {"qwdz", "hjdh", "ycbyyy", "dqtgycbysm", "yhcl", "tgsj"}) {
            blank.put(k, "");
        }
        blank.put("hklx", "hkqy");
        blank.put("qylx", "qhyj");
        blank.put("bylx", "zcby");
        // sftj of 0 marks the record as not submitted; the first test waits for it to turn to 1.
        blank.put("sftj", "0");
        blank.put("xh", XH);
        // The map is cleared and refilled in place rather than replaced, so the map the server
        // holds is the one changed.
        household.clear();
        household.putAll(blank);
    }

    /** Taps the field, then the item with this text in the list dialog it opens. */
    private static void choose(Activity form, int field, String item) {
        form.findViewById(field).performClick();
        ListView list = (ListView) XgFlow.lastDialog().findViewById(R.id.listview_dialog_pop);
        // Matches on exact item text, so a renamed option fails with the message below instead of
        // picking a wrong row.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                XgFlow.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void aGraduateMovesTheHouseholdToTheEmployer() {
        Activity form = XgFlow.openMenu(HouseholdManagementActivity.class, "户籍管理");
        // A blank record makes the screen open with this prompt toast.
        XgFlow.waitForToast("您还没有户籍信息，请填写！");
        ((EditText) form.findViewById(R.id.et_yddh)).setText("13800000001");
        choose(form, R.id.tv_bylx, "正常毕业");
        choose(form, R.id.tv_hklx, "户口迁移");
        choose(form, R.id.tv_qylx, "迁至单位");
        ((EditText) form.findViewById(R.id.et_hjdz)).setText("示例市示例区人才市场");
        form.findViewById(R.id.btn_submit).performClick();
        // Waits on both the submitted flag and the phone, since the save lands asynchronously; the
        // number typed into et_yddh is stored under hjdh.
        AppFlow.waitFor(() -> "1".equals(household.get("sftj")) && "13800000001".equals(household.get("hjdh")));
        assertEquals("zcby", household.get("bylx"));
        assertEquals("hkqy", household.get("hklx"));
        // Each chosen label is stored as a code: the employer choice gives qzdw, replacing the
        // blank record's qhyj.
        assertEquals("qzdw", household.get("qylx"));
        assertEquals("示例市示例区人才市场", household.get("qwdz"));
    }

    @Test
    public void aRecordWithoutTypesStillOpens() {
        household.put("hjdh", "13800000001");
        // Removing the three type keys checks that the form still fills the phone instead of
        // failing on the missing values.
        household.remove("bylx");
        household.remove("hklx");
        household.remove("qylx");
        Activity form = XgFlow.openMenu(HouseholdManagementActivity.class, "户籍管理");
        EditText phone = (EditText) form.findViewById(R.id.et_yddh);
        AppFlow.waitFor(() -> "13800000001".contentEquals(phone.getText()));
        // A missing bylx falls back to this label rather than leaving the field empty.
        assertEquals("延迟毕业", ((TextView) form.findViewById(R.id.tv_bylx)).getText().toString());
    }

    @Test
    public void aDelayedRecordWithoutReasonStillOpens() {
        household.put("hjdh", "13800000001");
        household.put("bylx", "ycby");
        // A delayed-graduation record with no ycbyyy key must still load, with the reason field
        // left empty.
        household.remove("ycbyyy");
        Activity form = XgFlow.openMenu(HouseholdManagementActivity.class, "户籍管理");
        EditText phone = (EditText) form.findViewById(R.id.et_yddh);
        AppFlow.waitFor(() -> "13800000001".contentEquals(phone.getText()));
        assertEquals("", ((TextView) form.findViewById(R.id.tv_ycbyyy)).getText().toString());
    }

    @Test
    public void theLeavingStepsShowWhetherEachIsPassed() {
        Activity steps = XgFlow.openMenu(SchoolLeavingManagementActivity.class, "离校管理");
        ListView rows = (ListView) steps.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 3);
        View library = XgFlow.row(rows, 0);
        assertTrue(((TextView) library.findViewById(R.id.textview_name)).getText().toString().startsWith("图书馆清还"));
        // Row 0 is passed and shows the selected point, while row 2 is not and shows the normal
        // one; each is compared by the resource its drawable was created from.
        assertEquals(R.drawable.ic_point_selected,
                shadowOf(((ImageView) library.findViewById(R.id.textview_point)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_point_normal,
                shadowOf(((ImageView) XgFlow.row(rows, 2).findViewById(R.id.textview_point)).getDrawable())
                        .getCreatedFromResId());
        // Tapping a step opens a dialog with its name, state and note.
        XgFlow.tapRow(rows, 2);
        View dialog = XgFlow.lastDialog();
        assertEquals("学费结清", ((TextView) dialog.findViewById(R.id.textview_jdmc)).getText().toString());
        assertEquals("未办理", ((TextView) dialog.findViewById(R.id.textview_zt)).getText().toString());
        assertEquals("尚欠住宿费", ((TextView) dialog.findViewById(R.id.textview_bz)).getText().toString());
    }
}

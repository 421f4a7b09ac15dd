/*
 * Drives the discipline appeal and lifting screens against a sandbox server and checks both what
 * each screen sends and how it looks afterwards. Each test opens the first sanction of a menu list
 * through openSanction, types a reason, submits and confirms. It then polls the server lists that
 * setUp captured and emptied. The last test switches to a second saved login whose sanction
 * already carries a decision, and runs the same checks on both screens.
 */
package com.jalrobex.view.discover.science.engineering.wjcf;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discipline (menu 10041-10042): an appeal and a lifting application on one sanction. */
@RunWith(RobolectricTestRunner.class)
public class DisciplineTest {

    /**
     * JUnit runs this rule around each test, setUp included, so the server is already running when
     * setUp logs in and reads its lists.
     */
    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    /**
     * Both lists are kept for the whole test and polled later, so the tests rely on them being the
     * lists the server appends submissions to. setUp empties them so that get(0) is the submission
     * made in the current test.
     */
    private List<Map<String, Object>> appeals;
    private List<Map<String, Object>> lifts;

    @Before
    public void setUp() {
        XgFlow.login();
        appeals = XgFlow.server("wjcfAppeals");
        lifts = XgFlow.server("wjcfLifts");
        appeals.clear();
        lifts.clear();
    }

    /**
     * Opens the list screen for the given class from the named menu and waits for at least one
     * sanction row. It taps row 0 and returns the detail activity that tap started, after idling
     * 500 ms before the caller reads its views.
     */
    private static Activity openSanction(Class<? extends Activity> list, String menu) throws Exception {
        Activity sanctions = XgFlow.openMenu(list, menu);
        ListView rows = (ListView) sanctions.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        XgFlow.tapRow(rows, 0);
        Activity details = AppFlow.next(sanctions);
        AppFlow.idleFor(500);
        return details;
    }

    @Test
    public void anAppealIsSentWithItsReasonAndPhotoThenShownReadOnly() throws Exception {
        Activity details = openSanction(DisciplinaryActionAppealActivity.class, "处分申诉");
        assertTrue(AppFlow.visibleText(details).contains("期末考试携带手机"));
        // Submitting before a reason is typed must be refused with a toast.
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.waitForToast("请输入申诉理由");
        ((EditText) details.findViewById(R.id.edittext_ssly)).setText("手机未开机，并非作弊");
        XgFlow.addPhoto(details, R.id.button_add_attachment);
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        // The submission arrives asynchronously after confirming, so the test polls until the list
        // is non-empty before it reads entry 0.
        AppFlow.waitFor(() -> !appeals.isEmpty());
        assertEquals("CF001", appeals.get(0).get("cfzj"));
        assertEquals("手机未开机，并非作弊", appeals.get(0).get("ssly"));
        assertEquals(1, ((List<?>) appeals.get(0).get("fj")).size());

        // Reopening the same sanction must show the sent reason in a disabled field with the
        // submit button gone, so the screen offers no way to resubmit.
        Activity again = openSanction(DisciplinaryActionAppealActivity.class, "处分申诉");
        EditText reason = (EditText) again.findViewById(R.id.edittext_ssly);
        AppFlow.waitFor(() -> "手机未开机，并非作弊".contentEquals(reason.getText()));
        assertFalse(reason.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btn_do_something).getVisibility());
    }

    @Test
    public void aLiftingApplicationIsSentWithItsReason() throws Exception {
        Activity details = openSanction(LiftingSanctionsApplyActivity.class, "解除处分申请");
        assertEquals("解除处分申请", text(details, R.id.tv_title));
        assertTrue(AppFlow.visibleText(details).contains("夜不归宿"));
        ((EditText) details.findViewById(R.id.edittext_ssly)).setText("处分期满，表现良好");
        details.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        AppFlow.waitFor(() -> !lifts.isEmpty());
        // The lifting screen's first row carries CF000 rather than the appeal screen's CF001, and
        // its reason is sent under sqly instead of ssly.
        assertEquals("CF000", lifts.get(0).get("cfzj"));
        assertEquals("处分期满，表现良好", lifts.get(0).get("sqly"));
        assertEquals("李明", text(details, R.id.textview_xm));
    }

    @Test
    public void aDecidedSanctionShowsItsDecisionOnBothScreensWithInputLocked() throws Exception {
        // Switches to the saved login of 20990000002 before any screen opens; the checks below
        // expect that login's sanction to show a decision and an approved status.
        AppFlow.savedLogin("20990000002", AppFlow.SERVER.issueToken("20990000002"));
        // Each screen is opened afresh from its own menu, and both must pass the same checks.
        for (Activity details : new Activity[] { openSanction(DisciplinaryActionAppealActivity.class, "处分申诉"),
                openSanction(LiftingSanctionsApplyActivity.class, "解除处分申请") }) {
            assertEquals("警告", text(details, R.id.textview_fcjd));
            assertEquals("审核通过", text(details, R.id.textview_shzt));
            assertTrue(AppFlow.visibleText(details).contains("初次违纪，认错态度良好，改为警告处分"));
            assertFalse(details.findViewById(R.id.edittext_ssly).isEnabled());
            assertEquals(View.GONE, details.findViewById(R.id.btn_do_something).getVisibility());
        }
    }
}

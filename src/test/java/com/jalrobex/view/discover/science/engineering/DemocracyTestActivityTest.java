/*
 * Tests the dormitory democracy screen against a sandboxed server. Before each test the account
 * logs in and the classmate's stored score is reset to 0. One test types a score into the
 * classmate's row, submits, and waits until the server map holds it. The other touches the row
 * twice to check that each touch adds exactly one dialog, and that the dialog's link opens the
 * news screen.
 */
package com.jalrobex.view.discover.science.engineering;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dormitory democracy test (menu 10022): classmates scored and the edited scores sent. */
@RunWith(RobolectricTestRunner.class)
public class DemocracyTestActivityTest {

    /**
     * A JUnit rule built per test instance, so the sandbox server wraps each test.
     */
    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    private Map<String, Object> classmate;

    @Before
    public void setUp() {
        XgFlow.login();
        // The server's live record for this classmate; the tests read it to see what the screen
        // sent.
        classmate = XgFlow.server("mzcp", XH, "0");
        // Starting at 0 means the wait below can pass only after 85 has been sent.
        classmate.put("fz", 0);
    }

    @Test
    public void theEditedScoreIsSent() {
        Activity test = XgFlow.openMenu(DemocracyTestActivity.class, "寝室民主评议");
        ListView rows = (ListView) test.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        View row = XgFlow.row(rows, 0);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.textview_democracy)).getText().toString());
        ((EditText) row.findViewById(R.id.edittext_democracy)).setText("85");
        test.findViewById(R.id.btn_do_something).performClick();
        // Compares against an Integer, so the score must be stored as a number, not as the typed
        // text.
        AppFlow.waitFor(() -> Integer.valueOf(85).equals(classmate.get("fz")));
        XgFlow.waitForToast("上传成功");
    }

    @Test
    public void aTapOnAClassmateShowsOneReasonDialogWhoseLinkOpensTheNews() throws Exception {
        Activity test = XgFlow.openMenu(DemocracyTestActivity.class, "寝室民主评议");
        ListView rows = (ListView) test.findViewById(R.id.listview_general);
        XgFlow.waitForRows(rows, 1);
        View row = XgFlow.row(rows, 0);
        XgFlow.touch(row);
        // Counts the dialogs after the first touch; after dismissing, the second touch must add
        // exactly one.
        int shown = ShadowDialog.getShownDialogs().size();
        ShadowDialog.getLatestDialog().dismiss();
        XgFlow.touch(row);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        View dialog = XgFlow.lastDialog();
        assertEquals("家庭遭遇变故，经济困难。",
                ((TextView) dialog.findViewById(R.id.textview_dialog_democracy)).getText().toString());
        dialog.findViewById(R.id.button_go).performClick();
        assertEquals(DemocracyNewsActivity.class, AppFlow.next(test).getClass());
    }
}

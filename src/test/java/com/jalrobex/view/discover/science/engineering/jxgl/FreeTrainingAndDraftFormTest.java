/*
 * Checks two jxgl forms against the sandbox server. The free-training application is filled in,
 * sent with a photo, then reopened read-only with its review state. The draft form shows the
 * student's data, sends three pop-up choices as codes, then reopens showing them with submit
 * hidden. `setUp` clears or zeroes the server's copies of these records, so each wait ends only
 * when a new submission has been written.
 */
package com.jalrobex.view.discover.science.engineering.jxgl;

import static com.jalrobex.AppFlow.text;
import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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

/** Free training (menu 10071) and the draft form (menu 10073): loaded, filled in, submitted. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FreeTrainingAndDraftFormTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    @Before
    public void setUp() {
        XgFlow.login();
        ((Map<String, Object>) XgFlow.server("mxsq")).remove(XH);
        // The student's first draft record in the server's live data; zeroing its three choice
        // fields lets the later wait tell sent values apart from stored ones.
        Map<String, Object> draft = XgFlow.server("zbbd", XH, "zbbdxx", "0");
        draft.put("zblx", 0);
        draft.put("hklx", 0);
        draft.put("hksfqzxx", 0);
    }

    @Test
    public void aFreeTrainingApplicationIsSentOnceThenShownWithItsState() throws Exception {
        Activity form = XgFlow.openMenu(FreeTrainingApplicationActivity.class, "免修申请");
        // No field signals that loading is done, so the test idles for a fixed half second before
        // typing.
        AppFlow.idleFor(500);
        ((EditText) form.findViewById(R.id.edittext_applay_ly)).setText("已取得相关证书");
        XgFlow.addPhoto(form, R.id.button_add);
        form.findViewById(R.id.btn_do_something).performClick();
        XgFlow.confirm();
        // `filled` is true only once the server holds a non-empty list for the student, meaning
        // the application was stored.
        AppFlow.waitFor(() -> XgFlow.filled("mxsq", XH));
        List<Map<String, Object>> mine = XgFlow.server("mxsq", XH);
        assertEquals("已取得相关证书", mine.get(0).get("mxsqyy"));
        // One attachment is expected, the photo added by `addPhoto`.
        assertEquals(1, ((List<?>) mine.get(0).get("fj")).size());

        Activity again = XgFlow.openMenu(FreeTrainingApplicationActivity.class, "免修申请");
        View state = again.findViewById(R.id.linearLayout_shxx);
        // The review-state block is expected to appear only after the reopened form loads the
        // stored application.
        AppFlow.waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("已取得相关证书", text(again, R.id.edittext_applay_ly));
        assertEquals("待审核", text(again, R.id.textview_shzt));
        // Once an application exists, the reason field is disabled and the send button is gone, so
        // it cannot be sent twice.
        assertFalse(again.findViewById(R.id.edittext_applay_ly).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btn_do_something).getVisibility());
    }

    @Test
    public void theDraftFormShowsTheStudentAndSendsTheThreeChoices() {
        Activity form = XgFlow.openMenu(DraftFormActivity.class, "毕业生双选草表");
        // The name arrives from the server, so waiting for it ensures the other student fields are
        // filled too.
        AppFlow.waitFor(() -> "李明".equals(text(form, R.id.textview_name)));
        assertEquals("示例省示例市示例村", text(form, R.id.textview_home_address));
        assertEquals("男", text(form, R.id.textview_xbm));
        assertEquals("020-00000000", text(form, R.id.textview_home_telephone));
        form.findViewById(R.id.edittext_draft_type).performClick();
        XgFlow.popupItem("征兵");
        form.findViewById(R.id.edittext_account_type).performClick();
        XgFlow.popupItem("非农业");
        form.findViewById(R.id.edittext_account_is_in_schole).performClick();
        XgFlow.popupItem("是");
        form.findViewById(R.id.button_submit).performClick();
        XgFlow.confirm();
        Map<String, Object> sent = XgFlow.server("zbbd", XH, "zbbdxx", "0");
        // `setUp` set "zblx" to 0, so reading 2 here means the submitted choices have reached the
        // server.
        AppFlow.waitFor(() -> Integer.valueOf(2).equals(sent.get("zblx")));
        assertEquals(2, ((Number) sent.get("zblx")).intValue());
        // "非农业" is expected to be sent as 1 and "是" as 1, as the asserts check.
        assertEquals(1, ((Number) sent.get("hklx")).intValue());
        assertEquals(1, ((Number) sent.get("hksfqzxx")).intValue());

        Activity again = XgFlow.openMenu(DraftFormActivity.class, "毕业生双选草表");
        AppFlow.waitFor(() -> "征兵".equals(text(again, R.id.edittext_draft_type)));
        assertEquals("非农业", text(again, R.id.edittext_account_type));
        assertEquals("是", text(again, R.id.edittext_account_is_in_schole));
        // A draft that has been sent reopens with its choices shown and the submit button hidden.
        assertEquals(View.GONE, again.findViewById(R.id.button_submit).getVisibility());
    }
}

/*
 * Covers handling a pending document on the process screen. It reaches the screen from the to-do
 * list and picks the next node and users, the user pick going through the user-selection screen
 * with its result handed back by hand. It then sets an opinion and submits. The results are read
 * straight from the fake server's OA data, whose last process record shows the node, the users and
 * the remark that were sent. The lists are then checked for both accounts. A third case starts the
 * screen for a document the server lacks and checks that both loading and submit only show a
 * failure toast.
 */
package com.jalrobex.view.oa.information.tudo;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.oa.information.OAHomeActivityTest;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandleProcessActivityTest {

    @After
    public void close() {
        OAHomeActivityTest.closeAll();
    }

    /** From the pending list: next node and its users, one more user, a common opinion, submit. */
    @Test
    public void aPendingItemIsHandledAndLeavesThePendingList() throws Exception {
        Activity handle = handle("关于开展教学质量月活动的通知");
        // The text is the node name and a colon, then one user per line, then a blank line. The
        // node's preset user is already listed.
        assertEquals("领导审批:\n赵强\n\n", text(handle, R.id.tv_hjyh_content));
        pickUser(handle, "陈静");
        // An added user appears after the preset one as name/department.
        assertEquals("领导审批:\n赵强\n陈静/校长办公室\n\n", text(handle, R.id.tv_hjyh_content));
        handle.findViewById(R.id.tv_txyj).performClick();
        ListView opinions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_pop);
        assertEquals("已阅!", opinions.getAdapter().getItem(0));
        // Position 1 picks the second common opinion, which is copied into the opinion box.
        opinions.performItemClick(null, 1, 1);
        assertEquals("拟同意!", text(handle, R.id.et_cjyj));

        // Cleared so the wait below can only be met by the toast from this press.
        ShadowToast.reset();
        handle.findViewById(R.id.btn_done).performClick();
        assertEquals("办理成功", AppFlow.waitForToast());
        // A successful submit leaves the process screen for the to-do home.
        Activity todo = OAHomeActivityTest.waitForNext(handle);
        assertTrue(todo instanceof TodoHomeActivity);
        Map<String, Object> handled = lastRecord("D013");
        assertEquals("N3", handled.get("nextNodeName"));
        // Ids are joined by commas: the preset user first, then the one added.
        assertEquals("10000056,10000057", handled.get("nextUserList"));
        assertEquals("拟同意!", handled.get("remark"));
        // The handling user is the account the menu was opened with.
        assertEquals("10000055", handled.get("userid"));
        ListView pending = TodoHomeActivityTest.list(todo, 0);
        // Both conditions together show that the list has reloaded: another pending document is
        // still there and the handled one is gone.
        AppFlow.waitFor(() -> TodoHomeActivityTest.find(pending, "关于加强校园安全管理的通知") >= 0
                && TodoHomeActivityTest.find(pending, "关于开展教学质量月活动的通知") < 0);
        ((ViewGroup) ((ViewGroup) todo.findViewById(R.id.pagerslidingtabstrip_data)).getChildAt(0)).getChildAt(1).performClick();
        ListView done = TodoHomeActivityTest.list(todo, 1);
        AppFlow.waitFor(() -> TodoHomeActivityTest.find(done, "关于开展教学质量月活动的通知") >= 0);
        // it now waits for the users it was sent to
        Activity next = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu("10000056"), "待办工作");
        // The document is now pending for the account it was sent to.
        ListView theirs = TodoHomeActivityTest.list(next, 0);
        AppFlow.waitFor(() -> TodoHomeActivityTest.find(theirs, "关于开展教学质量月活动的通知") >= 0);
    }

    /** The chosen node and its users are sent; a user already there is refused; an opinion is required. */
    @Test
    public void theChosenNodeAndItsUsersAreSent() throws Exception {
        Activity handle = handle("关于申请增设实训室的请示");
        RadioGroup nodes = (RadioGroup) handle.findViewById(R.id.radio);
        assertEquals("领导审批", ((TextView) nodes.getChildAt(0)).getText().toString());
        // Choosing the second node replaces the user text with that node's preset user.
        nodes.getChildAt(1).performClick();
        assertEquals("办公室归档:\n陈静\n\n", text(handle, R.id.tv_hjyh_content));
        ShadowToast.reset();
        pickUser(handle, "陈静");
        // A user who is already listed is refused with a toast, and the text stays as it was.
        assertEquals("用户已添加有重复，请重新选择!", AppFlow.waitForToast());
        assertEquals("办公室归档:\n陈静\n\n", text(handle, R.id.tv_hjyh_content));

        // The count before submitting bounds the slice below to requests made by these two
        // presses.
        int before = AppFlow.SERVER.requests().size();
        ShadowToast.reset();
        handle.findViewById(R.id.btn_done).performClick();
        // Without an opinion the press is refused, so the slice below finds exactly one save
        // request across both presses.
        assertEquals("您还没有选择意见!", AppFlow.waitForToast());
        ((EditText) handle.findViewById(R.id.et_cjyj)).setText("请归档");
        ShadowToast.reset();
        handle.findViewById(R.id.btn_done).performClick();
        assertEquals("办理成功", AppFlow.waitForToast());
        assertEquals(1, AppFlow.SERVER.requests().subList(before, AppFlow.SERVER.requests().size()).stream()
                .filter(r -> r.contains("saveDbsxSp")).count());
        Map<String, Object> handled = lastRecord("D014");
        assertEquals("N4", handled.get("nextNodeName"));
        // Only the node's preset user is sent, since the duplicate was refused.
        assertEquals("10000057", handled.get("nextUserList"));
        assertEquals("请归档", handled.get("remark"));
    }

    /** The server does not know the document: 完成 tells so instead of crashing. */
    @Test
    public void doneWithoutTheProcessShowsAToast() throws Exception {
        OAHomeActivityTest.openMenu();
        // Starts the screen directly with a document id the fake server has no record of, and
        // skips the to-do list.
        Activity handle = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), HandleProcessActivity.class)
                .putExtra("processunid", "P-sw").putExtra("docunid", "D999").putExtra("wfstatus", "待办"));
        assertEquals("获取数据失败!", AppFlow.waitForToast());
        ShadowToast.reset();
        handle.findViewById(R.id.btn_done).performClick();
        // A second press gives the same failure toast rather than a submit.
        assertEquals("获取数据失败!", AppFlow.waitForToast());
    }

    /** Opens the pending document's screen from the to-do list and its 处理 button. */
    private static Activity handle(String subject) throws Exception {
        Activity todo = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "待办工作");
        ListView pending = TodoHomeActivityTest.list(todo, 0);
        AppFlow.waitFor(() -> TodoHomeActivityTest.find(pending, subject) >= 0);
        // The row position comes from the subject, so this works wherever the document sits in the
        // list.
        pending.performItemClick(null, TodoHomeActivityTest.find(pending, subject), 0);
        Activity details = OAHomeActivityTest.next(todo);
        assertEquals("处理", text(details, R.id.btn_do_something));
        details.findViewById(R.id.btn_do_something).performClick();
        Activity handle = OAHomeActivityTest.next(details);
        assertTrue(handle instanceof HandleProcessActivity);
        // Two radio buttons, one for each next node, show that the process data has loaded.
        AppFlow.waitFor(() -> ((RadioGroup) handle.findViewById(R.id.radio)).getChildCount() == 2);
        assertEquals("待办\n", OAHomeActivityTest.text(handle.findViewById(R.id.tv_dqjd)));
        return handle;
    }

    /** Picks one user in the user list and comes back with 完成. */
    private static void pickUser(Activity handle, String name) throws Exception {
        handle.findViewById(R.id.tv_hjyh).performClick();
        // The request code is peeked before next() takes the started screen, so the result can be
        // returned under it.
        int requestCode = shadowOf(handle).peekNextStartedActivityForResult().requestCode;
        Activity select = OAHomeActivityTest.next(handle);
        assertTrue(select instanceof SelectUserActivity);
        ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.list);
        AppFlow.waitFor(() -> groups.getExpandableListAdapter() != null);
        // Every group is expanded so its user rows become child views that can be searched.
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            groups.expandGroup(g);
        }
        // Lets the expanded rows be laid out before the visible children are scanned.
        AppFlow.idleFor(100);
        View row = null;
        // With no break, if several rows show the name the last one is taken.
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView label = (TextView) groups.getChildAt(i).findViewById(R.id.tv_content);
            if (label != null && name.equals(label.getText().toString())) {
                row = groups.getChildAt(i);
            }
        }
        // Ticks the user, then the select screen's done button finishes it with its result.
        row.findViewById(R.id.cb_state).performClick();
        select.findViewById(R.id.btn_do_something).performClick();
        assertTrue(select.isFinishing());
        // The result is delivered by hand, with the code, result code and intent the select screen
        // set.
        shadowOf(handle).callOnActivityResult(requestCode, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastRecord(String docunid) {
        for (Object o : (List<Object>) AppFlow.SERVER.data("oa").get("todos")) {
            Map<String, Object> todo = (Map<String, Object>) o;
            if (docunid.equals(todo.get("docunid"))) {
                List<Object> records = (List<Object>) ((Map<String, Object>) todo.get("detail")).get("processRecordBeanList");
                // The submit appends its record, so the last one is the record this test made.
                return (Map<String, Object>) records.get(records.size() - 1);
            }
        }
        // Fails with the id when no document has it.
        throw new AssertionError(docunid);
    }
}

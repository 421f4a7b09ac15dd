/*
 * Walks the to-do home's two tabs, pending and done, for one account and opens one document of
 * each type from each tab. Each open checks the screen class chosen for the type, the form values
 * shown, and the remark in the last process record's dialog. A second test checks that another
 * account's pending list holds only what waits for it. list and find are package-visible so the
 * process-handling test reuses them.
 */
package com.jalrobex.view.oa.information.tudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.oa.todo.MyTodoBean;
import com.jalrobex.view.oa.information.OAHomeActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough to show a whole form
public class TodoHomeActivityTest {

    @After
    public void close() {
        OAHomeActivityTest.closeAll();
    }

    /** The pending and done lists of the user, each document's screen by its type, its records. */
    @Test
    public void pendingAndDoneListsOpenEachTypesScreenWithItsRecords() throws Exception {
        // The number of requests for this user's first pending page before opening, so the wait
        // below needs a new request.
        long asked = asked("/dbsx/findDbsx/10000055/1");
        Activity todo = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu(), "待办工作");
        assertTrue(todo instanceof TodoHomeActivity);
        assertTrue(AppFlow.visibleText(todo).startsWith("待办工作\n待办\n已办\n"));
        ListView pending = list(todo, 0);
        AppFlow.waitFor(() -> asked("/dbsx/findDbsx/10000055/1") > asked);
        // Waits on a known row being shown, not just on the adapter existing.
        AppFlow.waitFor(() -> find(pending, "兄弟院校来访接待申请") >= 0);
        // A document that was already handled does not appear among the pending ones.
        assertTrue(find(pending, "关于2015年度教职工考核结果的公示") < 0);
        assertTrue(find(pending, "关于申请增加实验室开放时间的请示") < 0); // waits for 10000056
        // After the screen class and the last remark, the values must all appear on the form. The
        // last value is the one waited for.
        open(todo, pending, "关于加强校园安全管理的通知", NotTodoSwDetailsActivity.class, "请审核", "加急", "SW2016-021", "2016-04-15\n");
        open(todo, pending, "关于申请购置实验设备的请示", NotTodoCwDetailsActivity.class, "请审核", "平急", "020-86130055");
        open(todo, pending, "关于举办第十届校园科技文化节的通知", NotTodoFwDetailsActivity.class, "请审核", "一般", "校发〔2016〕15号");
        open(todo, pending, "关于五一劳动节放假的通知", NotTodoTzfbDetailsActivity.class, "请审核", "一般", "五月一日至三日放假，共三天。");
        open(todo, pending, "合作协议用印申请", NotTodoYysqDetailsActivity.class, "请审核", "校印", "一式两份");
        open(todo, pending, "兄弟院校来访接待申请", NotTodoJdsqDetailsActivity.class, "请审核", "兄弟院校考察团",
                "2016-04-25 15:00至2016-04-25 17:00", "赵强");

        ((ViewGroup) ((ViewGroup) todo.findViewById(R.id.pagerslidingtabstrip_data)).getChildAt(0)).getChildAt(1).performClick();
        ListView done = list(todo, 1);
        AppFlow.waitFor(() -> find(done, "企业代表来访接待申请") >= 0);
        // A pending document does not appear among the done ones.
        assertTrue(find(done, "关于加强校园安全管理的通知") < 0);
        // Done documents open the Have variants of the screens, pending ones the NotTodo variants.
        open(todo, done, "关于2015年度教职工考核结果的公示", HaveTodoFwDetailsActivity.class, "同意公示", "一般", "校发〔2016〕9号");
        open(todo, done, "关于做好春季防火工作的通知", HaveTodoSwDetailsActivity.class, "已阅，请各部门落实", "特急", "SW2016-017");
        open(todo, done, "关于申请举办学术讲座的请示", HaveTodoCwDetailsActivity.class, "拟同意", "急件", "020-86130056");
        open(todo, done, "关于图书馆闭馆检修的通知", HaveTodoTzfbDetailsActivity.class, "同意发布", "紧急", "四月九日图书馆闭馆检修一天。");
        open(todo, done, "招生宣传材料用印申请", HaveTodoYysqDetailsActivity.class, "同意用印", "校长签名章", "急用");
        open(todo, done, "企业代表来访接待申请", HaveTodoJdsqDetailsActivity.class, "同意接待", "特提", "合作企业代表团");
    }

    /** Another account's pending list holds the documents waiting for it, and not the first's. */
    @Test
    public void thePendingListHoldsWhatWaitsForTheAccount() throws Exception {
        Activity todo = OAHomeActivityTest.openEntry(OAHomeActivityTest.openMenu("10000056"), "待办工作");
        ListView pending = list(todo, 0);
        AppFlow.waitFor(() -> find(pending, "关于申请增加实验室开放时间的请示") >= 0);
        assertTrue(find(pending, "关于加强校园安全管理的通知") < 0);
    }

    private static long asked(String path) {
        // Matches on the path suffix, so account and page number are part of what is counted.
        return AppFlow.SERVER.requests().stream().filter(r -> r.endsWith(path)).count();
    }

    /**
     * Page 0 is pending and page 1 is done. The fragment's view must already exist.
     */
    static ListView list(Activity todo, int page) {
        ViewPager pager = (ViewPager) todo.findViewById(R.id.viewpager_container);
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.listview_general);
    }

    /** The row of the document with this subject, or -1. */
    static int find(ListView list, String subject) {
        // Reads the adapter's beans, so callers wait until the adapter is set.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (subject.equals(((MyTodoBean) list.getAdapter().getItem(i)).getSubject())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the document's screen from the list, waits for its form (the values shown) and taps
     * its last process record, whose remark the record dialog shows.
     */
    private static void open(Activity todo, ListView list, String subject, Class<?> screen, String lastRemark,
            String... shown) throws Exception {
        // The row position is looked up by subject, and the id passed is unused here.
        list.performItemClick(null, find(list, subject), 0);
        Activity details = OAHomeActivityTest.next(todo);
        assertEquals(screen, details.getClass());
        // Waits for the last expected value, as the form fills in only after its data arrives.
        AppFlow.waitFor(() -> AppFlow.visibleText(details).contains(shown[shown.length - 1]));
        String text = AppFlow.visibleText(details);
        assertTrue(text, text.contains(subject));
        for (String s : shown) {
            assertTrue(s + " in " + text, text.contains(s));
        }
        ListView records = (ListView) details.findViewById(R.id.listview_general);
        // The tap opens the record dialog for the list's last row.
        records.performItemClick(null, records.getAdapter().getCount() - 1, 0);
        // The text helper ends with a newline, hence the one appended to the remark.
        assertEquals(lastRemark + "\n", OAHomeActivityTest.text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView().findViewById(R.id.tv_yj)));
    }
}

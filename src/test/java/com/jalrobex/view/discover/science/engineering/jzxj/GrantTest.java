/*
 * Drives the national grant form against the sandbox server. `setUp` seeds two family members and
 * blanks the grade and income-source fields, so the submitted values can be recognized. One test
 * adds two members, removes one and sends the form, then checks the stored member list, the
 * relation codes and the student fields. The other checks that an eleven-digit family size is
 * refused with a toast.
 */
package com.jalrobex.view.discover.science.engineering.jzxj;

import static com.jalrobex.view.discover.science.engineering.XgFlow.XH;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.view.discover.science.engineering.XgFlow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The national grant form (menu 10102): family members added and removed, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class GrantTest {

    @Rule
    public final TestRule server = XgFlow.sandboxServer();

    /**
     * The live "zxjBean" record on the server; the form's submission writes into this same map.
     */
    private Map<String, Object> bean;

    /**
     * Builds a member in the server's field shape; a `LinkedHashMap` keeps the fields in insertion
     * order.
     */
    private static Map<String, Object> member(String id, String name, String age, String gxm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("age", age);
        m.put("jtcyzj", id);
        m.put("cyxm", name);
        m.put("gxm", gxm);
        return m;
    }

    @Before
    public void setUp() {
        XgFlow.login();
        bean = XgFlow.server("jzxj", XH, "zxjBean");
        List<Object> family = new ArrayList<>();
        family.add(member("CY01", "李大山", "48", "03"));
        family.add(member("CY02", "王秀英", "46", "05"));
        // Replaces any stored members with exactly these two, so the form opens with two rows.
        bean.put("jtcyList", family);
        // Blanking the grade makes the wait after sending pass only once the form's choice has
        // been stored.
        bean.put("jzxjdj", "");
        ((Map<String, Object>) bean.get("xsxx")).put("jtzysrly", "");
    }

    /**
     * The dialog's items are compared as plain strings, so the text must match an entry exactly or
     * the helper throws.
     */
    private static void pickInDialog(String item) {
        ListView list = (ListView) XgFlow.lastDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                XgFlow.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void addMember(Activity form, String name, String age, String relation) {
        form.findViewById(R.id.button_add_family).performClick();
        View dialog = XgFlow.lastDialog();
        ((EditText) dialog.findViewById(R.id.textview_xm)).setText(name);
        ((EditText) dialog.findViewById(R.id.textview_age)).setText(age);
        // The relation field opens a second list dialog on top of the member dialog, so
        // `pickInDialog` reads the newest dialog, not `dialog`.
        dialog.findViewById(R.id.textview_ybrgx).performClick();
        pickInDialog(relation);
        dialog.findViewById(R.id.button_confirm).performClick();
        AppFlow.idleFor(100);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void familyMembersAreAddedAndRemovedThenTheFormIsSent() {
        Activity form = XgFlow.openMenu(ZxjHomeActivity.class, "国家助学金");
        assertEquals("国家助学金", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        ListView family = (ListView) form.findViewById(R.id.listview_family);
        // The student's name appears only after the server data loads, so the two seeded members
        // are also shown by then.
        AppFlow.waitFor(() -> "李明".contentEquals(((TextView) form.findViewById(R.id.textview_xm)).getText()));
        assertEquals(2, family.getAdapter().getCount());

        addMember(form, "李小明", "15", "兄弟");
        assertEquals(3, family.getAdapter().getCount());
        // Selecting row 0 (李大山) makes it the member that the delete button removes.
        XgFlow.tapRow(family, 0);
        form.findViewById(R.id.button_delete_family).performClick();
        assertEquals(2, family.getAdapter().getCount());
        addMember(form, "李小红", "12", "兄妹");
        assertEquals(3, family.getAdapter().getCount());

        form.findViewById(R.id.edittext_zxjdj).performClick();
        pickInDialog("二等助学金");
        ((EditText) form.findViewById(R.id.edittext_jtshzyly)).setText("务农");
        ((EditText) form.findViewById(R.id.edittext_applay_ly)).setText("家中收入微薄");
        form.findViewById(R.id.button_apply).performClick();
        // Goes through `lastDialog` directly, the same click that `XgFlow.confirm` performs.
        XgFlow.click(XgFlow.lastDialog(), "确定");
        // Waits for the stored grade before the toast, since the toast alone does not show what
        // was written.
        AppFlow.waitFor(() -> "二等助学金".equals(bean.get("jzxjdj")));
        XgFlow.waitForToast("申请成功");

        List<Map<String, Object>> sent = (List<Map<String, Object>>) bean.get("jtcyList");
        assertEquals(3, sent.size());
        // With 李大山 deleted, the seeded 王秀英 keeps her id and comes first, ahead of the two added
        // members.
        assertEquals("王秀英", sent.get(0).get("cyxm"));
        assertEquals("CY02", sent.get(0).get("jtcyzj"));
        assertEquals("李小明", sent.get(1).get("cyxm"));
        // "兄弟" is expected to be stored as "07" and "兄妹" as "08".
        assertEquals("07", sent.get(1).get("gxm"));
        assertEquals("李小红", sent.get(2).get("cyxm"));
        assertEquals("08", sent.get(2).get("gxm"));
        assertEquals("二等助学金", bean.get("jzxjdj"));
        Map<String, Object> student = (Map<String, Object>) bean.get("xsxx");
        // "hkxzm" is not edited here and is expected to be sent back as the server already held
        // it.
        assertEquals("2", student.get("hkxzm"));
        assertEquals("务农", student.get("jtzysrly"));
    }

    @Test
    public void anOverlongFamilySizeIsRefusedWithAWarning() {
        Activity form = XgFlow.openMenu(ZxjHomeActivity.class, "国家助学金");
        AppFlow.waitFor(() -> "李明".contentEquals(((TextView) form.findViewById(R.id.textview_xm)).getText()));
        ((EditText) form.findViewById(R.id.edittext_jtrk)).setText("99999999999");
        form.findViewById(R.id.button_apply).performClick();
        XgFlow.waitForToast("家庭人口不能为空");
    }
}

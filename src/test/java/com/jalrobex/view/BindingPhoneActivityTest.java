/*
 * Exercises the bind-phone screen opened from the me tab. It covers requesting a texted code, the
 * countdown shown on the request button, submitting the code, and the validation toasts. The tests
 * change the server's user record for one account through the live map returned by
 * PersonalInfoActivityTest.user. The before and after pair copies that map and refills it in
 * place. A code request shows up on the server as pendingMobile, which each test waits on before
 * it checks the countdown or submits.
 */
package com.jalrobex.view;

import static com.jalrobex.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.fragment.MeFragment;
import com.jalrobex.fragment.MeFragmentTest;
import com.jalrobex.view.common.PersonalInfoActivityTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {

    /**
     * This account's record already holds the number the second test tries as the "same number"
     * case.
     */
    private static final String ME = "20990000002";
    private Map<String, Object> record;
    private Map<String, Object> saved;

    @Before
    public void keepServerRecord() {
        record = PersonalInfoActivityTest.user(ME);
        saved = new HashMap<>(record);
    }

    @After
    public void restoreServerRecord() {
        record.clear();
        record.putAll(saved);
    }

    /**
     * Resetting first makes waitForToast return the toast this click raises, not an older one.
     */
    private static String toastAfterClick(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return AppFlow.waitForToast();
    }

    private static Activity openBinding(MeFragment me) throws Exception {
        me.getView().findViewById(R.id.ll_bind_phone).performClick();
        return AppFlow.next(me.getActivity());
    }

    @Test
    public void newNumberIsBoundWithTheTextedCode() throws Exception {
        MeFragment me = MeFragmentTest.openMeTab(ME);
        Activity binding = openBinding(me);
        assertEquals("修改绑定", text(binding, R.id.tv_title));
        ((EditText) binding.findViewById(R.id.et_input_phone_number)).setText("13912340002");
        binding.findViewById(R.id.tv_get_verification_code).performClick();
        AppFlow.waitFor(() -> "13912340002".equals(record.get("pendingMobile")));
        AppFlow.idleFor(1000);
        // One second after the request the button reads 299 seconds, so the countdown starts at
        // 300 and drops once per second.
        assertEquals("299秒", text(binding, R.id.tv_get_verification_code));
        ((EditText) binding.findViewById(R.id.et_input_verification_code)).setText("123456");
        // The test server accepts this code and rejects 000000, as the next test shows.
        assertEquals("绑定成功", toastAfterClick(binding, R.id.tv_submit));
        assertEquals("13912340002", record.get("mobile"));
        AppFlow.waitFor(binding::isFinishing);
        // After the screen closes, the me tab shows the new number and the bound state.
        AppFlow.waitFor(() -> "13912340002".equals(((TextView) me.getView().findViewById(R.id.tv_bind_phone)).getText().toString()));
        assertEquals("已绑定", ((TextView) me.getView().findViewById(R.id.tv_phone_state)).getText().toString());
    }

    @Test
    public void badNumberOrCodeShowsTheMessageAndBindsNothing() throws Exception {
        Activity binding = openBinding(MeFragmentTest.openMeTab(ME));
        EditText phone = (EditText) binding.findViewById(R.id.et_input_phone_number);
        // Checks run in this order: empty number, number equal to the bound one, then a malformed
        // one (seven digits).
        assertEquals("手机号码不能为空!", toastAfterClick(binding, R.id.tv_get_verification_code));
        phone.setText("13800000002");
        assertEquals("手机号码相同，无需再次绑定!", toastAfterClick(binding, R.id.tv_get_verification_code));
        phone.setText("1390000");
        assertEquals("手机号码非法!", toastAfterClick(binding, R.id.tv_get_verification_code));
        // A malformed number must not reach the server at all.
        assertTrue(AppFlow.SERVER.requests().stream().noneMatch(r -> r.contains("bindTelphone/1390000")));
        // An empty code is refused before any verify request.
        assertEquals("验证码不能为空!", toastAfterClick(binding, R.id.tv_submit));

        phone.setText("13912340002");
        binding.findViewById(R.id.tv_get_verification_code).performClick();
        AppFlow.waitFor(() -> "13912340002".equals(record.get("pendingMobile")));
        EditText code = (EditText) binding.findViewById(R.id.et_input_verification_code);
        code.setText("000000");
        assertEquals("验证失败，请您稍后重新验证!", toastAfterClick(binding, R.id.tv_submit));
        // A rejected code clears the code field and leaves submit clickable for a retry, and the
        // bound number stays unchanged.
        assertEquals("", code.getText().toString());
        assertTrue(binding.findViewById(R.id.tv_submit).isClickable());
        assertEquals("13800000002", record.get("mobile"));
    }

    @Test
    public void afterTheCountdownANewCodeCanBeSubmitted() throws Exception {
        Activity binding = openBinding(MeFragmentTest.openMeTab(ME));
        ((EditText) binding.findViewById(R.id.et_input_phone_number)).setText("13912340002");
        binding.findViewById(R.id.tv_get_verification_code).performClick();
        AppFlow.waitFor(() -> "13912340002".equals(record.get("pendingMobile")));
        // 301 seconds passes the 300-second countdown, so the request button works again and
        // submit is enabled for a new code.
        AppFlow.idleFor(301000);
        binding.findViewById(R.id.tv_get_verification_code).performClick();
        assertTrue(binding.findViewById(R.id.tv_submit).isEnabled());
    }
}

/*
 * Opens the campus-network screen the way the Discover grid does for a logged-in test account. It
 * then checks that the account details from the server are laid out in order, each label above its
 * value.
 */
package com.jalrobex.view.discover;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrobex.AppFlow;
import com.jalrobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolNetWorkActivityTest {

    @Test
    public void showsTheCampusNetworkAccountOfTheUser() throws Exception {
        Activity net = DiscoverFlow.openFromGrid("20990000001", SchoolNetWorkActivity.class, "校园网");
        // Waits until the package name field has text, a sign that the account reply has been
        // bound, before the whole screen text is read.
        AppFlow.waitFor(() -> AppFlow.text(net, R.id.tv_package_name).length() > 0);
        String shown = AppFlow.visibleText(net);
        assertTrue(shown, shown.startsWith("校园网\n用户名：\n李明\n姓名：\n李明\n账户余额：\n18.50 元\n套餐名称：\n学生包月套餐\n"
                + "计费说明：\n包月20元，不限时长\n本期开始时间：\n2016-04-01\n下次计费时间：\n2016-05-01\n"));
    }
}

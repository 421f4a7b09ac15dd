/*
 * Checks the group QR card end to end. A cloud group with two members is created and the app is
 * opened as one of them. Once the local database marks the group joined, the group info screen
 * opens the card. The card's name, id and member grid are checked, and the QR bitmap is decoded
 * back into its JSON invite payload. The more menu then shares the image through a chooser and
 * saves it as a file named after the group.
 */
package com.jalrobex.view.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrobex.AppFlow;
import com.jalrobex.GroupFlow;
import com.jalrobex.R;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.qr.code.QrCodeUtils;
import com.jalrobex.view.chat.GroudInfoActivity;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.kitsdk.db.GroupSqlManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeCardActivityTest {

    @Test
    public void theGroupCardShowsTheGroupsCodeAndIsSharedAndSaved() throws Exception {
        // An auto-join group with two member ids; the first is the account the app runs as.
        ECGroup g = GroupFlow.cloudGroup("数据结构学习群", ECGroup.Permission.AUTO_JOIN, "20990000001", "20990000002");
        GroupFlow.main("20990000001");
        // The info screen reads the group from the local database, so the join must be recorded
        // there first.
        AppFlow.waitFor(() -> GroupSqlManager.getJoinState(g.getGroupId()));
        Activity info = Robolectric.buildActivity(GroudInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroudInfoActivity.class).putExtra("GROUD_ID", g.getGroupId())).setup().get();
        // "(2)" is the member count, shown once the members have loaded.
        AppFlow.waitFor(() -> AppFlow.visibleText(info).contains("(2)") && AppFlow.visibleText(info).contains("数据结构学习群"));
        info.findViewById(R.id.rl_group_qr_code).performClick();
        Activity card = AppFlow.next(info);
        assertEquals(GroupQrCodeCardActivity.class, card.getClass());

        String shown = AppFlow.visibleText(card);
        assertTrue(shown, shown.contains("数据结构学习群") && shown.contains(g.getGroupId()));
        // One grid cell for each member.
        assertEquals(2, ((GridView) card.findViewById(R.id.gridview_group_member)).getAdapter().getCount());
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imageview_group_qr_code)).getDrawable())
                .getBitmap();
        // The bitmap is decoded back to its text, a JSON object whose action is an invite and
        // whose data is the group id.
        JSONObject payload = new JSONObject(QrCodeUtils.scanningQrCodeImage(code));
        assertEquals("inviteGroup", payload.getString("action"));
        assertEquals(g.getGroupId(), payload.getString("data"));

        card.findViewById(R.id.iv_more).performClick();
        GroupFlow.popup().findViewById(R.id.textview_share).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the image as a stream
        // Uri.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));

        card.findViewById(R.id.iv_more).performClick();
        GroupFlow.popup().findViewById(R.id.textview_save).performClick();
        // Polls the latest toast's text directly, with no reset, so any earlier toast with this
        // text would also pass.
        AppFlow.waitFor(() -> "已保存到手机".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the group, inside the QR directory, and must not be empty.
        assertTrue(new File(FilesUtils.getQrCodeDirect(card), "数据结构学习群.png").length() > 0);
    }
}

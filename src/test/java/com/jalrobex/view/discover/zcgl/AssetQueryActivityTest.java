/*
 * Exercises the asset query screen and the inventory screen. One test adds twelve assets for
 * 10000056 to the test server's data, pages through them with pull-up drags and opens one asset's
 * details dialog. The other starts the inventory screen with a scanned code and checks the asset
 * name and the success toast.
 */
package com.jalrobex.view.discover.zcgl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrobex.AppFlow;
import com.jalrobex.R;
import com.jalrobex.entity.TwoOrBarCodeBean;
import com.jalrobex.view.discover.DiscoverFlow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AssetQueryActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void myAssetsByPageAndTheDetailsOfOne() throws Exception {
        // Twelve rows split into pages as the assertions expect: the first load shows 10, one
        // pull-up adds the last 2, and the next pull-up finds nothing more.
        List<Object> mine = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("zcmc", "椅子" + i);
            a.put("zcbh", "ZC-ZQ-" + i);
            a.put("cfdd", "实验楼" + i);
            a.put("syr", "赵强");
            a.put("sybm", "航空工程学院");
            a.put("zcflzlmc", "家具");
            mine.add(a);
        }
        ((Map<String, Object>) AppFlow.SERVER.data("discover").get("assets")).put("10000056", mine);

        Activity screen = DiscoverFlow.openFromGrid("10000056", AssetQueryActivity.class, "资产查询");
        assertEquals("资产查询", AppFlow.text(screen, R.id.tv_title));
        ListView list = (ListView) screen.findViewById(R.id.listview_general);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 10);
        View pull = screen.findViewById(R.id.xrefreshview);
        // The list is scrolled to its last loaded row (index 9 of 10), given 100 ms to settle, and
        // then dragged to ask for the next page.
        list.setSelection(9);
        AppFlow.idleFor(100);
        DiscoverFlow.drag(pull, 350, 20);
        AppFlow.waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        AppFlow.idleFor(100);
        DiscoverFlow.drag(pull, 350, 20);
        // With all 12 rows loaded, a further drag gives the finished toast instead of more rows.
        assertEquals("数据加载完毕!", AppFlow.waitForToast());
        // No list request went out for 10000055, so the pages came only from the account the
        // screen was opened as.
        assertEquals(0, DiscoverFlow.requests("getZcxxList/10000055/"));

        // The dialog for row 0 shows 椅子12, so the list shows the seeded entries in the reverse of
        // the order they were added.
        list.performItemClick(null, 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("椅子12", ((TextView) details.findViewById(R.id.tv_zcmc)).getText().toString());
        assertEquals("赵强", ((TextView) details.findViewById(R.id.tv_bgr)).getText().toString());
    }

    @Test
    public void scannedAssetIsCheckedAndShown() throws Exception {
        AppFlow.savedLogin("10000055", AppFlow.SERVER.issueToken("10000055"));
        TwoOrBarCodeBean scan = new TwoOrBarCodeBean();
        scan.setResult("ZC2016000002");
        scan.setBarcodeFormat("CODE_128");
        // The scan goes in as the "result" extra, after savedLogin has stored a login with a
        // server-issued token for 10000055.
        Activity check = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), AssetInventoryActivity.class).putExtra("result", scan));
        AppFlow.waitFor(() -> AppFlow.text(check, R.id.tv_zcmc).length() > 0);
        assertEquals("激光打印机", AppFlow.text(check, R.id.tv_zcmc));
        assertEquals("盘点成功", AppFlow.waitForToast());
    }
}

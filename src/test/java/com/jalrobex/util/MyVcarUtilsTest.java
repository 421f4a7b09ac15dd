/*
 * Checks that the own icon is downloaded again only when the server's icon version changes. The
 * Before method takes the server's live record for the account and copies it, and the test changes
 * that record in place. The After method restores its contents, so the server keeps the same map
 * object. Each main-screen start waits for a fresh card request, then idles so any icon download
 * can finish.
 */
package com.jalrobex.util;

import static org.junit.Assert.assertEquals;

import com.jalrobex.AppFlow;
import com.jalrobex.MainActivity;
import com.jalrobex.storage.VCardSqlManager;
import com.jalrobex.view.common.PersonalInfoActivityTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyVcarUtilsTest {

    private static final String ME = "20990000001";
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

    private static long count(String path) {
        return AppFlow.SERVER.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** Starts the main screen and waits until it has read the own card from the server. */
    private static void startMain() {
        // Counts card requests before opening, so the wait needs one more request than that count.
        long cards = count("/vcard/" + ME);
        AppFlow.open(MainActivity.class);
        AppFlow.waitFor(() -> count("/vcard/" + ME) > cards);
        // The icon download follows the card read, so this gives it time to be logged before
        // counts are compared.
        AppFlow.idleFor(1000);
    }

    @Test
    public void ownIconIsFetchedOnlyWhenItsVersionOnTheServerChanges() {
        String icons = "/userIcon/" + ME + "/";
        // The ? after the version keeps a later version such as 12 from being counted as version
        // 1.
        long first = count(icons + "1?");
        long second = count(icons + "2?");
        AppFlow.savedLogin(ME, AppFlow.SERVER.issueToken(ME));
        startMain();
        AppFlow.waitFor(() -> count(icons + "1?") == first + 1);
        long fetched = count(icons);

        // Started with the version unchanged, so no icon download is expected.
        startMain();
        record.put("iconversion", 2);
        startMain();
        AppFlow.waitFor(() -> count(icons + "2?") == second + 1);
        AppFlow.idleFor(500);
        // Three starts, yet exactly one new icon download overall: the one for version 2. The
        // unchanged second start adds none.
        assertEquals(fetched + 1, count(icons));
        assertEquals(2, VCardSqlManager.getInstance().getVCard(ME).getIconversion());
    }
}

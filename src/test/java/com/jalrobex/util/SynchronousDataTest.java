/*
 * Robolectric tests of contact sync between the fake server and the local card store. The test
 * edits the server's user maps in place and runs the sync again. It then checks that the list, the
 * local cards and the icon files follow the changes. Another test checks that a card stored while
 * another account was signed in still appears among a friend's contacts.
 */
package com.jalrobex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.jalrobex.AppFlow;
import com.jalrobex.fragment.ContactFragmentTest;
import com.jalrobex.storage.VCardSqlManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronousDataTest {

    private final Runnable restore = ContactFragmentTest.keepServerUsers();

    @After
    public void restoreServer() {
        restore.run();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> serverUser(String uid) {
        // Returns the server's own map, so changes made to it are seen by later requests; a
        // missing uid fails the test with that uid.
        for (Map<String, Object> u : (List<Map<String, Object>>) AppFlow.SERVER.data("users").get("users")) {
            if (uid.equals(u.get("uid"))) {
                return u;
            }
        }
        throw new AssertionError(uid);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLaterSyncAddsNewFriendsDropsDeletedOnesAndStoresNewIcons() throws Exception {
        ListView contacts = ContactFragmentTest.contacts("20990000001");
        // Waits for the first sync to finish before changing the server, so the second sync is the
        // only one that sees the changes.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).size() == 2);

        // Meanwhile on the server: 王芳 is no longer a friend, 赵强 is a new one with a remark, 张华 has a new icon.
        List<Map<String, Object>> friends = (List<Map<String, Object>>) serverUser("20990000001").get("friends");
        friends.removeIf(f -> "20990000002".equals(f.get("id")));
        // Copied into a LinkedHashMap because the map from Map.of would reject any later write to
        // the new friend entry.
        friends.add(new java.util.LinkedHashMap<>(Map.of("id", "10000056", "remarkname", "赵主任")));
        byte[] icon = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        serverUser("10000055").put("icon", Base64.getEncoder().encodeToString(icon));
        // The icon version is raised as well, since a new icon is only taken up together with a
        // changed version.
        serverUser("10000055").put("iconversion", 3);

        ContactFragmentTest.runSync(ContactFragmentTest.syncIntent);
        // The dropped friend disappears and the new friend shows under the remark name set on the
        // server.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).equals(List.of("Z|张老师", "赵主任")));
        String iconPath = VCardSqlManager.getInstance().getVCard("10000055").getPhoto();
        // The new icon must be written as-is to the file at the card's photo path.
        assertArrayEquals(icon, Files.readAllBytes(Paths.get(iconPath)));
        assertEquals(3, VCardSqlManager.getInstance().getVCard("10000055").getIconversion());
        // The dropped friend's card must be removed from the local store, not just hidden from the
        // list.
        assertEquals(null, VCardSqlManager.getInstance().getVCard("20990000002"));
    }

    @Test
    public void aFriendWhoseCardAnotherAccountStoredIsListed() {
        // Signing in as this account first stores the other account's card locally.
        ListView first = ContactFragmentTest.contacts("20990000002");
        AppFlow.waitFor(() -> ContactFragmentTest.rows(first).size() == 1);
        ListView contacts = ContactFragmentTest.contacts("10000055");
        // The second account then lists that friend, whose card is already stored, as its one
        // contact.
        AppFlow.waitFor(() -> ContactFragmentTest.rows(contacts).equals(List.of("L|李明同学")));
    }
}

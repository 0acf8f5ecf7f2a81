/*
 * Checks AddtoGroupPage with CreateGroupActivityTest's helpers: after a group is registered by
 * another user, a join with an unmatched name is refused, and a join with the real name opens the
 * map with two members, the owner and Bob.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddtoGroupPageTest {

    /** An unknown group is refused with the server's message; an existing one is joined. */
    @Test
    public void joinsExistingGroupOnly() throws Exception {
        // The nanoTime suffix gives each run a fresh group name.
        String group = "Climbers " + System.nanoTime();
        CreateGroupActivityTest.existing(group);
        AddtoGroupPage a = CreateGroupActivityTest.open(AddtoGroupPage.class, "Bob", "bob@example.org");
        CreateGroupActivityTest.submit(a, group + " unknown");
        CreateGroupActivityTest.assertRefused(a, "Group not found");
        CreateGroupActivityTest.submit(a, group);
        assertEquals(2, CreateGroupActivityTest.assertOnMap(a, group, "Bob", "bob@example.org").getMembers().size());
    }
}

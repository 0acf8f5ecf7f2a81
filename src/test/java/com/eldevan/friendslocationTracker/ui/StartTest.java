/*
 * Robolectric test that starts the app through AppHost and checks which activity a fresh install
 * lands on and that its texts include the policy heading.
 */
package com.eldevan.friendslocationTracker.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldevan.friendslocationTracker.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner lets the activities run on the JVM without a device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Nothing accepted or stored yet: the launcher's splash hands over to the privacy screen. */
    @Test
    public void freshInstallOpensPrivacyScreen() throws Exception {
        Activity screen = AppHost.launch(null);
        assertTrue(screen instanceof MyPrivacyActivity);
        assertTrue(AppHost.texts(screen).contains("Privacy Policy."));
    }
}

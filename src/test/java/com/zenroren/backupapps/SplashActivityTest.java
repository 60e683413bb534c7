/*
 * Covers both ways the splash gets storage access. From API 30 it uses the all-files-access
 * settings screen; below API 30 it uses the runtime storage permissions with request code 112.
 * Each path checks both a refusal and an already-held grant. SDK_INT is changed through
 * reflection, so it is restored after every test.
 */
package com.zenroren.backupapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The two permissions the splash requests below API 30, in the order it requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Captured when the test instance is created, before any test changes it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void allFilesAccessScreenDecidesFromApi30() {
        // Access granted on the settings screen: LaunchTest.
        ShadowEnvironment.addExternalDir("storage");
        // Access is refused, so the splash must open the settings screen.
        TestApps.setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings screen returns with access still refused.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Three seconds are long enough for any delayed start to have run, so a missing Home start
        // shows that none was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("All Permissions are require to use this App", ShadowToast.getTextOfLatestToast());
        assertNull(TestApps.startedHome(refused));
        assertFalse(refused.isFinishing());

        TestApps.setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        long startedAt = SystemClock.uptimeMillis();
        // Access is already held, so the splash skips the settings screen and posts the delayed
        // start during setup.
        SplashActivity held = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApps.assertOpensHomeThreeSecondsAfter(startedAt, held);
    }

    @Test
    public void storagePermissionsDecideBelowApi30() {
        // Forces the runtime-permission path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        SplashActivity asking = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(112, shadowOf(asking).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        asking.onRequestPermissionsResult(112, STORAGE, new int[] {-1, -1});
        assertEquals("The app was not allowed to read your store.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty grant array, as for an interrupted request, counts as a denial too.
        asking.onRequestPermissionsResult(112, STORAGE, new int[0]);
        assertEquals("The app was not allowed to read your store.", ShadowToast.getTextOfLatestToast());
        assertNull(TestApps.startedHome(asking));
        // Granting both permissions starts Home immediately, without the 3 s delay.
        asking.onRequestPermissionsResult(112, STORAGE, new int[] {0, 0});
        assertNotNull(TestApps.startedHome(asking));
        assertTrue(asking.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        long startedAt = SystemClock.uptimeMillis();
        SplashActivity held = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the permissions already held, none is requested and the delayed start applies.
        assertNull(shadowOf(held).getLastRequestedPermission());
        TestApps.assertOpensHomeThreeSecondsAfter(startedAt, held);
    }
}

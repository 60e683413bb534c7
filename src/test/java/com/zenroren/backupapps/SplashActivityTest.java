package com.zenroren.backupapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.zenroren.backupapps.Activities.HomeActivity;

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
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Takes the activities that the splash has started so far: true when HomeActivity is one. */
    private static boolean startedHome(SplashActivity splash) {
        boolean home = false;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            home |= next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return home;
    }

    /** Layout frames move the clock on, so the 3 s count from when the delay was posted. */
    private static void assertOpensHomeThreeSecondsAfter(long postedAt, SplashActivity splash) {
        waitMillis(postedAt + 2999 - SystemClock.uptimeMillis());
        assertFalse(startedHome(splash));
        waitMillis(1);
        assertTrue(startedHome(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allFilesAccessScreenDecidesFromApi30() {
        ShadowEnvironment.addExternalDir("storage");
        TestApps.setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent settings = shadowOf(granted).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:" + RuntimeEnvironment.getApplication().getPackageName()), settings.getData());
        TestApps.setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        long returnedAt = SystemClock.uptimeMillis();
        shadowOf(granted).receiveResult(settings, Activity.RESULT_OK, null);
        assertOpensHomeThreeSecondsAfter(returnedAt, granted);

        TestApps.setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitMillis(3000);
        assertEquals("All Permissions are require to use this App", ShadowToast.getTextOfLatestToast());
        assertFalse(startedHome(refused));
        assertFalse(refused.isFinishing());

        TestApps.setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        long startedAt = SystemClock.uptimeMillis();
        SplashActivity held = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpensHomeThreeSecondsAfter(startedAt, held);
    }

    @Test
    public void storagePermissionsDecideBelowApi30() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        SplashActivity asking = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(112, shadowOf(asking).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        asking.onRequestPermissionsResult(112, STORAGE, new int[] {-1, -1});
        assertEquals("The app was not allowed to read your store.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        asking.onRequestPermissionsResult(112, STORAGE, new int[0]);
        assertEquals("The app was not allowed to read your store.", ShadowToast.getTextOfLatestToast());
        assertFalse(startedHome(asking));
        asking.onRequestPermissionsResult(112, STORAGE, new int[] {0, 0});
        assertTrue(startedHome(asking));
        assertTrue(asking.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        long startedAt = SystemClock.uptimeMillis();
        SplashActivity held = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(held).getLastRequestedPermission());
        assertOpensHomeThreeSecondsAfter(startedAt, held);
    }
}

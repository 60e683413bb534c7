/*
 * Starts the app the way the launcher does and follows it to Home. All-files access is refused at
 * first, so the splash opens the settings screen for this package. Access is granted before the
 * result comes back, because the splash checks the live access state, not the result code. Home
 * must then open exactly 3 s after the return and list the installed apps.
 */
package com.zenroren.backupapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.zenroren.backupapps.Activities.HomeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app from its launcher, grants all-files access on the settings screen and prints what Home lists. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherLeadsToHomeListingInstalledApps() throws Exception {
        TestApps.install("Notes", "com.example.notes", 0, new byte[] {1, 2, 3});
        TestApps.install("Camera", "com.example.camera", 0, new byte[] {4, 5});
        // Registers an external storage directory for the splash and Home to use.
        ShadowEnvironment.addExternalDir("storage");
        TestApps.setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The launcher class comes from the package's launch intent, so the test follows whatever
        // activity the manifest starts.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The settings screen is opened for this package, as the data URI below shows.
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:" + packageName), settings.getData());
        TestApps.setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The time is taken before the result is delivered, because the delay is posted while that
        // result is handled.
        long returnedAt = SystemClock.uptimeMillis();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);

        Intent home = TestApps.assertOpensHomeThreeSecondsAfter(returnedAt, splash);
        // Home is built from the very intent the splash started.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = TestApps.listedLabels(activity.findViewById(R.id.recyclerviewer_apps));
        System.out.println("Home lists: " + labels);
        // The two installed apps are listed after the app itself, by label.
        assertEquals(Arrays.asList("Backup Apps", "Camera", "Notes"), labels);
    }
}

/*
 * Shared test helpers. install() writes the given bytes to a temporary APK file and registers a
 * package whose source dirs point at it, so a backup copies exactly those bytes. The other helpers
 * set all-files access through AppOpsManager, pick the HomeActivity start out of an activity's
 * started intents, check the 3 s splash delay to the millisecond, and read the labels of the rows
 * the grid has laid out.
 */
package com.zenroren.backupapps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroren.backupapps.Activities.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Installs apps with an APK file on the package manager, follows the splash into Home and reads what Home lists. */
final class TestApps {
    private TestApps() {
    }

    static PackageInfo install(String label, String packageName, int flags, byte[] apk) throws IOException {
        // The temporary file is removed when the JVM exits.
        File file = File.createTempFile(packageName, ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // A non-localized label gives the app a name without any resources.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        // Both source dirs name the same file, so either one yields the same bytes.
        packageInfo.applicationInfo.publicSourceDir = file.getPath();
        packageInfo.applicationInfo.sourceDir = file.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        return packageInfo;
    }

    /** Sets whether the app holds all-files access, as the settings screen would. */
    static void setAllFilesAccess(int mode) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    /** Takes the activities started so far: the HomeActivity intent among them, or null. */
    static Intent startedHome(Activity activity) {
        Intent home = null;
        // Drains the queue of started activities, so a later call only sees newer starts; if Home
        // was started more than once, the last start is returned.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                home = next;
            }
        }
        return home;
    }

    /** Layout frames move the clock on, so the 3 s count from when the delay was posted. */
    static Intent assertOpensHomeThreeSecondsAfter(long postedAt, Activity splash) {
        // Idles to 1 ms before the deadline. For example, posted at 1000 with the clock at 1200,
        // it idles 2799 ms to 3999, where Home must not have started yet; the next 1 ms reaches
        // 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(postedAt + 2999 - SystemClock.uptimeMillis()));
        assertNull(startedHome(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent home = startedHome(splash);
        assertNotNull(home);
        assertTrue(splash.isFinishing());
        return home;
    }

    static List<String> listedLabels(RecyclerView recycler) {
        // A fixed measure and layout make the grid create its rows; only rows that are laid out
        // are read, so labels past the 1920 px height would not be listed.
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            android.widget.TextView name = recycler.getChildAt(i).findViewById(R.id.app_name);
            labels.add(name.getText().toString());
        }
        return labels;
    }
}

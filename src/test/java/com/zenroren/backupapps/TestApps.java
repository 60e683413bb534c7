package com.zenroren.backupapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Installs apps with an APK file on the package manager, and reads what Home lists. */
final class TestApps {
    private TestApps() {
    }

    static PackageInfo install(String label, String packageName, int flags, byte[] apk) throws IOException {
        File file = File.createTempFile(packageName, ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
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

    static List<String> listedLabels(RecyclerView recycler) {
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

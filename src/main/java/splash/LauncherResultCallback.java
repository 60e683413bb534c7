/*
 * Handles the return from the settings screen by reading the current all-files-access state and
 * ignoring the returned result. A user who grants access and then backs out still goes on to Home.
 */
package splash;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenroren.backupapps.SplashActivity;

/**
 * Receives the return from the all-files-access settings screen: with access now held the splash
 * goes on to HomeActivity after 3000 ms, without it a toast tells the user and the splash stays.
 */
public final class LauncherResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SplashActivity activity;

    public LauncherResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (Environment.isExternalStorageManager()) {
            // The task is posted on the main looper, so it runs on the UI thread and uses the
            // activity 3000 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new AccessGrantedDelayTask(activity, SplashActivity.DEFAULT_CODE), 3000L);
        } else {
            // Nothing is asked again here; the splash stays open with no further request pending.
            Toast.makeText(activity.getApplicationContext(), "All Permissions are require to use this App", Toast.LENGTH_SHORT).show();
        }
    }
}

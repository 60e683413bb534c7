/*
 * Runnable that moves from the splash to the home screen. It starts HomeActivity with an explicit
 * intent, then finishes the splash so that Back does not lead to it again.
 */
package splash;

import android.content.Intent;

import com.zenroren.backupapps.Activities.HomeActivity;
import com.zenroren.backupapps.SplashActivity;

/**
 * Posted with a 3000 ms delay once storage access is held: opens HomeActivity and finishes the
 * splash, as a granted permission request does.
 */
public final class AccessGrantedDelayTask implements Runnable {
    public final SplashActivity activity;

    public AccessGrantedDelayTask(SplashActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity.getApplicationContext(), HomeActivity.class));
        activity.finish();
    }
}

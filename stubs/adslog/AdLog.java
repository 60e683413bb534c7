// Stand-in for the Google Mobile Ads SDK's logger, which no registry here serves: writes to android.util.Log.
package adslog;

import android.util.Log;

/**
 * Every message goes out at error level under the tag Ads.
 */
public final class AdLog {
    private AdLog() {
    }

    public static void log(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

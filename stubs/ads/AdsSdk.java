// Stand-in for the Google Mobile Ads SDK's initialisation, which no registry here serves.
// It only calls the listener back; no ad service is contacted.
package ads;

import android.content.Context;

/**
 * The context is ignored and the listener runs before initialize returns.
 */
public final class AdsSdk {
    public interface InitListener {
        void onInitialized();
    }

    private AdsSdk() {
    }

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized();
    }
}

// Stand-in for the Google Mobile Ads SDK's proxy that carries video lifecycle callbacks to the
// remote controller, which no registry here serves. It wraps the callbacks.
package adsclient;

import com.google.android.gms.ads.c_2;

/**
 * It only holds the callbacks and forwards no calls.
 */
public final class LifecycleCallbacksProxy {
    public final c_2.a_2 callbacks;

    public LifecycleCallbacksProxy(c_2.a_2 callbacks) {
        this.callbacks = callbacks;
    }
}

/*
 * A single stateless listener shared by every caller. Its completion hook does nothing, so
 * initialization order never depends on it.
 */
package splash;

import ads.AdsSdk;

/** The listener that the splash and Home hand to AdsSdk.initialize; nothing waits on it. */
public final class AdsInitListener implements AdsSdk.InitListener {
    public static final AdsInitListener INSTANCE = new AdsInitListener();

    @Override
    public void onInitialized() {
    }
}

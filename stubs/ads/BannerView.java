// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves.
// It keeps the unit id, size and request that it is given; no ad is fetched or shown.
package ads;

import android.content.Context;
import android.view.View;

/**
 * No drawing is overridden, so it renders as an empty View.
 */
public final class BannerView extends View {
    private String adUnitId;
    private BannerSize adSize;
    private LoadRequest request;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    // Loads an ad for the request: here it is only kept.
    public void a(LoadRequest request) {
        this.request = request;
    }
}

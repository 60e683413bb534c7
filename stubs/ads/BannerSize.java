// Stand-in for the Google Mobile Ads SDK's adaptive banner size, which no registry here serves.
package ads;

import android.content.Context;

/**
 * Only the width is kept; the context is ignored.
 */
public final class BannerSize {
    public final int widthDp;

    private BannerSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(widthDp);
    }
}

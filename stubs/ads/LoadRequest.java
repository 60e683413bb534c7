// Stand-in for the Google Mobile Ads SDK's ad request and its builder, which no registry here serves.
package ads;

/**
 * The request shares its builder's Params object instead of copying it.
 */
public final class LoadRequest {
    public final Params params;

    public LoadRequest(Builder builder) {
        this.params = builder.params;
    }

    public static final class Params {
        public String tag;
    }

    public static final class Builder {
        public final Params params = new Params();
    }
}

package app.connect;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;

public final class AvailabilityResolver {
    public final SparseIntArray versionCache;
    public GoogleApiAvailabilityLight apiAvailability;

    public AvailabilityResolver(GoogleApiAvailabilityLight api) {
        versionCache = new SparseIntArray();
        if (api == null) {
            throw new NullPointerException("null reference");
        }

        apiAvailability = api;
    }

    /**
     * Resolves the availability status of a client, caching the result per minimum version.
     * @param context Runtime context used for lookup.
     * @param feature The client whose availability shall be resolved.
     * @return The status code for the client's minimum version, or 0 if no check is required.
     */
    public final int resolveAvailability(Context context, Api.Client feature) {
        if (context == null) {
            throw new NullPointerException("null reference");
        } else if (feature == null) {
            throw new NullPointerException("null reference");
        }

        if (!feature.requiresGooglePlayServices()) {
            return 0;
        }

        int minVersion = feature.getMinApkVersion();
        // -1 marks a miss, so a stored result of -1 is asked for again on the next call.
        int result = versionCache.get(minVersion, -1);
        if (result == -1) {
            // A cached status of 0 for any higher version is reused for this one.
            for (int i = 0; i < versionCache.size(); ++i) {
                int key = versionCache.keyAt(i);
                // E.g. cache {20: 0}, minVersion 15: returns 0 with no service call and stores
                // {15: 0}.
                if (key > minVersion && versionCache.get(key) == 0) {
                    result = 0;
                    break;
                }
            }

            // Nothing usable in the cache, so ask the availability service.
            if (result == -1) {
                result = apiAvailability.isGooglePlayServicesAvailable(context, minVersion);
            }

            // Every result is stored, nonzero ones too, so each version is resolved at most once
            // unless its result is -1.
            versionCache.put(minVersion, result);
        }
        return result;
    }
}

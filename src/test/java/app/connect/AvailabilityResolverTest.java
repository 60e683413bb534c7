/*
 * Tests AvailabilityResolver. A client that does not need Play services gets 0 and leaves
 * versionCache empty. One that does need them gets the availability answer for its minimum
 * version, and that answer is cached, so later device changes do not alter it. A cached 0 for a
 * higher version answers a lower one, and a null context or client throws.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityResolverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AvailabilityResolver resolver = new AvailabilityResolver(GoogleApiAvailabilityLight.getInstance());

    /** A client as a caller hands it in: only these two calls are made on it. */
    private static Api.Client client(boolean needsPlayServices, int minVersion) {
        // Any method other than requiresGooglePlayServices returns minVersion, so the resolver
        // sees that number as the client's minimum version.
        return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[] {Api.Client.class},
                (proxy, method, args) -> method.getName().equals("requiresGooglePlayServices") ? (Object) needsPlayServices : (Object) minVersion);
    }

    @Test
    public void cachesTheServiceAnswerPerMinimumVersion() {
        assertEquals(0, resolver.resolveAvailability(context, client(false, 100)));
        assertEquals(0, resolver.versionCache.size());

        int answer = resolver.resolveAvailability(context, client(true, 100));
        // The first answer matches a direct query to GoogleApiAvailabilityLight for version 100.
        assertEquals(GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, 100), answer);
        // Installing the store package changes the live answer, so the equal result on the next
        // call can only come from the cache.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(playStore);
        assertNotEquals(answer, GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, 100));
        assertEquals(answer, resolver.resolveAvailability(context, client(true, 100)));
        assertEquals(answer, resolver.versionCache.get(100));
    }

    @Test
    public void zeroForAHigherVersionAnswersALowerOne() {
        // A 0 seeded for version 200 must serve a request for version 150 without querying the
        // device.
        resolver.versionCache.put(200, 0);
        assertEquals(0, resolver.resolveAvailability(context, client(true, 150)));
        // The lower version is cached as well; -1 is the default returned when the key is absent.
        assertEquals(0, resolver.versionCache.get(150, -1));
    }

    @Test
    public void nullContextOrClientIsRefused() {
        // Both null arguments fail with the same message.
        assertEquals("null reference", assertThrows(NullPointerException.class, () -> resolver.resolveAvailability(null, client(true, 1))).getMessage());
        assertEquals("null reference", assertThrows(NullPointerException.class, () -> resolver.resolveAvailability(context, null)).getMessage());
    }
}

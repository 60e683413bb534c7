/*
 * Sends a remote service's post-init result to the client's handler f as message 1, with the
 * connection id as arg1, -1 as arg2, and an l_2 built from the client, status, binder and bundle
 * as obj.
 */
package app.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.l_2;

public final class PostInitCallback extends GmsCallbacksBinder {
    public a_2 client;
    public final int connectionId;

    public PostInitCallback(a_2 client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    // Forwards the result to the client's handler once, then drops the client reference.
    public final void onPostInitComplete(int statusCode, IBinder iBinder, Bundle bundle) {
        // A second call finds client already null and throws here, before any message is posted.
        Preconditions.checkNotNull(this.client, "onPostInitComplete can be called only once per call to getRemoteService");
        a_2 client = this.client;
        int connectionId = this.connectionId;
        Handler handler = client.f;
        handler.sendMessage(handler.obtainMessage(1, connectionId, -1, new l_2(client, statusCode, iBinder, bundle)));
        this.client = null;
    }
}

// Stand-in for the Play services post-init result, package-private in the served jars: what the
// client's handler receives as message 1.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.IBinder;

public final class l_2 {
    public final a_2 client;
    public final int statusCode;
    public final IBinder binder;
    public final Bundle bundle;

    public l_2(a_2 client, int statusCode, IBinder binder, Bundle bundle) {
        this.client = client;
        this.statusCode = statusCode;
        this.binder = binder;
        this.bundle = bundle;
    }
}

// Stand-in for the Play services client whose internals the served jars keep package-private:
// the client that a remote service's post-init result is handed to, through its handler f.
package com.google.android.gms.common.internal;

import android.os.Handler;

public class a_2 {
    public Handler f;
}

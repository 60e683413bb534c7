// Stand-in for the Google Mobile Ads SDK's remote video controller, which no registry here serves.
// The ads SDK hands one in; this names the call that is made on it.
package adsclient;

import android.os.RemoteException;

public interface VideoControllerRemote {
    void setLifecycleCallbacks(LifecycleCallbacksProxy callbacks) throws RemoteException;
}

package app.connect;

import android.os.Binder;

/** The callbacks binder that Play services calls once a remote service is bound. */
public class GmsCallbacksBinder extends Binder {
}

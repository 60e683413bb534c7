/*
 * Pairs one remote video controller with one callbacks object, whichever arrives first, under a
 * single shared monitor. Setting callbacks stores them and, if a controller is already present,
 * wraps them in a proxy and registers them remotely. Storing a controller replays any callbacks
 * set earlier, and remote failures are logged rather than thrown.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import adsclient.LifecycleCallbacksProxy;
import adsclient.VideoControllerRemote;

import adslog.AdLog;

import javax.annotation.concurrent.GuardedBy;

public final class c_2 {
    /**
     * Monitor for both c and b; each read and write of them in this class happens inside
     * synchronized on it.
     */
    public final Object a = new Object();

    @GuardedBy("lock")
    public a_2 c;

    @GuardedBy("lock")
    public VideoControllerRemote b;

    /**
     * Default no-op hooks, so a subclass overrides only the ones it needs.
     */
    public static abstract class a_2 {
        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }

    public void a(@RecentlyNonNull a_2 videoLifecycleCallbacks) {
        synchronized (a) {
            this.c = videoLifecycleCallbacks;
            VideoControllerRemote controller = this.b;
            if (controller != null) {
                try {
                    controller.setLifecycleCallbacks(new LifecycleCallbacksProxy(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    // The failure is swallowed and the callbacks stay stored in c.
                    AdLog.log("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    // Stores the controller and forwards any callbacks that were set before it arrived.
    public final void b(VideoControllerRemote controller) {
        synchronized (a) {
            this.b = controller;
            if (this.c != null) {
                // Re-enters the same monitor, which is legal because Java monitors are reentrant.
                a(this.c);
            }
        }
    }
}

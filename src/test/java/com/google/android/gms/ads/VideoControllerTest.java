/*
 * Tests c_2's callback hand-off. Callbacks set with a() before a remote controller arrives through
 * b() are delivered, wrapped in a LifecycleCallbacksProxy, when it arrives; callbacks set later
 * are delivered at once. When the remote controller throws RemoteException, the failure is logged
 * and the callbacks are still kept in c.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import adsclient.LifecycleCallbacksProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {
    @Test
    public void callbacksReachTheRemoteControllerWheneverItArrives() {
        c_2 controller = new c_2();
        c_2.a_2 early = new c_2.a_2() {};
        List<LifecycleCallbacksProxy> received = new ArrayList<>();
        controller.a(early);
        assertTrue(received.isEmpty());
        // The list's add method serves as the remote controller, recording each proxy it is
        // handed.
        controller.b(received::add);
        assertSame(early, received.get(0).callbacks);

        c_2.a_2 late = new c_2.a_2() {};
        controller.a(late);
        assertEquals(2, received.size());
        assertSame(late, received.get(1).callbacks);
    }

    @Test
    public void aFailingControllerIsLoggedAndTheCallbacksStay() {
        c_2 controller = new c_2();
        controller.b(proxy -> {
            throw new RemoteException();
        });
        c_2.a_2 callbacks = new c_2.a_2() {};
        controller.a(callbacks);
        assertSame(callbacks, controller.c);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.equals("Unable to call setVideoLifecycleCallbacks on video controller.") && log.throwable instanceof RemoteException));
    }
}

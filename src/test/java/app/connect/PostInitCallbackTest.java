/*
 * Checks that PostInitCallback sends its result to the client's handler f as one message: what 1,
 * arg1 the id given at construction, arg2 -1, and obj an l_2 that carries the client, status code,
 * binder and bundle. After sending, the callback clears its client, so a second call throws with
 * the once-only message and sends nothing.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.internal.a_2;
import com.google.android.gms.common.internal.l_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostInitCallbackTest {
    @Test
    public void sendsTheResultToTheClientOnce() {
        List<Message> received = new ArrayList<>();
        a_2 client = new a_2();
        client.f = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(message));
            }
        };
        PostInitCallback callback = new PostInitCallback(client, 7);
        Binder binder = new Binder();
        Bundle bundle = new Bundle();
        callback.onPostInitComplete(3, binder, bundle);
        // Runs the main looper so the posted message reaches the handler.
        shadowOf(Looper.getMainLooper()).idle();

        Message message = received.get(0);
        assertEquals(1, message.what);
        assertEquals(7, message.arg1);
        assertEquals(-1, message.arg2);
        l_2 result = (l_2) message.obj;
        assertSame(client, result.client);
        assertEquals(3, result.statusCode);
        assertSame(binder, result.binder);
        assertSame(bundle, result.bundle);
        assertNull(callback.client);

        NullPointerException again = assertThrows(NullPointerException.class, () -> callback.onPostInitComplete(0, binder, bundle));
        assertEquals("onPostInitComplete can be called only once per call to getRemoteService", again.getMessage());
        assertEquals(1, received.size());
    }
}

/*
 * Receives progress messages on the main looper and forwards them to a weakly held listener.
 */
package sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import sdk.request.ProgressListener;

public final class ProgressHandler extends Handler {

    public final WeakReference<com.meizu.cloud.pushsdk.c.d.a_2> listener;

    public ProgressHandler(ProgressListener request) {
        super(Looper.getMainLooper());
        listener = new WeakReference<>(request);
    }

    @Override
    public final void handleMessage(Message msg) {
        com.meizu.cloud.pushsdk.c.d.a_2 queryListener = listener.get();
        // Only what == 1 is handled. Fields a and b of the object that ProgressSink builds from
        // bytes written and content length are passed on. The update is dropped if the listener
        // has been garbage-collected.
        if (msg.what == 1) {
            if (queryListener != null) {
                com.meizu.cloud.pushsdk.c.f.a_2 x = (com.meizu.cloud.pushsdk.c.f.a_2) msg.obj;
                queryListener.a(x.a, x.b);
            }
        } else {
            super.handleMessage(msg);
        }
    }
}

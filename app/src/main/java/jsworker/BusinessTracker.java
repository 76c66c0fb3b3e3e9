package jsworker;

import android.os.Handler;

import com.alipay.mobile.jsengine.v8.V8;

/**
 * The Java side of a worker's Java-JS bridge: bound to the worker's runtime and to the handler of
 * the worker thread, on which calls coming back from Java are posted. {@link #a()} unbinds it
 * before the runtime is released.
 */
public final class BusinessTracker {

    private V8 runtime;

    private Handler handler;

    public BusinessTracker(V8 runtime, Handler handler) {
        this.runtime = runtime;
        this.handler = handler;
    }

    /** Releases the bridge: pending posts are dropped and the runtime is no longer referenced. */
    public void a() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
        handler = null;
        runtime = null;
    }
}

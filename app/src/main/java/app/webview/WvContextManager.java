package app.webview;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The web page whose bridge call is running now (its context), for the album and camera bridges
 * that open screens over it; held weakly.
 */
public final class WvContextManager {
    private static final WvContextManager INSTANCE = new WvContextManager();

    private volatile WeakReference<Context> current = new WeakReference<>(null);

    private WvContextManager() {
    }

    public static WvContextManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentContext(Context context) {
        current = new WeakReference<>(context);
    }

    public Context getCurrentContext() {
        return current.get();
    }
}

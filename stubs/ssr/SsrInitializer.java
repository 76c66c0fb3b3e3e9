// Stand-in for the server-side-rendering (SSR) network SDK's initializer under a renamed package: init()
// keeps the application context. There is no SSR service here, so nothing else is set up.
package ssr;

import android.content.Context;

public class SsrInitializer {
    private static final SsrInitializer INSTANCE = new SsrInitializer();
    private volatile Context context;

    public static SsrInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}

// Stand-in for the PrefetchX SDK class com.alibaba.android.prefetchx.PrefetchX: the singleton that is handed the
// application and prepared at launch. No prefetch rules are served here, so preparing prefetches nothing.
package com.alibaba.android.prefetchx;

import android.app.Application;

public class PrefetchX {
    private static final PrefetchX INSTANCE = new PrefetchX();

    private Application application;

    public static PrefetchX getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void prepare() {
    }
}

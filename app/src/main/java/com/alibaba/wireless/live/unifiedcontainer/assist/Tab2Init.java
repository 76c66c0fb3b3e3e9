/*
 * Registers Weex2ProgressView with MUSEngine under the "cbu-videoslider" tag at most once per
 * process.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import com.taobao.android.weex_framework.MUSEngine;

import java.util.concurrent.atomic.AtomicBoolean;

public class Tab2Init {
    private static final AtomicBoolean sHasInit = new AtomicBoolean(false);

    public static void initTab2Event() {
        if(sHasInit.get()) {
            return;
        }
        // compareAndSet lets only one of several concurrent first callers register.
        if(sHasInit.compareAndSet(false, true)) {
            MUSEngine.registerPlatformView("cbu-videoslider", Weex2ProgressView.class);
        }
    }
}

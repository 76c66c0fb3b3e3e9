// Stand-in for the class com.youku.laifeng.capture.utils.ContextHolder of the Laifeng live capture SDK (com.youku.laifeng):
// one holder of the capture's Context.
package com.youku.laifeng.capture.utils;

import android.content.Context;

public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    public ContextHolder() {
    }

    public static ContextHolder instance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void releaseContext() {
        context = null;
    }

    public void setContext(Context p0) {
        context = p0;
    }
}

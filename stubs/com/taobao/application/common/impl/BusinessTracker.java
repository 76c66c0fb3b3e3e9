// Stand-in for the APM SDK class BusinessTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import com.taobao.application.common.IPageListener;

public class BusinessTracker {
    public IPageListener pageListener;

    // the activity on top, as the APM tracks it
    public android.app.Activity getCurrentActivity() {
        return com.taobao.application.common.ApmManager.getTopActivity();
    }

    public static class Holder {
        public static final BusinessTracker INSTANCE = new BusinessTracker();
        // the same instance under the name Kotlin callers use
        public static final BusinessTracker instance = INSTANCE;
    }
}

// Stand-in for the APM SDK class BusinessTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import com.taobao.application.common.IPageListener;

public class BusinessTracker {
    public IPageListener pageListener;

    public static class Holder {
        public static final BusinessTracker INSTANCE = new BusinessTracker();
    }
}

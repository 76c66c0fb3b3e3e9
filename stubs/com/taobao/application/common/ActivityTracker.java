// Stand-in for the APM SDK class ActivityTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import android.app.Activity;

public class ActivityTracker {
    public static Activity getTopActivity() {
        return ApmManager.getTopActivity();
    }
}

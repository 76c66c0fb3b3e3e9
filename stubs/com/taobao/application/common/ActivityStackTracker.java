// Stand-in for the APM SDK class ActivityStackTracker: the top activity, as ApmManager answers it.
package com.taobao.application.common;

import android.app.Activity;

public class ActivityStackTracker {
    public static Activity getTopActivity() {
        return ApmManager.getTopActivity();
    }
}

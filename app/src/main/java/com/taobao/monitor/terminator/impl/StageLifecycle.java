/*
 * Callbacks a page tracker receives: page start, page stop and named lifecycle notifications.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;

public interface StageLifecycle {
    void notifyLifecycle(Activity activity, String lifecycle);

    void start(Activity activity);

    void stop(Activity activity);
}

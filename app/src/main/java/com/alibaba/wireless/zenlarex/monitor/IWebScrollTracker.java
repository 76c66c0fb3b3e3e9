/*
 * Takes each touch MotionEvent for scroll tracking; destroy ends the tracker.
 */
package com.alibaba.wireless.zenlarex.monitor;

import android.view.MotionEvent;

public interface IWebScrollTracker {
    void trackWebScroll(MotionEvent ev);

    void destroy();
}

package com.alibaba.wireless.util;

import android.os.SystemClock;
import android.util.Log;

/** Notes when the home page's recommend list first rendered (uptime ms), and logs it. */
public final class HomeRenderTracker {

    private static final HomeRenderTracker INSTANCE = new HomeRenderTracker();

    private volatile long recommendRenderedAt = -1;

    private HomeRenderTracker() {
    }

    public static HomeRenderTracker getInstance() {
        return INSTANCE;
    }

    public void onRecommendRendered() {
        if (recommendRenderedAt < 0) {
            recommendRenderedAt = SystemClock.uptimeMillis();
            Log.i("HomeRenderTracker", "recommend rendered at uptime " + recommendRenderedAt + " ms");
        }
    }

    /** Uptime ms of the first recommend render, -1 before it. */
    public long getRecommendRenderedAt() {
        return recommendRenderedAt;
    }
}

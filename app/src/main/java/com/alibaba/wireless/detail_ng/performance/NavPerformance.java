/*
 * Opens a fresh performance record at navigation time: it sets a new session id, creates a
 * container for it, and stores stage timestamps for the navigation and, when the intent carries
 * one, the earlier user click.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class NavPerformance {
    private static transient ISurgeon $surgeonFlag;

    public static void trackNavigation(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{intent})).booleanValue();
            return;
        }
        // The session is refreshed before it is read, so every stage below is filed under the new
        // id and not under the previous navigation's id.
        PerformanceKeys.refreshSessionId();
        long currentTimeMillis = System.currentTimeMillis();
        String sessionId = PerformanceKeys.getSessionId();
        PerformanceUtils.createPerformanceContainer(sessionId);
        // A missing extra reads as 0, which fails the check, so userClick is then not
        // recorded.
        long longExtra = intent.getLongExtra("NAV_TO_URL_START_TIME", 0L);
        if (longExtra > 0) {
            PerformanceUtils.putPerformanceStageValue(sessionId, "userClick", longExtra);
        }
        PerformanceUtils.putPerformanceStageValue(sessionId, "nav", currentTimeMillis);
    }
}

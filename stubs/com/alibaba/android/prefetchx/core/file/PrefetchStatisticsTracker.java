// Stand-in for the outside class PrefetchStatisticsTracker (com.alibaba.android.prefetchx.core.file, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.prefetchx.core.file;

public class PrefetchStatisticsTracker {
    public PrefetchStatisticsTracker() {
    }

    public static void trackPrefetchCacheHitRatio(String a0, Object a1) {
    }

    public static void trackTotalCacheHitRatio(String a0, boolean a1) {
    }
}

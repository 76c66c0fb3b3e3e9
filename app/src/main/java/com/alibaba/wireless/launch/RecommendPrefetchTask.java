/*
 * Runnable that asks V10HomeRepository to prefetch recommendations. LauncherActivity posts it from
 * initAndCheckIntent.
 */
package com.alibaba.wireless.launch;

import com.alibaba.wireless.home.v10.data.V10HomeRepository;

public final class RecommendPrefetchTask implements Runnable {
    @Override
    public void run() {
        V10HomeRepository.getInstance().requestRecommendPrefetch();
    }
}

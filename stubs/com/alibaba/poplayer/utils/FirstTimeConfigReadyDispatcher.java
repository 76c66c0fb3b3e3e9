// Stand-in for the PopLayer (pop-up layer) SDK class FirstTimeConfigReadyDispatcher: only what the app calls.
// Ready once PopLayer has its first config (PopLayer.onFirstTimeObserverConfigReady marks it).
package com.alibaba.poplayer.utils;

public class FirstTimeConfigReadyDispatcher {
    private static final FirstTimeConfigReadyDispatcher INSTANCE = new FirstTimeConfigReadyDispatcher();

    private volatile boolean mReady;

    public static FirstTimeConfigReadyDispatcher instance() { return INSTANCE; }

    /** Whether the first config has been read. */
    public boolean isReady() { return mReady; }

    /** Called when the first config has been read. */
    public void setReady() { mReady = true; }
}

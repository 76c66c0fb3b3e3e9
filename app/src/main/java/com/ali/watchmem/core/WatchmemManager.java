package com.ali.watchmem.core;

import com.ali.watchmem.gcdetector.IGCReceiver;

public class WatchmemManager implements INativeMemoryReceiver, IGCReceiver{

    private static class Holder {
        private final static WatchmemManager INSTANCE = new WatchmemManager();
    }

    public static WatchmemManager instance() {
        return Holder.INSTANCE;
    }

    private final IWatchmemLevelCalculator mJavaCalculator;
    private final IWatchmemLevelCalculator mNativeCalculator;

    /**
     * Set by start() and stop(); gc() and nativeMemory() do nothing while it is false. True from
     * the start, as nothing calls start() before the switchers begin sending events.
     */
    private volatile boolean mStart = true;

    private WatchmemManager() {
        mJavaCalculator = new WatchmemJavaLevelCalculator();
        mNativeCalculator = new WatchmemNativeLevelCalculator();
    }


    public IWatchmemLevelCalculator javaCalculator() {
        return mJavaCalculator;
    }

    public IWatchmemLevelCalculator nativeCalculator() {
        return mNativeCalculator;
    }


    @Override
    public void gc() {
        // Each call while started computes a level and forwards it, including NORMAL, to the Java
        // memory manager.
        if (!mStart) {
            return;
        }
        WatchmemLevel level = mJavaCalculator.calculateLevel();
        WatchmemJavaMemoryManager.instance().onJavaLowMemory(level);
    }

    @Override
    public void nativeMemory() {
        if (!mStart) {
            return;
        }
        WatchmemLevel level = mNativeCalculator.calculateLevel();
        WatchmemNativeMemoryManager.instance().onNativeLowMemory(level);
    }

    public void start(){
        mStart = true;
    }

    public void stop(){
        mStart = false;
    }

}

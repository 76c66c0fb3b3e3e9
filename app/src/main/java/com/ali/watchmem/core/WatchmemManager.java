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
     * Set by start() and stop() but not read by gc() or nativeMemory(), so these run regardless.
     */
    private volatile boolean mStart = false;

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
        // Each call computes a level and forwards it, including NORMAL, to the Java memory
        // manager.
        WatchmemLevel level = mJavaCalculator.calculateLevel();
        WatchmemJavaMemoryManager.instance().onJavaLowMemory(level);
    }

    @Override
    public void nativeMemory() {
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

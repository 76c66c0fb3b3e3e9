/*
 * Top-level switch that passes open and close on to a Java-side switcher and a native-side
 * switcher, with a flag that can stop open from doing anything.
 */
package com.ali.watchmem.switcher;

/**
 * Watchmem内存检测模块总开关
 */
public class WatchmemTotalSwitcher implements IWatchmemSwitcher {

    private boolean mCloseForever = false;

    private WatchmemJavaSwitcher mJavaSwitcher = new
            WatchmemJavaSwitcher();
    private WatchmemNativeSwitcher mNativeSwitcher = new
            WatchmemNativeSwitcher();


    @Override
    public void open() {
        // Once the forever-closed flag is set, open returns early, while close still reaches both
        // child switchers.
        if (mCloseForever) {
            return;
        }
        mJavaSwitcher.open();
        mNativeSwitcher.open();
    }

    @Override
    public void close() {
        mJavaSwitcher.close();
        mNativeSwitcher.close();
    }

    public WatchmemTotalSwitcher setCloseForever(boolean isCloseForever) {
        mCloseForever = isCloseForever;
        return this;
    }
}

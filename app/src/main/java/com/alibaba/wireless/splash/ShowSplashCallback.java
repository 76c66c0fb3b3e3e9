package com.alibaba.wireless.splash;

/**
 * Called with the data of the splash to show.
 */
public interface ShowSplashCallback {
    /**
     * 开始显示闪屏
     *
     * @param splashData 闪屏数据
     */
    void showSplash(SplashData splashData);
}

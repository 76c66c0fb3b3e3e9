/*
 * Home screen lifecycle callbacks; onResume reports whether the home instance is new.
 */
package com.alibaba.wireless.plugin.pkg.home;

/**
 * 主页生命周期listener
 */
public interface HomeListener {

    void onCreate();

    void onAfterSplash();

    void onResume(boolean homeIsNew);

    void onPause();

    void onDestory();

}

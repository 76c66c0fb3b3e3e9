/*
 * Package-private callback with no-argument hooks for returning to desktop, showing and hiding.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

/**
 * 活动周期监听接口
 */

interface LifecycleListener {
    void onBackToDesktop();
    void onShow();
    void onHide();
}

/*
 * Callback for home status bar changes: either an explicit dark or light choice, or a reset to the
 * default.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

/**
 * 首页状态栏变化监听
 */
public interface IHomeChangeStatusBarListener {
    void onChangeStatusBar(boolean isDark);
    void onChangeStatusBarDefault();
}

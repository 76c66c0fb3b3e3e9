/*
 * Gives splash code its host Activity, whether the home tab should show, and a way to open home.
 */
package com.alibaba.wireless.splash;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ISplashHelper {
    /**
     * 获取activity上下文
     */
    @NonNull
    Activity getActivity();

    /**
     * 是否显示首页Tab
     */
    boolean checkIfShowHomeTab();

    /**
     * 打开首页
     */
    void showHome();
}

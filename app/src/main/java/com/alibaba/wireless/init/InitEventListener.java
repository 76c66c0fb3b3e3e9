/*
 * Callback pair reporting when a named initialization action begins and ends.
 */
package com.alibaba.wireless.init;

/**
 * 初始化事件监听器.
 */

public interface InitEventListener {

    void onInitStart(String initAction);

    void onInitFinish(String initAction);
}

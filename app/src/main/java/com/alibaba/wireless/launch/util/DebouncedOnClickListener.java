/*
 * Drops clicks that come within one second of the last accepted click on the same listener
 * instance; onClick calls the subclass's onDebouncedClick only for clicks that pass the time
 * check.
 */
package com.alibaba.wireless.launch.util;

import android.view.View;

/**
 * 防抖处理的点击事件抽象类
 **/
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private static final long DEBOUNCE_DELAY_MS = 1000; // 设置防抖处理的延迟时间
    private long lastClickTime = 0; // 记录上一次点击按钮的时间

    @Override
    public void onClick(View view) {
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // 判断当前时间和上一次点击时间的差值是否超过防抖处理的延迟时间
        if (currentTime - lastClickTime > DEBOUNCE_DELAY_MS) {
            // Only accepted clicks move the window. With clicks at t, t+500 and t+1001 ms, the
            // second is dropped and the third passes. A click exactly 1000 ms later is also
            // dropped, because the test is strictly greater.
            lastClickTime = currentTime;
            // 处理点击事件
            onDebouncedClick(view);
        }
    }

    /**
     * 防抖处理后的点击事件方法，由子类实现
     *
     * @param view 被点击的View对象
     */
    public abstract void onDebouncedClick(View view);

}

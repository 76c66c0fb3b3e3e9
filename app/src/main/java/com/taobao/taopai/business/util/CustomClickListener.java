/*
 * Debounces clicks: a click becomes onSingleClick only when more than timeInterval ms (1000 by
 * default) have passed since the last accepted click, and otherwise goes to onFastClick.
 */
package com.taobao.taopai.business.util;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    // 避免重复点击
    private long mLastClickTime;
    /**
     * 期望时间间隔
     */
    private long timeInterval = 1000L;

    public CustomClickListener() {

    }

    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        // 距上次点击超过间隔才算正常点击
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            // Only accepted clicks reset the timer; because it starts at 0, the first click is
            // always accepted.
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
    }

    /**
     * 快速点击
     */
    protected abstract void onFastClick();

    /**
     * 正常点击
     */
    protected abstract void onSingleClick();
}

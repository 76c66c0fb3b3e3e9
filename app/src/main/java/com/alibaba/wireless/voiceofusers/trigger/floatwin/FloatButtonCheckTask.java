/*
 * Hides the registered float window when, at the time it runs, there is no top activity;
 * FloatButtonDetector runs it 200 ms after an activity pauses, and with a top activity it does
 * nothing.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatwin;

import com.alibaba.wireless.voiceofusers.third.floatwin.FloatWindowRegistry;

import app.voice.core.AppHolder;

public final class FloatButtonCheckTask implements Runnable {
    @Override
    public void run() {
        try {
            // 隐藏浮窗
            if (AppHolder.instance != null && AppHolder.instance.activityMgr.getTopActivity() != null) {
                // NOP: 没有新的界面添加
            } else {
                if (FloatWindowRegistry.get() != null) {
                    FloatWindowRegistry.get().hide();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

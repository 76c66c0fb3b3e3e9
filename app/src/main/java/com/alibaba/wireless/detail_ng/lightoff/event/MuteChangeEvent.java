/*
 * Carries one mute flag, which reads true until setmMute changes it.
 */
package com.alibaba.wireless.detail_ng.lightoff.event;

/**
 * 静音状态变化事件
 */
public class MuteChangeEvent {
    private boolean mMute = true;

    public boolean ismMute() {
        return mMute;
    }

    public void setmMute(boolean mMute) {
        this.mMute = mMute;
    }
}

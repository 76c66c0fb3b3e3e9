/*
 * Declares one no-argument callback for reporting a playback error.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器播放错误的监听器
 */
public interface IWNOnErrorListener {
    void onError();
}

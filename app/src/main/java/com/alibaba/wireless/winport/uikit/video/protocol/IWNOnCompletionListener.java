/*
 * Declares one no-argument callback for reporting that playback has completed.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器播放完成监听器
 */
public interface IWNOnCompletionListener {
    void onCompletion();
}

/*
 * Declares one no-argument callback for reporting that the player is prepared.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器准备好的监听器
 */
public interface IWNOnPreparedListener {
    void onPrepared();
}

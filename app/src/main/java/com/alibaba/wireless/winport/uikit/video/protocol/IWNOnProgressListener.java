/*
 * Declares one callback that reports playback progress together with the total.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器进度监听
 */
public interface IWNOnProgressListener {
    void onProgress(int progress, int total);
}

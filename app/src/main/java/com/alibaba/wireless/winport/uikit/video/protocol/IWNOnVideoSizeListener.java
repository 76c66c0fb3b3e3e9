/*
 * Declares one callback that carries the video's width and height.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器大小监听器
 */
public interface IWNOnVideoSizeListener {
    void onVideoSize(int width, int height);
}

/*
 * Declares one no-argument callback for when the player's surface is created.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 播放器SurfaceView初始化监听器
 */
public interface IWNOnSurfaceCreateListener {
    void OnSurfaceCreated();
}

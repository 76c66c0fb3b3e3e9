/*
 * Gives every callback of IDWVideoLifecycleListener an empty body. A subclass can override only
 * the start, pause, error, progress or fullscreen events it cares about, and every other event is
 * ignored.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import com.taobao.avplayer.IDWVideoLifecycleListener;

/**
 * The class is not abstract, so it can also be created directly as a listener that ignores every
 * video event.
 */
public class VideoLifeListenerWrapper implements IDWVideoLifecycleListener {
    /**
     * 视频开始时回调
     */
    @Override
    public void onVideoStart() {
    }

    /**
     * 视频暂停时回调
     */
    @Override
    public void onVideoPause(boolean isPauseClick) {
    }

    /**
     * 视频继续播放时回调
     */
    @Override
    public void onVideoPlay() {

    }

    /**
     * 视频播放追进时回调
     */
    @Override
    public void onVideoSeekTo(int percent) {
    }

    /**
     * 视频prepared回调
     */
    @Override
    public void onVideoPrepared(Object iMediaPlayer) {

    }

    /**
     * 视频播放出错回调
     */
    @Override
    public void onVideoError(Object iMediaPlayer, int what, int extra) {

    }

    /**
     * 视频信息回调
     */
    @Override
    public void onVideoInfo(Object iMediaPlayer, int arg1, int arg2) {
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoComplete() {

    }

    /**
     * 视频销毁时回调
     */
    @Override
    public void onVideoClose() {

    }

    /**
     * 视频进入全屏态
     */
    @Override
    public void onVideoFullScreen() {

    }

    /**
     * 视频退出全屏态
     */
    @Override
    public void onVideoNormalScreen() {

    }

    /**
     * 视频播放进度变化时回调
     */
    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int bufferPosition) {
    }
}

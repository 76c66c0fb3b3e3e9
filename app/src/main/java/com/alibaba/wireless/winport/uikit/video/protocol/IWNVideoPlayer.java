/*
 * Playback contract covering start, pause and stop controls, state queries and full-screen
 * switching; WNVideoToolBar calls only isFullScreen and exitFullScreen.
 */
package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * 视频播放器依赖的接口
 */
public interface IWNVideoPlayer {
    void openVideo();

    void start();

    void restart();

    void pause();

    void stopVideo();

    boolean isCompletion();

    boolean isErrorOrIdle();

    boolean isPaused();

    boolean isPlaying();

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();
}

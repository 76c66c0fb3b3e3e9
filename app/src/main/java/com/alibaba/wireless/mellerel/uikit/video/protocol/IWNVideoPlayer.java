/*
 * Player contract covering open, start, pause, restart and stop, full-screen switching, and
 * boolean state queries; it sets no required call order.
 */
package com.alibaba.wireless.mellerel.uikit.video.protocol;

public interface IWNVideoPlayer {
    void openVideo();


    void start();


    void pause();

    void restart();



    void stopVideo();


    void enterFullScreen();


    void exitFullScreen();

    boolean isFullScreen();

    boolean isPaused();

    boolean isPlaying();

    boolean isCompletion();

    boolean isErrorOrIdle();


}

/*
 * Declares the operations that drive media playback, with positions and durations measured in
 * milliseconds.
 */
package com.taobao.taopai.container.edit.control;

/**
 * 播放控制接⼝
 */
public interface IPlayController {
    void setRate(float rate);

    void setLoop(boolean loop);

    void start();

    void pause();

    String getState();

    void seekToTime(int timeMs);

    int getCurrentMs();

    int getDurationMs();
}

/*
 * Contract a home tab implements to control its video: deselection, refresh, play state, rate,
 * seeking and playback position.
 */
package com.alibaba.wireless.livecore.event;

public interface HomeTabVideoController {
    void notifyUnSelectedEvent();

    void refreshVidePlay();

    void pauseVideo();
    void startVideo();

    void setVideoRate(float rate);

    void seekToTime(int seekTime,String addTimeShift);

    int getCurrentTime();

    int getTotalTime();
}

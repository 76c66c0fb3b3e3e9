/*
 * Wraps a DWInstancePlus player. setVideoPlayInfo builds the instance as a looping, unmuted,
 * fit-center player for the given URL and size, and every other method forwards to that instance,
 * so setVideoPlayInfo must run first. isPlaying is a local flag set by start and resume and
 * cleared by pause; it is not read from the player.
 */
package com.alibaba.wireless.video.tool.practice.common.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.IDWVideoLifecycleListener;

/**
 * 优酷播放控制类
 */
public class DWVideoPlayerManager {

    private DWInstancePlus dwInstance;
    private boolean isPlaying = false;

    public void setVideoPlayInfo(String videoPath, Context context, int width, int height) {

        // The context is cast to Activity, so any other kind of context throws ClassCastException
        // here.
        DWInstancePlus.Builder builder = new DWInstancePlus.Builder((Activity)context);
        builder.setVideoLoop(true);
        builder.setMute(false);
        builder.setBizCode("community");
        builder.setVideoSource("YKVideo");
        builder.setVideoUrl(videoPath);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setInstantSeekingEnable(false);
        builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
        dwInstance = builder.create();
    }

    public void setPlayerListener(IDWVideoLifecycleListener listener){
        dwInstance.setVideoLifecycleListener(listener);
    }


    public void start() {
        dwInstance.start();
        isPlaying = true;
    }

    public void resume() {
        dwInstance.playVideo();
        isPlaying = true;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void seekTo(int position) {
        dwInstance.seekTo(position);
    }

    public long getDuring() {
        return dwInstance.getDuration();
    }

    public void pause() {
        dwInstance.pauseVideo();
        isPlaying = false;
    }

    public void destroy() {
        // isPlaying keeps its last value after destroy.
        dwInstance.destroy();
    }

    public View getVideoView() {
        return dwInstance.getView();
    }
}

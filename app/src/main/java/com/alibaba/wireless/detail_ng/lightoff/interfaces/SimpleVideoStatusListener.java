/*
 * Gives empty bodies for the video status callbacks of AbsVideoView.IOnVideoStatusListener, such
 * as start, pause, error, buffering, time updates and first frame, so a subclass overrides only
 * the events it needs and ignores the rest.
 */
package com.alibaba.wireless.detail_ng.lightoff.interfaces;

import com.alibaba.wireless.video.player.AbsVideoView;

public class SimpleVideoStatusListener implements AbsVideoView.IOnVideoStatusListener {
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(long code) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStalled() {

    }

    @Override
    public void onBufferEnd() {

    }

    @Override
    public void onTimeUpdate(long position) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onFirstFrameRendered() {

    }

}

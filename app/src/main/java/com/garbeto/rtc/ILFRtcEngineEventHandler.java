/*
 * Callback base for engine events: channel join, leave and errors, per-stream player events, live
 * start, stop and error, target bitrate, PK request replies and connection state. Every method has
 * an empty body, so an event a subclass does not override is silently ignored.
 */
package com.garbeto.rtc;

import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

/**
 * Abstract although no method is abstract, so it can only be instantiated through a subclass,
 * including an anonymous one.
 */
public abstract class ILFRtcEngineEventHandler {
    public void onError(String channel, int errorCode) {
    }

    public void onJoinChannelSuccess(String channelName, String uid) {
    }


    public void onLeaveChannel(String channel){

    }

    public void onFirstRemoteVideoFrame(String uid, int frameCount) {
    }

    public void onPlayerPlaylist(String streamName, String streamurl) {
    }

    public void onPlayerError(String streamName, int errorCode) {
    }

    public void onPlayerFirstPicture(String streamName) {
    }

    public void onPlayerStuttering(String streamName, int delayTimeMs) {
    }

    public void onPlayerDecodeVideoSize(String streamName, int width, int height) {
    }

    public void onLiving() {
    }

    public void onReliving() {
    }

    public void onLivingStop(StopCase reason) {

    }

    public void onLivingError(StartError error) {

    }

    public void onVideoTargetBps(String type, int targetBps, float targetFps, int targetWidth) {

    }

    public void onPkRequestAccepted(String channelName) {
    }

    public void onPkRequestRejected(String channelName, int reason, String message) {
    }

    public void onConnecting() {

    }

    public void onReconnecting() {

    }
}

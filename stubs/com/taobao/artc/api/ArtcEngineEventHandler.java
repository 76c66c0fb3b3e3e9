// Stand-in for the class com.taobao.artc.api.ArtcEngineEventHandler of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.artc.api;

public class ArtcEngineEventHandler {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcEngineEventHandler() {
    }

    public void onAnswer2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onAnswered2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, int p4, java.lang.String p5, java.lang.String p6) throws com.taobao.artc.api.ArtcException {
    }

    public void onAudioQuality(int p0, short p1, short p2) {
    }

    public void onAudioRouteChanged(int p0) {
    }

    public void onBlueToothDeviceDisconnected() throws com.taobao.artc.api.ArtcException {
    }

    public void onBlueToothDeviceconnected() throws com.taobao.artc.api.ArtcException {
    }

    public void onCall2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4, java.lang.String p5) throws com.taobao.artc.api.ArtcException {
    }

    public void onCallTimeout() throws com.taobao.artc.api.ArtcException {
    }

    public void onCalled2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, int p4, int p5, java.lang.String p6, java.lang.String p7) throws com.taobao.artc.api.ArtcException {
    }

    public void onCameraSwitchDone(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void onCancelCall(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void onCanceledCall2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) throws com.taobao.artc.api.ArtcException {
    }

    public void onChannelClosed2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onChannelIdUpdated(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onCreateChannelSuccess(java.lang.String p0) {
    }

    public void onError(com.taobao.artc.api.AConstants.ArtcErrorEvent p0, int p1) {
    }

    public void onError(com.taobao.artc.api.AConstants.ArtcErrorEventNew p0, int p1, java.lang.String p2) {
    }

    public void onFirstLocalVideoFrame(int p0, int p1) {
    }

    public void onFirstRemoteVideoFrame(int p0, int p1, java.lang.String p2) {
    }

    public void onInvited2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) throws com.taobao.artc.api.ArtcException {
    }

    public void onJoinChannelSuccess(int p0) {
    }

    public void onKicked2(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) throws com.taobao.artc.api.ArtcException {
    }

    public void onLastmileQuality(int p0) throws com.taobao.artc.api.ArtcException {
    }

    public void onLeaveChannel2(com.taobao.artc.api.ArtcStats p0, java.lang.String p1, java.lang.String p2) {
    }

    public void onLocalVideoStats(com.taobao.artc.api.LocalVideoStats p0) {
    }

    public void onMessage(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void onRemoteVideoStats(com.taobao.artc.api.RemoteVideoStats p0) {
    }

    public void onRtcStats(com.taobao.artc.api.ArtcStats p0) {
    }

    public void onSignalChannelAvailable() {
    }

    public void onUserJoinedChannel2(com.taobao.artc.api.ArtcAttendee p0, java.lang.String p1, java.lang.String p2) {
    }

    public void onUserLeftChannel2(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3) {
    }

    public void onUserMutedLocal(java.lang.String p0, java.lang.String p1, int p2, boolean p3, java.lang.String p4) throws com.taobao.artc.api.ArtcException {
    }

    public void onUserOffline(java.lang.String p0, int p1) {
    }

    public void onUserPublishVideo(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
    }
}

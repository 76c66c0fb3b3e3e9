// Stand-in for the class com.taobao.artc.internal.ArtcEngineEventProxy of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.artc.internal;

public class ArtcEngineEventProxy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcEngineEventProxy() {
    }

    public void onAnswer2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onAnswered2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, int p4, java.lang.String p5, java.lang.String p6) {
    }

    public void onAttendeesInChannel(java.lang.String p0, com.taobao.artc.api.ArtcAttendee[] p1) {
    }

    public void onAudioQuality(int p0, short p1, short p2) {
    }

    public void onAudioRouteChanged(int p0) {
    }

    public void onBlueToothDeviceDisconnected() {
    }

    public void onBlueToothDeviceconnected() {
    }

    public void onCall2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4, java.lang.String p5) {
    }

    public void onCallTimeout() {
    }

    public void onCalled2(java.lang.String p0, com.taobao.artc.api.ArtcEngine.ArtcOnCalledInfo p1) {
    }

    public void onCalledByPSTN(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) {
    }

    public void onCameraSwitchDone(boolean p0) {
    }

    public void onCanceledCall2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onChannelClosed2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onCreateBackgroundView() {
    }

    public void onCreateChannelSuccess(java.lang.String p0) {
    }

    public void onError(com.taobao.artc.api.AConstants.ArtcErrorEvent p0, int p1) {
    }

    public void onError(com.taobao.artc.api.AConstants.ArtcErrorEventNew p0, int p1, java.lang.String p2) {
    }

    public void onFirstLocalVideoFrame(int p0, int p1, int p2) {
    }

    public void onFirstRemoteMediaReported(java.lang.String p0) {
    }

    public void onFirstRemoteVideoFrame(int p0, int p1, java.lang.String p2, int p3) {
    }

    public void onHideBackgroundView() {
    }

    public void onInvited2(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onJoinChannelSuccess(int p0) {
    }

    public void onKicked2(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
    }

    public void onLastmileQuality(int p0) {
    }

    public void onLeaveChannel2(com.taobao.artc.api.ArtcStats p0, java.lang.String p1, java.lang.String p2) {
    }

    public void onLeaveChannelSuccess(int p0) {
    }

    public void onLocalVideoStats(com.taobao.artc.api.LocalVideoStats p0) {
    }

    public void onMediaConnectionCheckFaild() {
    }

    public void onMessage(java.lang.String p0, java.lang.String p1) {
    }

    public void onMessageAck(java.lang.String p0, int p1, java.lang.String p2) {
    }

    public void onRecordFromFileEos() {
    }

    public void onRemoteVideoStats(com.taobao.artc.api.RemoteVideoStats p0) {
    }

    public void onRinging(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {
    }

    public void onRtcStats(com.taobao.artc.api.ArtcStats p0) {
    }

    public void onShowBackgroundView() {
    }

    public void onSignalChannelAvailable() {
    }

    public void onSwitchMedia(java.lang.String p0, java.lang.String p1, int p2, boolean p3, java.lang.String p4) {
    }

    public void onUnInitializeSuccess(int p0) {
    }

    public void onUserDisconnected(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
    }

    public void onUserJoinedChannel2(com.taobao.artc.api.ArtcAttendee p0, java.lang.String p1, java.lang.String p2) {
    }

    public java.lang.Object onUserLeftChannel2(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3) {
        return null;
    }

    public void onUserMutedLocal(java.lang.String p0, java.lang.String p1, int p2, boolean p3, java.lang.String p4) {
    }

    public void onUserPublishVideo(java.lang.String p0) {
    }

    public void onUserSwitchedMedia(java.lang.String p0, java.lang.String p1, int p2, boolean p3, java.lang.String p4) {
    }

    public void onUserUnpublishVideo(java.lang.String p0) {
    }

    public void setArtcEngineEventHandler(com.taobao.artc.api.ArtcEngineEventHandler p0) {
        values.put("ArtcEngineEventHandler", p0);
    }

    public void setArtcEngineEventHandler(java.lang.Object p0) {
        values.put("ArtcEngineEventHandler", p0);
    }

    public void setIArtcEngineEventHandler(com.taobao.artc.api.IArtcEngineEventHandler p0) {
        values.put("IArtcEngineEventHandler", p0);
    }

    public void setIArtcEngineEventHandler(java.lang.Object p0) {
        values.put("IArtcEngineEventHandler", p0);
    }
}

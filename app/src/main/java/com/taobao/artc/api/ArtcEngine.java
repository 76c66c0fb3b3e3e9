// Stand-in for the class com.taobao.artc.api.ArtcEngine of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.artc.api;

public class ArtcEngine {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ArtcEngine() {
    }

    public void answer(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, int p4) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.answer: no engine or server is here");
    }

    public void answer2(java.lang.String p0, com.taobao.artc.internal.ArtcAnswerInfo p1) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.answer2: no engine or server is here");
    }

    public void answer2(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, int p4, boolean p5, java.lang.String p6, java.lang.String p7) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.answer2: no engine or server is here");
    }

    public void answerNotifyChannel(java.lang.String p0, java.lang.String p1, com.taobao.trtc.api.TrtcDefines.TrtcAnswerType p2, java.lang.String p3) {
    }

    public void call(java.lang.String p0, java.lang.String p1, int p2, int p3) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.call: no engine or server is here");
    }

    public void call2(java.lang.String p0, com.taobao.artc.internal.ArtcCallInfo p1) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.call2: no engine or server is here");
    }

    public void call2(java.lang.String p0, java.lang.String p1, int p2, int p3, java.lang.String p4, java.lang.String p5) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.call2: no engine or server is here");
    }

    public void callDevices(java.lang.String p0, java.util.ArrayList<com.taobao.artc.api.ArtcPeerDeviceInfo> p1, int p2, java.lang.String p3, java.lang.String p4) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.callDevices: no engine or server is here");
    }

    public void callPstn(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, int p4, java.lang.String p5, java.lang.String p6) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.callPstn: no engine or server is here");
    }

    public void cancelCall(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void cancelCall2(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) throws com.taobao.artc.api.ArtcException {
    }

    public void cancelCallDevices(java.lang.String p0, java.util.ArrayList<com.taobao.artc.api.ArtcPeerDeviceInfo> p1, java.lang.String p2, java.lang.String p3) throws com.taobao.artc.api.ArtcException {
    }

    public void cancelCallPstn(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) throws com.taobao.artc.api.ArtcException {
    }

    public void cancelNotifyChannel(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public boolean checkCameraLight() {
        return false;
    }

    public static com.taobao.artc.api.ArtcEngine create(android.content.Context p0) {
        return new ArtcEngine();
    }

    public void createChannel(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.createChannel: no engine or server is here");
    }

    public void createChannel2(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.createChannel2: no engine or server is here");
    }

    public void customUTPerf(java.util.Map<java.lang.String, java.lang.String> p0) {
    }

    public void customUTTrace(java.lang.String p0) {
    }

    public void enableBeauty(boolean p0) {
    }

    public void enableCameraLight(boolean p0) {
    }

    public void enableFaceBeauty(boolean p0) {
    }

    public void enableFaceShape(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void encodeVideoCustomFrame(java.lang.String p0) {
    }

    public int getCameraBrightness() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("CameraBrightness");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String[] getCameraNames() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("CameraNames");
        return (java.lang.String[]) v;
    }

    public java.lang.String getCurrentAudioOutDevice() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("CurrentAudioOutDevice");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getCurrentCameraName() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("CurrentCameraName");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public com.taobao.artc.api.IArtcExternalVideoCapturer getExternalVideoCapture() {
        Object v = values.get("ExternalVideoCapture");
        return v instanceof com.taobao.artc.api.IArtcExternalVideoCapturer ? (com.taobao.artc.api.IArtcExternalVideoCapturer) v : null;
    }

    public com.taobao.artc.api.IArtcExternalVideoRender getExternalVideoRender() {
        Object v = values.get("ExternalVideoRender");
        return v instanceof com.taobao.artc.api.IArtcExternalVideoRender ? (com.taobao.artc.api.IArtcExternalVideoRender) v : null;
    }

    public int getMicVolume() {
        Object v = values.get("MicVolume");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getUserId() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("UserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVersion() {
        Object v = values.get("Version");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public void initialize(com.taobao.artc.api.ArtcConfig p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.initialize: no engine or server is here");
    }

    public void initialize2(com.taobao.artc.api.ArtcConfig p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.initialize2: no engine or server is here");
    }

    public void invite(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.invite: no engine or server is here");
    }

    public void invite2(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.invite2: no engine or server is here");
    }

    public boolean isFaceBeautyAvailable() {
        Object v = values.get("FaceBeautyAvailable");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isFrontFacingCamera() {
        Object v = values.get("FrontFacingCamera");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static boolean isHardwareVideoSupported() {
        Object v = S_VALUES.get("HardwareVideoSupported");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isSpeakerphoneEnabled() throws com.taobao.artc.api.ArtcException {
        Object v = values.get("SpeakerphoneEnabled");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isVideoHardwareEncoderRuning() {
        Object v = values.get("VideoHardwareEncoderRuning");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void joinChannel(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.joinChannel: no engine or server is here");
    }

    public void joinChannel2(java.lang.String p0, java.lang.String p1, java.lang.String p2) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.joinChannel2: no engine or server is here");
    }

    public void joinChannel3(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, com.taobao.trtc.api.TrtcDefines.TrtcLiveResolutionType p4) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.joinChannel3: no engine or server is here");
    }

    public void kick(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void kick2(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) throws com.taobao.artc.api.ArtcException {
    }

    public void leaveChannel() throws com.taobao.artc.api.ArtcException {
    }

    public void leaveChannel2(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void muteLocalAudioStream(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void muteLocalVideoStream(boolean p0) {
    }

    public void muteRemoteAudioStream(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void muteRemoteAudioStream(boolean p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void muteRemoteVideoStream(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void notifyChannel(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public void registCameraCallback(com.taobao.artc.api.IArtcCameraHandle p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.registCameraCallback: no engine or server is here");
    }

    public void registLogCallback(com.taobao.artc.api.IArtcLogHandle p0) {
    }

    public void registUser(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.registUser: no engine or server is here");
    }

    public void registerHandler(com.taobao.artc.api.ArtcEngineEventHandler p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.registerHandler: no engine or server is here");
    }

    public void registerHandler(com.taobao.artc.api.IArtcEngineEventHandler p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.registerHandler: no engine or server is here");
    }

    public void registerSignalChannelHandler(com.taobao.artc.api.ArtcSignalChannelHandler p0) {
    }

    public void registerSpeakerCallback(com.taobao.artc.api.ArtcSpeakerHandle p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.registerSpeakerCallback: no engine or server is here");
    }

    public void sendCustomSei(java.lang.String p0, java.lang.String p1, boolean p2) throws com.taobao.artc.api.ArtcException {
    }

    public void sendCustomSeiAndForceKeyFrame(java.lang.String p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void sendMessage(java.lang.String p0, java.lang.String p1) {
    }

    public void setAudioEventHandler(com.taobao.artc.api.IAudioRecordEventHandler p0) throws com.taobao.artc.api.ArtcException {
        values.put("AudioEventHandler", p0);
    }

    public void setAudioOutputVolume(float p0) throws com.taobao.artc.api.ArtcException {
        values.put("AudioOutputVolume", p0);
    }

    public void setBackgroundView(org.webrtc.SurfaceViewRenderer p0) throws com.taobao.artc.api.ArtcException {
        values.put("BackgroundView", p0);
    }

    public void setBeautyParam2(float p0, float p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setBroadcast(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        values.put("Broadcast", p0);
    }

    public void setCallTimeout(int p0) throws com.taobao.artc.api.ArtcException {
        values.put("CallTimeout", p0);
    }

    public void setCameraBrightness(int p0) throws com.taobao.artc.api.ArtcException {
        values.put("CameraBrightness", p0);
    }

    public void setChannelProfile(com.taobao.artc.api.AConstants.ArtcChannelProfile p0, boolean p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setChannelProfile(com.taobao.artc.api.AConstants.ArtcChannelProfile p0, boolean p1, boolean p2) throws com.taobao.artc.api.ArtcException {
    }

    public void setCustomSei(com.taobao.artc.api.ArtcCustomSei p0) throws com.taobao.artc.api.ArtcException {
        values.put("CustomSei", p0);
    }

    public void setDisplayPixel(int p0, int p1, boolean p2) throws com.taobao.artc.api.ArtcException {
    }

    public void setEnableSpeakerphone(boolean p0) throws com.taobao.artc.api.ArtcException {
        values.put("SpeakerphoneEnabled", p0);
    }

    public void setFaceBeautyParam(float p0, float p1, float p2, float p3, float p4, float p5, float p6) {
    }

    public void setFaceParam(float p0, float p1, float p2, float p3, float p4, float p5) throws com.taobao.artc.api.ArtcException {
    }

    public void setLocalAEDEnable(boolean p0) throws com.taobao.artc.api.ArtcException {
        values.put("LocalAEDEnable", p0);
    }

    public void setLocalView(org.webrtc.SurfaceViewRenderer p0) throws com.taobao.artc.api.ArtcException {
        values.put("LocalView", p0);
    }

    public void setRemoteView(org.webrtc.SurfaceViewRenderer p0) throws com.taobao.artc.api.ArtcException {
        values.put("RemoteView", p0);
    }

    public void setRemoteView(org.webrtc.SurfaceViewRenderer p0, java.lang.String p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setTransportProfile(com.taobao.artc.api.AConstants.ArtcMediaType p0, com.taobao.artc.api.AConstants.ArtcTransportProfile p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setUserId(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        values.put("UserId", p0);
    }

    public void setVideoLayout(com.taobao.artc.api.ArtcVideoLayout p0) throws com.taobao.artc.api.ArtcException {
        values.put("VideoLayout", p0);
    }

    public void setVideoLayout(com.taobao.artc.api.ArtcVideoLayout p0, boolean p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setVideoMinMaxBitrate(int p0, int p1) {
    }

    public void setVideoMirror(boolean p0) throws com.taobao.artc.api.ArtcException {
        values.put("VideoMirror", p0);
    }

    public void setVideoMirror(boolean p0, boolean p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setVideoProfile(com.taobao.artc.api.AConstants.ArtcVideoProfile p0, boolean p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setVideoResolution(com.taobao.artc.api.AConstants.ArtcVideoResolutionType p0, boolean p1) throws com.taobao.artc.api.ArtcException {
    }

    public void setVideoRotation(boolean p0, int p1) throws com.taobao.artc.api.ArtcException {
    }

    public void startMediaRecordFromFile(java.lang.String p0, com.taobao.artc.api.AConstants.ArtcMediaRecordType p1, java.lang.String p2) {
    }

    public void startMediaRecordToFile(java.lang.String p0, com.taobao.artc.api.AConstants.ArtcMediaRecordType p1, java.lang.String p2) {
    }

    public void startPreview() throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.startPreview: no engine or server is here");
    }

    public void startPreview2(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
        throw new com.taobao.artc.api.ArtcException("ArtcEngine.startPreview2: no engine or server is here");
    }

    public void stopMediaRecordFromFile(java.lang.String p0) {
    }

    public void stopMediaRecordToFile(java.lang.String p0) {
    }

    public void stopPreview() {
    }

    public void stopPreview2(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
    }

    public void swapScreen() {
    }

    public void switchCamera() throws com.taobao.artc.api.ArtcException {
    }

    public void switchCamera(java.lang.String p0) throws com.taobao.artc.api.ArtcException {
    }

    public void switchMedia(java.lang.String p0, java.lang.String p1, int p2, int p3) {
    }

    public android.graphics.Bitmap takeSnapshot() throws com.taobao.artc.api.ArtcException {
        return null;
    }

    public void turnOffLocalVideo(boolean p0) throws com.taobao.artc.api.ArtcException {
    }

    public void unInitialize() {
    }

    public void unInitialize2(java.lang.String p0) {
    }

    public void unRegisterHandler() throws com.taobao.artc.api.ArtcException {
    }

    public void unregistUser() throws com.taobao.artc.api.ArtcException {
    }

    public static class ArtcOnCalledInfo {
        public java.lang.Object audioDirection;
        public java.lang.Object callId;
        public java.lang.Object extension;
        public java.lang.Object isVideoCall;
        public java.lang.Object option;
        public int remoteRole;
        public java.lang.Object remoteUserId;
        public java.lang.Object videoDirection;
        public java.lang.Object videoProfile;

        public ArtcOnCalledInfo() {
        }
    }
}

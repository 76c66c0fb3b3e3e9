// Stand-in for the class com.youku.laifeng.capture.controller.StreamController of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.controller;

public class StreamController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public StreamController() {
    }

    public StreamController(com.youku.laifeng.capture.controller.VideoController p0, java.lang.Object p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void captureVideoAudio(boolean p0, boolean p1) {
    }

    public int getAudioEncodeInputBps() {
        Object v = values.get("AudioEncodeInputBps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getAudioEncodeInputFps() {
        Object v = values.get("AudioEncodeInputFps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getAudioEncodeOutputBps() {
        Object v = values.get("AudioEncodeOutputBps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getAudioEncodeOutputFps() {
        Object v = values.get("AudioEncodeOutputFps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getAudioRecordOutputFps() {
        Object v = values.get("AudioRecordOutputFps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getSessionId() {
        Object v = values.get("SessionId");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getVideoEncodeOutputBps() {
        Object v = values.get("VideoEncodeOutputBps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getVideoEncodeOutputFps() {
        Object v = values.get("VideoEncodeOutputFps");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void mute(boolean p0) {
    }

    public void pause() {
    }

    public void release() {
    }

    public void resume() {
    }

    public void setAudioAec(boolean p0) {
        values.put("AudioAec", p0);
    }

    public void setAudioConfiguration(com.youku.laifeng.capture.configuration.AudioConfiguration p0) {
        values.put("AudioConfiguration", p0);
    }

    public void setCaptureListener(java.lang.Object p0) {
        values.put("CaptureListener", p0);
    }

    public void setProcessor(java.lang.Object p0) {
        values.put("Processor", p0);
    }

    public boolean setVideoBps(int p0) {
        values.put("VideoBps", p0);
        return false;
    }

    public void setVideoConfiguration(com.youku.laifeng.capture.configuration.VideoConfiguration p0) {
        values.put("VideoConfiguration", p0);
    }

    public void start() {
    }

    public void stop() {
    }
}

// Stand-in for the class com.youku.laifeng.capture.audio.AudioProcessor of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.audio;

public class AudioProcessor {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AudioProcessor() {
    }

    public AudioProcessor(android.media.AudioRecord p0, com.youku.laifeng.capture.configuration.AudioConfiguration p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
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

    public void pauseEncode(boolean p0) {
    }

    public void setAudioEncodeListener(com.youku.laifeng.capture.audio.OnAudioEncodeListener p0) {
        values.put("AudioEncodeListener", p0);
    }

    public void setAudioEncodeListener(java.lang.Object p0) {
        values.put("AudioEncodeListener", p0);
    }

    public void setMute(boolean p0) {
        values.put("Mute", p0);
    }

    public void start() {
    }

    public void stopEncode() {
    }
}

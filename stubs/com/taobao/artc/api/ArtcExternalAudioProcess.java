// Stand-in for the class com.taobao.artc.api.ArtcExternalAudioProcess of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcExternalAudioProcess {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcExternalAudioProcess() {
    }

    public boolean isObserverPlayout() {
        Object v = values.get("ObserverPlayout");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void onAudioData(int p0, int p1, boolean p2, int p3, boolean p4, boolean p5) {
    }

    public void setLocalAEDEnable(boolean p0) {
        values.put("LocalAEDEnable", p0);
    }

    public void setObserverCallback(com.taobao.artc.internal.IArtcExternalAudioProcessCallback p0) {
        values.put("ObserverCallback", p0);
    }

    public void setPlayoutCallback(com.taobao.artc.internal.IArtcExternalAudioProcessCallback p0) {
        values.put("PlayoutCallback", p0);
    }

    public void setProcessCallback(com.taobao.artc.internal.IArtcExternalAudioProcessCallback p0) {
        values.put("ProcessCallback", p0);
    }

    public void setProcessCallback(java.lang.Object p0) {
        values.put("ProcessCallback", p0);
    }

    public void setTargetSampleRate(int p0) {
        values.put("TargetSampleRate", p0);
    }

    public static class AudioFrame {
        public byte[] audio_data;
        public int audio_data_len;
        public int audio_level;
        public int channels;
        public boolean is_speech;
        public int sample_per_channel;
        public int sample_rate;

        public AudioFrame() {
        }
    }
}

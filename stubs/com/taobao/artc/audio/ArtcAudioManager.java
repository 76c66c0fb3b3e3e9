// Stand-in for the class com.taobao.artc.audio.ArtcAudioManager of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.audio;

public class ArtcAudioManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.lang.Object AudioDevice;

    public ArtcAudioManager() {
    }

    public void close() {
    }

    public static com.taobao.artc.audio.ArtcAudioManager create(android.content.Context p0, java.lang.Runnable p1) {
        return new ArtcAudioManager();
    }

    public com.taobao.artc.audio.ArtcAudioManager.AudioDevice getSelectedAudioDevice() {
        Object v = values.get("SelectedAudioDevice");
        return v instanceof com.taobao.artc.audio.ArtcAudioManager.AudioDevice ? (com.taobao.artc.audio.ArtcAudioManager.AudioDevice) v : null;
    }

    public void init(java.lang.Object p0, com.taobao.artc.audio.ArtcAudioManager.IArtcAudioManagerEventHandler p1) {
    }

    public boolean isSpeakerEnable() {
        Object v = values.get("SpeakerEnable");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void prepare4Talk(boolean p0) {
    }

    public void useSpeaker(boolean p0) {
    }

    public static class AudioDevice {

        public AudioDevice() {
        }
    }

    public static interface IArtcAudioManagerEventHandler {

        void onAudioRouteChanged(int p0);

        void onBlueToothDeviceDisconnected();

        void onBlueToothDeviceconnected();
    }
}

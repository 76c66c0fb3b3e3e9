// Stand-in for the class com.taobao.trtc.api.TrtcEngine of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept. initialize reports to the config's engine
// observer, on the main thread, that the engine could not start (no connection).
package com.taobao.trtc.api;

public class TrtcEngine {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TrtcEngine() {
    }

    public static com.taobao.trtc.api.TrtcEngine create(android.content.Context p0) {
        return new TrtcEngine();
    }

    public com.taobao.trtc.api.ITrtcInputStream createInputStream(java.lang.String p0, com.taobao.trtc.api.TrtcStreamConfig p1, java.lang.Object p2) {
        return null;
    }

    public com.taobao.trtc.api.ITrtcStreamProcessor createMediaProcessor() {
        return null;
    }

    private final com.taobao.trtc.api.ITrtcAudioDevice audioDevice = new com.taobao.trtc.api.ITrtcAudioDevice();

    public com.taobao.trtc.api.ITrtcAudioDevice getAudioDevice() {
        return audioDevice;
    }

    public void initialize(com.taobao.trtc.api.TrtcConfig p0) {
        final com.taobao.trtc.api.ITrtcObserver.IEngineEventObserver observer = p0 != null ? p0.getEngineObserver() : null;
        if (observer == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onEngineInitialized(false);
            }
        });
    }

    public void setCustomMessageObserver(java.lang.Object p0) {
        values.put("CustomMessageObserver", p0);
    }

    public void unInitialize() {
    }
}

// Stand-in for the class com.taobao.artc.internal.IArtcExternalAudioProcessCallback of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.internal;

public class IArtcExternalAudioProcessCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IArtcExternalAudioProcessCallback() {
    }

    public void onProcessAudioFrame(com.taobao.artc.api.ArtcExternalAudioProcess.AudioFrame p0) {
    }
}

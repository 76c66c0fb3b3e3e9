// Stand-in for the class com.taobao.artc.api.ArtcSpeakerHandle of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcSpeakerHandle {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcSpeakerHandle() {
    }

    public void onActiveSpeakers(java.lang.String[] p0) {
    }
}

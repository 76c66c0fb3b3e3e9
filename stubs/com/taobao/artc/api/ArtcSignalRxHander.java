// Stand-in for the class com.taobao.artc.api.ArtcSignalRxHander of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcSignalRxHander {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcSignalRxHander() {
    }

    public void onData(java.lang.String p0, byte[] p1, java.util.Map p2) {
    }

    public void onResponse(java.lang.String p0, int p1, java.util.Map p2) {
    }

    public void onSendError(java.lang.String p0, int p1, java.util.Map p2) {
    }
}

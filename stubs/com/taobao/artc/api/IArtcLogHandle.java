// Stand-in for the class com.taobao.artc.api.IArtcLogHandle of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IArtcLogHandle {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IArtcLogHandle() {
    }

    public void onLogPrint(com.taobao.artc.api.AConstants.ArtcLogLevel p0, java.lang.String p1) {
    }
}

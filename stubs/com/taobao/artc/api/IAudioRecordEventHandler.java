// Stand-in for the class com.taobao.artc.api.IAudioRecordEventHandler of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IAudioRecordEventHandler {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IAudioRecordEventHandler() {
    }

    public void onInitError(java.lang.String p0) {
    }

    public void onReadError(java.lang.String p0) {
    }

    public void onStartError(java.lang.String p0) {
    }
}

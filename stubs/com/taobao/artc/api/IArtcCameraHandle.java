// Stand-in for the class com.taobao.artc.api.IArtcCameraHandle of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IArtcCameraHandle {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IArtcCameraHandle() {
    }

    public void onAdjustBrightnessSupport(int p0) {
    }
}

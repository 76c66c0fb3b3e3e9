// Stand-in for the class com.taobao.trtc.api.TrtcConfig of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class TrtcConfig {

    public TrtcConfig() {
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setAppKey(java.lang.String p0) {
            values.put("AppKey", p0);
            return null;
        }
    }
}

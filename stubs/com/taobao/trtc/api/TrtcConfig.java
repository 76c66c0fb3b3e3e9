// Stand-in for the class com.taobao.trtc.api.TrtcConfig of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class TrtcConfig {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TrtcConfig() {
    }

    // The engine observer set on the builder; the engine reports its start-up outcome to it.
    com.taobao.trtc.api.ITrtcObserver.IEngineEventObserver getEngineObserver() {
        Object v = values.get("EngineObserver");
        return v instanceof com.taobao.trtc.api.ITrtcObserver.IEngineEventObserver ? (com.taobao.trtc.api.ITrtcObserver.IEngineEventObserver) v : null;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public com.taobao.trtc.api.TrtcConfig.Builder setAppKey(java.lang.String p0) {
            values.put("AppKey", p0);
            return this;
        }

        public com.taobao.trtc.api.TrtcConfig.Builder setServerName(java.lang.String p0) {
            values.put("ServerName", p0);
            return this;
        }

        public com.taobao.trtc.api.TrtcConfig.Builder setUserId(java.lang.String p0) {
            values.put("UserId", p0);
            return this;
        }

        public com.taobao.trtc.api.TrtcConfig.Builder setEngineObserver(com.taobao.trtc.api.ITrtcObserver.IEngineEventObserver p0) {
            values.put("EngineObserver", p0);
            return this;
        }

        public com.taobao.trtc.api.TrtcConfig build() {
            com.taobao.trtc.api.TrtcConfig config = new com.taobao.trtc.api.TrtcConfig();
            config.values.putAll(values);
            return config;
        }
    }
}

// Stand-in for the class com.taobao.trtc.api.TrtcStreamConfig of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.api;

public class TrtcStreamConfig {

    public TrtcStreamConfig() {
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public Builder setVideoFps(int p0) {
            values.put("VideoFps", p0);
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            values.put("VideoWidth", width);
            values.put("VideoHeight", height);
            return this;
        }

        public TrtcStreamConfig build() {
            return new TrtcStreamConfig();
        }
    }
}

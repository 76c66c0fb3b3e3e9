// Stand-in for the class com.taobao.artc.api.IArtcExternalVideoRender of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class IArtcExternalVideoRender {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IArtcExternalVideoRender() {
    }

    public void setObserver(java.lang.Object p0) {
        values.put("Observer", p0);
    }

    public static class Frame {
        public java.nio.ByteBuffer dataU;
        public java.nio.ByteBuffer dataV;
        public java.nio.ByteBuffer dataY;
        public int height;
        public int strideU;
        public int strideV;
        public int strideY;
        public int width;

        public Frame() {
        }
    }

    public static interface Observer {
    }
}

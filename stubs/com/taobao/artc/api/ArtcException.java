// Stand-in for the class com.taobao.artc.api.ArtcException of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcException extends java.lang.Exception {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcException() {
    }

    public ArtcException(java.lang.String p0) {
        super(p0);
    }
}

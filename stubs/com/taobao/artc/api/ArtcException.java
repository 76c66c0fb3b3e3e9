// Stand-in for the class com.taobao.artc.api.ArtcException of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults. Unchecked, as the app's callers of the engine treat it (they call
// the engine without catching it, and some catch it around their calls).
package com.taobao.artc.api;

public class ArtcException extends java.lang.RuntimeException {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcException() {
    }

    public ArtcException(java.lang.String p0) {
        super(p0);
    }
}

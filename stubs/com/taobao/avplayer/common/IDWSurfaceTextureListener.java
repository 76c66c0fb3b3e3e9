// Stand-in for the class com.taobao.avplayer.common.IDWSurfaceTextureListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWSurfaceTextureListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWSurfaceTextureListener() {
    }

    public void updated(java.lang.Object p0) {
    }
}

// Stand-in for the class com.taobao.avplayer.IDWVideoRecycleListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class IDWVideoRecycleListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWVideoRecycleListener() {
    }

    public void onVideoRecycled() {
    }
}

// Stand-in for the class com.taobao.avplayer.IDWVideoPreCompleteListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class IDWVideoPreCompleteListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWVideoPreCompleteListener() {
    }

    public void onPreCompletion() {
    }
}

// Stand-in for the class com.taobao.avplayer.common.IDWUnsubscribeMSGListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWUnsubscribeMSGListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWUnsubscribeMSGListener() {
    }

    public void onError(java.lang.String p0) {
    }

    public void onSuccess() {
    }
}

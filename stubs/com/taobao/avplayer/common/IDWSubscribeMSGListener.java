// Stand-in for the class com.taobao.avplayer.common.IDWSubscribeMSGListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWSubscribeMSGListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWSubscribeMSGListener() {
    }

    public void onError(java.lang.String p0) {
    }

    public void onMSGReceived(java.lang.String p0, com.taobao.avplayer.core.model.DWPowerMessageObj p1) {
    }

    public void onSuccess() {
    }
}

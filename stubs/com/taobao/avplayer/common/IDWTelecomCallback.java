// Stand-in for the class com.taobao.avplayer.common.IDWTelecomCallback of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWTelecomCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWTelecomCallback() {
    }

    public void getTekeRetResult(java.lang.Object p0, java.lang.Object p1) {
    }
}

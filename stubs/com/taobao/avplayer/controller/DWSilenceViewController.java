// Stand-in for the class com.taobao.avplayer.controller.DWSilenceViewController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.controller;

public class DWSilenceViewController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWSilenceViewController() {
    }

    public DWSilenceViewController(android.content.Context p0, java.lang.Object p1, java.lang.Object p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public java.lang.Object destroy() {
        return null;
    }

    public java.lang.Object hide() {
        return null;
    }

    public java.lang.Object show() {
        return null;
    }
}

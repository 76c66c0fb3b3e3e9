// Stand-in for the class com.taobao.avplayer.controller.DWPlayerController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.avplayer.controller;

public class DWPlayerController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWPlayerController() {
    }

    public DWPlayerController(java.lang.Object p0, java.lang.Object p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public java.lang.Object destroy() {
        return null;
    }

    public java.lang.Object hideController() {
        return null;
    }

    public java.lang.Object hideToggleScreenImg() {
        return null;
    }

    public boolean isVisible() {
        Object v = values.get("Visible");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object showController() {
        return null;
    }
}

// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWBaseTimelineInteractive of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWBaseTimelineInteractive {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWBaseTimelineInteractive() {
    }

    public DWBaseTimelineInteractive(java.lang.Object p0, java.lang.Object p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void destroy() {
    }

    public void render() {
    }

    public java.lang.String type() {
        return null;
    }
}

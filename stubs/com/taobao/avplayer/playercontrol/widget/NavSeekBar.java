// Stand-in for the class com.taobao.avplayer.playercontrol.widget.NavSeekBar of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.playercontrol.widget;

public class NavSeekBar {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public NavSeekBar() {
    }

    public void setAdapter(java.lang.Object p0) {
        values.put("Adapter", p0);
    }

    public void setNavSeekBarCallback(java.lang.Object p0) {
        values.put("NavSeekBarCallback", p0);
    }

    public void setNavVisible(boolean p0) {
        values.put("NavVisible", p0);
    }
}

// Stand-in for the class com.taobao.avplayer.DWAspectRatio of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWAspectRatio {
    public static final com.taobao.avplayer.DWAspectRatio DW_CENTER_CROP = new DWAspectRatio();
    public static final com.taobao.avplayer.DWAspectRatio DW_FIT_CENTER = new DWAspectRatio();
    public static final com.taobao.avplayer.DWAspectRatio DW_FIT_X_Y = new DWAspectRatio();

    public DWAspectRatio() {
    }
}

// Stand-in for the class com.taobao.avplayer.DWVideoScreenType of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWVideoScreenType {
    public static final com.taobao.avplayer.DWVideoScreenType LANDSCAPE_FULL_SCREEN = new DWVideoScreenType();
    public static final com.taobao.avplayer.DWVideoScreenType NORMAL = new DWVideoScreenType();
    public static final com.taobao.avplayer.DWVideoScreenType PORTRAIT_FULL_SCREEN = new DWVideoScreenType();

    public DWVideoScreenType() {
    }
}

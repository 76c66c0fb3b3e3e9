// Stand-in for the class com.taobao.avplayer.utils.DWConstant of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.utils;

public class DWConstant {
    public static final int H5 = 1;

    public DWConstant() {
    }
}

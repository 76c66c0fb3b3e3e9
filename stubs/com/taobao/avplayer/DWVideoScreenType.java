// Stand-in for the enum com.taobao.avplayer.DWVideoScreenType of the video player SDK (DW player, com.taobao.avplayer): how
// the player shows its video, inline or full screen upright or sideways.
package com.taobao.avplayer;

public enum DWVideoScreenType {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}

// Stand-in for the interface com.taobao.avplayer.common.IDWVideoMeasureAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.common;

public interface IDWVideoMeasureAdapter {

    int getNetSpeedValue();

    boolean isLowPerformance(com.taobao.avplayer.DWContext p0);
}

// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWInteractiveItem of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWInteractiveItem {
    public int endTime;
    public java.lang.Object landscapeInfo;
    public java.lang.Object normalInfo;
    public java.lang.Object portraitInfo;
    public java.lang.String source;
    public int startTime;
    public java.lang.String utParams;

    public DWInteractiveItem() {
    }
}

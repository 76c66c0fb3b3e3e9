// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWInteractiveInfo of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWInteractiveInfo {
    public int endTime;
    public com.taobao.avplayer.interactive.DWComponentInfo landscapeComponentInfo;
    public java.lang.Object normalComponentInfo;
    public java.lang.Object portraitFullScreenInfo;
    public int startTime;
    public java.lang.String utParams;

    public DWInteractiveInfo() {
    }
}

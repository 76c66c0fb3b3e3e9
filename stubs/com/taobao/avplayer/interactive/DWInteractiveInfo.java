// Stand-in for the class com.taobao.avplayer.interactive.DWInteractiveInfo of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactive;

public class DWInteractiveInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public int endTime;
    public java.lang.Object fullScreen;
    public java.lang.Object interactiveType;
    public boolean isAdded;
    public com.taobao.avplayer.interactive.DWComponentInfo landscapeComponent;
    public com.taobao.avplayer.interactive.DWComponentInfo portraitComponent;
    public int startTime;
    public int status;
    public java.lang.String utParams;

    public DWInteractiveInfo() {
    }

    public boolean landscapeInvalid() {
        return false;
    }

    public boolean portraitInvalid() {
        return false;
    }
}

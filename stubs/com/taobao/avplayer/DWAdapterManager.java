// Stand-in for the class com.taobao.avplayer.DWAdapterManager of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWAdapterManager {
    public static java.lang.Object mDWConfigAdapter;
    public static com.taobao.avplayer.common.IDWEventAdapter mDWEventAdapter;
    public static java.lang.Object mDWVideoMeasureAdapter;
    public static java.lang.Object mHivEventAdapter;

    public DWAdapterManager() {
    }
}

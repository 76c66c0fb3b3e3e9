// Stand-in for the class com.youku.laifeng.livebase.listener.StopCase of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.livebase.listener;

public class StopCase {
    public static final java.lang.Object BACKGROUND_KILL = null;
    public static final java.lang.Object NETWORK_OFF = null;

    public StopCase() {
    }
}

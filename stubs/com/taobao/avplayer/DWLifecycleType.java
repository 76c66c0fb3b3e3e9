// Stand-in for the class com.taobao.avplayer.DWLifecycleType of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWLifecycleType {
    public static final com.taobao.avplayer.DWLifecycleType AFTER = new DWLifecycleType();
    public static final com.taobao.avplayer.DWLifecycleType BEFORE = new DWLifecycleType();
    public static final com.taobao.avplayer.DWLifecycleType MID = new DWLifecycleType();
    public static final com.taobao.avplayer.DWLifecycleType MID_BEGIN = new DWLifecycleType();
    public static final com.taobao.avplayer.DWLifecycleType MID_END = new DWLifecycleType();

    public DWLifecycleType() {
    }
}

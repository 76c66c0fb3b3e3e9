// Stand-in for the class com.taobao.avplayer.DWEnvironment of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWEnvironment {
    public static final java.lang.String VERSION = "version";

    public DWEnvironment() {
    }
}

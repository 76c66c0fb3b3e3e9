// Stand-in for the class com.taobao.avplayer.interactive.DWInteractiveType of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactive;

public class DWInteractiveType {
    public static final java.lang.Object COMPREHENSION = null;

    public DWInteractiveType() {
    }
}

// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWSourceTypeEnum {
    public static final java.lang.Object CONTENTTAG = null;
    public static final java.lang.Object CONTENTTAGTRACE = null;

    public DWSourceTypeEnum() {
    }
}

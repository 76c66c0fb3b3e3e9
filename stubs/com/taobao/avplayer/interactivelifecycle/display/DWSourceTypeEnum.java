// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWSourceTypeEnum {
    public static final com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum.CONTENTTAG CONTENTTAG = null;
    public static final com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum.CONTENTTAGTRACE CONTENTTAGTRACE = null;

    public DWSourceTypeEnum() {
    }

    public static class CONTENTTAG {

        public CONTENTTAG() {
        }
    }

    public static class CONTENTTAGTRACE {

        public CONTENTTAGTRACE() {
        }
    }
}

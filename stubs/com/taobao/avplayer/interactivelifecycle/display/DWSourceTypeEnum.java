// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWSourceTypeEnum {
    public static final com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum.CONTENTTAG CONTENTTAG = null;
    public static final com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum.CONTENTTAGTRACE CONTENTTAGTRACE = null;

    public DWSourceTypeEnum() {
    }

    public static class CONTENTTAG {
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

        public CONTENTTAG() {
        }

        public static java.lang.String getValue() {
            Object v = S_VALUES.get("Value");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }
    }

    public static class CONTENTTAGTRACE {
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

        public CONTENTTAGTRACE() {
        }

        public static java.lang.String getValue() {
            Object v = S_VALUES.get("Value");
            return v instanceof java.lang.String ? (java.lang.String) v : null;
        }
    }
}

// Stand-in for the APM SDK class PageList: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.processor.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageList {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addBlackPage(String value) {
        STATIC_VALUES.put("blackPage", value);
    }

    public static void addCalculateBlackList(String value) {
        STATIC_VALUES.put("calculateBlackList", value);
    }

    public static void addCanvasPage(String value) {
        STATIC_VALUES.put("canvasPage", value);
    }

    public static void addShadowPage(String value, boolean flag) {
        STATIC_VALUES.put(value, flag);
    }

    public static void addWhitePage(String value) {
        STATIC_VALUES.put("whitePage", value);
    }

    public static boolean inBlackList(String value) {
        return false;
    }

    public static boolean inCanvasPage(String value) {
        return false;
    }

    public static boolean inShadowPage(String value) {
        return false;
    }

    public static boolean inSpecificViewAreaPage(String value) {
        return false;
    }

    public static boolean inWhiteList(String value) {
        return false;
    }

    public static boolean isShadowPageMinusInvalid(String value) {
        return false;
    }

    public static boolean isWhiteListEmpty() {
        Object v = STATIC_VALUES.get("whiteListEmpty");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static boolean inCalculateBlackList(String value) {
        return false;
    }
}

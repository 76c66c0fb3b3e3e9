// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.GlobalSettings. The UC engine is not here; its web work goes to android.webkit.WebView.
// The process-wide settings are kept by key for whoever reads them; a key never set reads as false or 0.
package com.uc.webview.export.extension;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalSettings {
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    public static void set(String key, boolean value) {
        if (key != null) VALUES.put(key, value);
    }

    public static void set(String key, int value) {
        if (key != null) VALUES.put(key, value);
    }

    public static boolean getBoolValue(String key) {
        Object value = key == null ? null : VALUES.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public static int getIntValue(String key) {
        Object value = key == null ? null : VALUES.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}

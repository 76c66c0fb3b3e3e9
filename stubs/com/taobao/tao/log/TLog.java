// Stand-in for the TLog logging SDK class TLog: module/tag/message lines, written to
// android.util.Log at the level each method names (the tag is "module.tag").
package com.taobao.tao.log;

import android.text.TextUtils;
import android.util.Log;

public class TLog {
    private TLog() {
    }

    private static String tag(String module, String tag) {
        if (TextUtils.isEmpty(module)) {
            return tag == null ? "TLog" : tag;
        }
        return TextUtils.isEmpty(tag) ? module : module + "." + tag;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static void toLogcat(LogLevel level, String module, String tag, String message) {
        Log.println(level == null ? Log.DEBUG : level.getPriority(), tag(module, tag), String.valueOf(message));
    }

    public static void logv(String tag, String message) {
        Log.v(tag(null, tag), String.valueOf(message));
    }

    public static void logv(String module, String tag, String message) {
        Log.v(tag(module, tag), String.valueOf(message));
    }

    public static void logv(String module, String tag, String... messages) {
        Log.v(tag(module, tag), join(messages));
    }

    public static void logd(String tag, String message) {
        Log.d(tag(null, tag), String.valueOf(message));
    }

    public static void logd(String module, String tag, String message) {
        Log.d(tag(module, tag), String.valueOf(message));
    }

    public static void logd(String module, String tag, String... messages) {
        Log.d(tag(module, tag), join(messages));
    }

    public static void logi(String tag, String message) {
        Log.i(tag(null, tag), String.valueOf(message));
    }

    public static void logi(String module, String tag, String message) {
        Log.i(tag(module, tag), String.valueOf(message));
    }

    public static void logi(String module, String tag, String... messages) {
        Log.i(tag(module, tag), join(messages));
    }

    public static void logw(String tag, String message) {
        Log.w(tag(null, tag), String.valueOf(message));
    }

    public static void logw(String module, String tag, String message) {
        Log.w(tag(module, tag), String.valueOf(message));
    }

    public static void logw(String module, String tag, String... messages) {
        Log.w(tag(module, tag), join(messages));
    }

    public static void logw(String module, String tag, Throwable throwable) {
        Log.w(tag(module, tag), throwable);
    }

    public static void logw(String module, String tag, String message, Throwable throwable) {
        Log.w(tag(module, tag), String.valueOf(message), throwable);
    }

    public static void loge(String tag, String message) {
        Log.e(tag(null, tag), String.valueOf(message));
    }

    public static void loge(String module, String tag, String message) {
        Log.e(tag(module, tag), String.valueOf(message));
    }

    public static void loge(String module, String tag, Throwable throwable) {
        Log.e(tag(module, tag), String.valueOf(throwable), throwable);
    }

    public static void loge(String module, String tag, String message, Throwable throwable) {
        Log.e(tag(module, tag), String.valueOf(message), throwable);
    }

    public static void loge(String module, String tag, String... messages) {
        Log.e(tag(module, tag), join(messages));
    }
}

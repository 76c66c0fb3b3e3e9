/*
 * Forwards log calls to GLog, first cutting message text to at most 256 characters. The overloads
 * that take only a tag and a Throwable pass the Throwable's message, uncut. e(tag, content,
 * throwable) passes content and throwable through untouched.
 */
package com.alibaba.triver.triver_render.view.canvas.util;

import android.text.TextUtils;

import com.taobao.gcanvas.util.GLog;

public class LogUtils {

    private static final int CUT_MAX = 256;

    public static void v(String tag, String content) {
        GLog.v(tag, cutString(content));
    }

    public static void d(String tag, String content) {
        GLog.d(tag, cutString(content));
    }

    public static void i(String tag, String content) {
        GLog.i(tag, cutString(content));
    }

    public static void e(String tag, String content) {
        GLog.e(tag, cutString(content));
    }

    public static void e(String tag, String content, Throwable throwable) {
        GLog.e(tag, content, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        GLog.e(tag, throwable.getMessage());
    }

    public static void w(String tag, String content) {
        GLog.w(tag, cutString(content));
    }

    public static void w(String tag, Throwable throwable) {
        GLog.w(tag, throwable.getMessage());
    }

    /**
     * Null or empty text is returned as is; longer text keeps its first 256 characters.
     */
    private static String cutString(String content) {
        if (!TextUtils.isEmpty(content) && content.length() > CUT_MAX) {
            content = content.substring(0, CUT_MAX);
        }
        return content;
    }
}

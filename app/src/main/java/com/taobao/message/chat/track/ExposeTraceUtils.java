/*
 * Sends custom UT hits for message exposure tracking. The traceExpose overloads fix the event id
 * at 2201 and forward to one of the two trace methods. Every path ends in the six-argument trace,
 * which builds a UTOriginalCustomHitBuilder and sends it through the default UTAnalytics tracker.
 */
package com.taobao.message.chat.track;

import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息曝光尺子
 *
 */

public class ExposeTraceUtils {
    /**
     * Builds the hit's arg1 through b_2.c from pageName and arg1, and sends empty arg2 and arg3. A
     * non-null extrasArgs is changed in place: it gains an "spm-cnt" entry when spmC is non-empty,
     * and the caller's map keeps that entry afterwards.
     */
    public static void trace(String pageName, int eventId, String arg1, String spmC, Map<String, String> extrasArgs) {
        if (extrasArgs == null) {
            extrasArgs = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spmC)) {
            extrasArgs.put("spm-cnt", spmC);
        }
        trace(pageName, eventId,
                b_2.c(pageName, "_", arg1),
                "", "",
                extrasArgs);
    }

    /**
     * 曝光埋点
     *
     * @param pageName
     * @param arg1
     * @param spmK
     * @param spmC
     * @param extrasArgs
     */
    public static void traceExpose(String pageName, String arg1, String spmK, String spmC, Map<String, String> extrasArgs) {
        // Passes spmK and spmC straight through as arg2 and arg3 of the hit, with arg1 unchanged
        // and no spm-cnt entry added.
        trace(pageName, 2201, arg1, spmK, spmC, extrasArgs);
    }

    /**
     * 曝光埋点
     *
     * @param pageName
     * @param arg1
     * @param spmC
     * @param extrasArgs
     */
    public static void traceExpose(String pageName, String arg1, String spmC, Map<String, String> extrasArgs) {
        trace(pageName, 2201, arg1, spmC, extrasArgs);
    }

    public static void trace(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> extrasArgs) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId,
                arg1,
                arg2, arg3,
                extrasArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}

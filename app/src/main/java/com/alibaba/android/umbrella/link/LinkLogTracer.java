/*
 * Joins a tag and log parts into one text and writes it in pieces of at most 25,600 characters.
 * Each piece goes both to the Android error log and to TTraceLog as an event, unless
 * UmbrellaSimple forces tracing off. getLog builds the text, printLog splits it, and the
 * OutputLogRunnable callback emits each piece.
 */
package com.alibaba.android.umbrella.link;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.umbrella.link.export.TraceLogEventType;
import com.alibaba.android.umbrella.trace.UmbrellaSimple;
import com.taobao.tao.log.TTraceLog;

public class LinkLogTracer {

    public static void trace(final String logBizName, final String module, final String tag, final String event, final String eventCode, final String eventMsg, final TraceLogEventType eventType, String... logs) {
        if(UmbrellaSimple.isForceCloseTraceTLog()) {
            return;
        }
        printLog(getLog(tag, logs), new OutputLogRunnable() {
            @Override
            public void run(String log) {
                Log.e(logBizName, log);
                TTraceLog.event("", "", logBizName+"["+module+"]", tag, 0L, event, eventCode, eventMsg, eventType.getValue(), log);
            }
        });
    }

    private static void printLog(String log, OutputLogRunnable logRunnable) {
        if(log == null) {
            return;
        }
        // A null log emits nothing, but an empty one becomes a single space so the loop still runs
        // once and sends one record.
        if(log.length() == 0) {
            log = " ";
        }
        int limit = 256*100;
        for(int i=0; i<log.length(); i+=limit) {
            // The last piece takes the remainder: a 30,000-character log yields 0–25,600 and
            // 25,600–30,000.
            String logLocal = log.length()<=i+limit? log.substring(i): log.substring(i, i+limit);
            if(i != 0) {
                logLocal = "----- log split -----\n" + logLocal;
            }
            logRunnable.run(logLocal);
        }
    }

    private static String getLog(String tag, String... logs) {
        // With no parts array, the tag alone becomes the log.
        if(logs == null) {
            return tag;
        }
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<logs.length; i++) {
            // For example, tag "T" with parts "a" and "b" gives "T.a | b", and an empty tag drops
            // the "T." prefix.
            if(i == 0) {
                if(!TextUtils.isEmpty(tag)) {
                    sb.append(tag);
                    sb.append(".");
                }
                sb.append(logs[i]);
                if(logs.length > 1) {
                    sb.append(" |");
                }
            } else {
                sb.append(" ");
                sb.append(logs[i]);
            }
        }
        return sb.toString();
    }

    private interface OutputLogRunnable {
        void run(String logLocal);
    }
}

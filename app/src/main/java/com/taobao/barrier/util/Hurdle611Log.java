/*
 * Writes debug records under tag OPT-611 as '^'-separated fields. Each record begins with a type
 * (FPS, IMG, ANT, OD or FZ) and the calling thread's id. All but FZ add the current activity from
 * AppStats, written as "NULL" when absent. For example, logFps(58.5f, 3f, 1f) on thread 1 with no
 * activity logs "FPS^1^NULL^58.50^3.00^1.00".
 */
package com.taobao.barrier.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.taobao.barrier.core.AppStats;

import pnf.this_.object.does.not.Exist;

public class Hurdle611Log {
    public final static String OPT_611 = "OPT-611";
    public static void logFps(float draw, float process, float execute) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        Log.d(OPT_611, String.format("FPS^%d^%s^%.2f^%.2f^%.2f", threadId, (null == act) ? "NULL" : act,
                draw, process, execute));
    }

    /**
     * Shares the IMG type with logPhenixImageDimen; the two are told apart by field count, four
     * after the type here against eight there.
     */
    public static void logPhenixImageSize(String url, int bmpSize) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        Log.d(OPT_611, String.format("IMG^%d^%s^%s^%d", threadId, (null == act) ? "NULL" : act, url, bmpSize));
    }

    public static void logPhenixImageDimen(String url, int bmpW, int bmpH, int viewW, int viewH, Bitmap.Config config) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        Log.d(OPT_611, String.format("IMG^%d^%s^%s^%d^%d^%d^%d^%s", threadId, (null == act) ? "NULL" : act,
                url, bmpW, bmpH, viewW, viewH, (null != config) ? config.name() : "NULL"));
    }

    public static void logAnetSync(String url, int size) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        Log.d(OPT_611, String.format("ANT^%d^%s^SYNC^%s^%s", threadId, (null == act) ? "NULL" : act,
                url, (size > 0) ? String.valueOf(size) : "UNKNOWN"));
    }

    public static void logAnetAsync(String url) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        Log.d(OPT_611, String.format("ANT^%d^%s^ASYNC^%s", threadId, (null == act) ? "NULL" : act, url));
    }

    public static void logOverdraw(float overdrawRatio) {
        Exist.b(Exist.a() ? 1 : 0);
        long threadId = Thread.currentThread().getId();
        String act = AppStats.getInstance().getCurrentActivity();
        // Unlike the other records, an overdraw record is dropped entirely when there is no
        // current activity or its name is empty.
        if (null != act && act.length() > 0) {
            Log.d(OPT_611, String.format("OD^%d^%s^%.2f", threadId, act, overdrawRatio));
        }
    }

    public static void logFinalize(Class clz, long timeUsedNs) {
        long threadId = Thread.currentThread().getId();
        // Omits the activity and appends "ns" to the time; clz must be non-null because its name
        // is read.
        Log.d(OPT_611, String.format("FZ^%d^%s^%dns", threadId, clz.getName(), timeUsedNs));
    }
}

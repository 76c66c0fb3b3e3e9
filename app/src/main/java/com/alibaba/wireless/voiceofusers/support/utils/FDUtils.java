/*
 * Static helpers for the feedback code: a time label, a network label, dp-to-pixel conversion, a
 * one-item list for monitor output, the app version name, and the file and HTML separators.
 * Failures in formatTime and appVersion are logged through FDLogger.printExc and replaced by "-"
 * or "".
 */
package com.alibaba.wireless.voiceofusers.support.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.BasicMonitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FDUtils {

    public static String formatTime(long timestamp) {
        try {
            // A new formatter on every call means no formatter instance is shared between callers.
            // It uses the device's default time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter.format(new Date(timestamp));
        } catch (Throwable e) {
            FDLogger.printExc(FDUtils.class, e);
            return "-";
        }
    }

    public static String networkType(Context ctx) {
        ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return "offline";
        }

        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net == null) {
            return "offline";
        }

        // Any active network other than Wi-Fi is reported by its subtype name rather than a fixed
        // label.
        if (net.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }

        return net.getSubtypeName();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5);
    }

    public static List<IMonitor.OutputItem> newLogList(IMonitor.OutputItem log) {
        List<IMonitor.OutputItem> list = new ArrayList<>();
        // A null item yields an empty list rather than a list holding null.
        if (log != null) {
            list.add(log);
        }
        return list;
    }

    public static String appVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            FDLogger.printExc(BasicMonitor.class, e);
            return "";
        }
    }

    public static String fileSeparator() {
        return "\n\r";
    }

    public static String htmlSeparator() {
        return "<br/>";
    }
}

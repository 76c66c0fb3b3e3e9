/*
 * Routes tracker diagnostics through one class. d, v and i only read GlobalsContext.logOpen and
 * emit nothing, so the print helpers built on v produce no output either. e always writes to
 * Log.e, and the toasts show on the application context from GlobalsContext.
 */
package com.alibaba.wireless.ut.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.ut.constants.GlobalsContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * describe: Log发送统一管理方法，方便控制LOG的开关。
 */
public class TrackerLog {
    public static final String TAG = "ViewTracker";

    public static void d(String msg) {
        boolean logOpen = GlobalsContext.logOpen;
    }

    public static void v(String msg) {
        boolean logOpen = GlobalsContext.logOpen;
    }

    public static void i(String msg) {
        boolean logOpen = GlobalsContext.logOpen;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void toastShort(String msg) {
        Toast.makeText(GlobalsContext.mApplication, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String msg) {
        Toast.makeText(GlobalsContext.mApplication, msg, Toast.LENGTH_LONG).show();
    }

    public static void printStartTime(String strStart, Long time) {
        v(strStart + timeStampToDate(time, null));
    }

    public static void printTimeDiff(String strStart, Long startTime, Long endTime) {
        v(strStart + (endTime - startTime));
    }

    public static void printComparedLog(String strStart, int compareResult, String strEnd) {
        String result;
        // Any value other than -1 counts as " more than", including 0.
        if (compareResult == -1) {
            result = " less than";
        } else {
            result = " more than";
        }
        v(strStart + result + strEnd);
    }

    /**
     * 将时间戳转为字符串
     *
     * @param timeStamp
     * @param format
     * @return
     */
    public static String timeStampToDate(Long timeStamp, String format) {
        // A null timestamp gives "". An empty format falls back to "yyyy-MM-dd HH:mm:ss",
        // formatted in the device's default locale and time zone.
        if (timeStamp == null) {
            return "";
        }
        String res;
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        res = sdf.format(new Date(timeStamp));
        return res;
    }
}

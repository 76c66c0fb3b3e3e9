/*
 * Static helpers: millisecond timestamp formatting, a reflective call to
 * UtilityImpl.disableService through a class loader from ACCSClassLoader, and int/String
 * conversions that log instead of throwing.
 */
package com.taobao.accs.utl;

import android.content.Context;

import com.taobao.accs.update.ACCSClassLoader;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    private static final String TAG = "Utility";

    public static String formatTime(long timestamp) {
        // A formatter is created per call, so none is shared across threads; output uses the
        // default time zone, e.g. 0 in UTC formats as 1970-01-01 00:00:00:000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return sdf.format(new Date(timestamp));
    }

    /**
     * 关闭service
     */
    public static void disableService(Context context) {
        try {
            ClassLoader loader = ACCSClassLoader.getInstance().getClassLoader(context);
            // UtilityImpl is loaded by name from that loader rather than referenced directly;
            // invoke gets a null receiver because the target method is static, and any failure is
            // only printed.
            Class clazz = loader.loadClass("com.taobao.accs.utl.UtilityImpl");
            Method method = clazz.getMethod("disableService", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * int转string
     */
    public static String int2String(int i) {
        String res = null;
        try {
            res = String.valueOf(i);
        } catch (Exception e) {
            ALog.e( TAG,"int2String",e,new Object[0]);
        }
        return res;
    }

    /**
     * string转int
     */
    public static int String2Int(String s) {
        // Returns 0 for null or non-numeric input, which cannot be told apart from a parsed "0";
        // e.g. "12a" gives 0.
        int res = 0;
        try {
            res = Integer.valueOf(s).intValue();
        } catch (Exception e) {
            ALog.e( TAG,"String2Int",e,new Object[0]);
        }
        return res;
    }
}

/*
 * Routes log strings either to an injected ITLogAdapter or to android.util.Log, and turns an
 * exception's stack trace into a string. The adapter overloads drop empty text or a null adapter
 * and swallow anything the adapter throws, so a logging call never passes an exception back to its
 * caller.
 */
package com.taobao.taobaoavsdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.adapter.ITLogAdapter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DWLogUtils {

    public static final String TAG = "TBDWInstance";

    public static void d(ITLogAdapter tLogAdapter, String log){
        if(!TextUtils.isEmpty(log)
                && tLogAdapter != null) {
            try {
                tLogAdapter.tlogD(log);
            } catch (Throwable e) {
            }
        }
    }

    public static void i(ITLogAdapter tLogAdapter, String log){
        if(!TextUtils.isEmpty(log)
                && tLogAdapter != null) {
            try {
                tLogAdapter.tlogI(log);
            } catch (Throwable e) {
            }
        }
    }


    public static void e(ITLogAdapter tLogAdapter, String log){
        if(!TextUtils.isEmpty(log)) {
            try {
                if (tLogAdapter != null) {
                    tLogAdapter.tlogE(log);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Unlike the adapter overloads, only a null message is dropped here; an empty string still
     * reaches Log.e, and the same holds for the Log.d variant below.
     */
    public static void e(String tag, String log){
        if (log != null) {
            Log.e(tag, log);
        }
    }

    public static void d(String tag, String log){
        if (log != null) {
            Log.d(tag, log);
        }
    }

    //获取报错的堆栈信息，Error无法截取到
    public static String getStackTrace(Exception e) {
        // Null input and any failure while printing both yield an empty string rather than null,
        // so callers can concatenate the result directly.
        if (e == null)  return "";
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } catch (Throwable th) {
            return "";
        } finally {
            try {
                if (sw != null)
                    sw.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // A StringWriter's buffer stays readable after close, which is why sw.toString() below
            // still returns the captured trace.
            if (null != pw)
                pw.close();
        }
        return sw.toString();
    }
}

/*
 * Thin wrappers that log a message at debug, info, warning or error level under the fixed tag
 * "TaoPai", dropping null messages instead of passing them on.
 */
package com.taobao.taopai.utils;

import com.taobao.taopai.logging.Log;

/**
 * 日志打印接口
 */

@Deprecated
public class TPLogUtils {

    public static final String TAG = "TaoPai";


    public static void d(String msg) {
       if(msg!=null){
           Log.d(TAG, msg);
       }
    }



    public static void info(String msg) {
        if(msg!=null){
            Log.i(TAG, msg);
        }
    }




    public static void w( String msg) {
        if(msg!=null) {
            Log.w(TAG, msg);
        }
    }

    public static void e( String msg) {
        if(msg!=null){
            Log.e(TAG, msg);
        }
    }
}

/*
 * Thin wrappers that write info, debug and error messages to the Android log under one fixed tag;
 * one error variant also logs a throwable.
 */
package com.alibaba.surgeon;

import android.util.Log;

public class LogUtils{
    private static final String TAG = "surgeon";
    
    public static void i(String msg){
        Log.i(TAG,msg);
    }
    
    public static void d(String msg){
        Log.d(TAG,msg);
    }
    
    public static void e(String msg){
        Log.e(TAG,msg);
    }
    
    public static void e(String msg, Throwable ex){
        Log.e(TAG,msg,ex);
    }
}

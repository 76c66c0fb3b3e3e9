/*
 * A thin static wrapper over a native debug-socket library. The static initializer loads the
 * JarvisWE library once, when the class is first used. The three public methods forward to native
 * methods that start a socket server and send or receive string data. A failed load is only
 * logged, so a later native call can throw UnsatisfiedLinkError instead of failing here.
 */
package com.taobao.android.jarviswe.jni;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.util.JarvisLog;

/**
 * WE IDE 调试桥调用
 */
public class JarvisWEIDEDebug {

    private static final String LOG_TAG = "JarvisWEIDEDebug";

    /**
     * 加载jarvis so
     */
    static {
        Dog.watch(522, "com.tmall.android:dai");
        // Catching Throwable rather than Exception is what lets an UnsatisfiedLinkError from a
        // missing or incompatible native library be swallowed here, so class initialization does
        // not fail.
        try {
            // 只加载 JarvisWE
            System.loadLibrary("JarvisWE");
            Log.d("Jarvis", "Library Load Success");
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d("Jarvis", "Library Load error");
        }
    }

    /**
     * 开启调试服务器
     * @param host
     * @param port
     * @return
     */
    public static int startDebugSocketServer(String host, int port) {
       return nativeStartDebugSocketServer(host, port);
    }

    /**
     * 发送数据
     * @param data
     */
    public static int sendData(String data) {
        // Null or empty strings are rejected before they cross into native code, and -1 is
        // returned without calling the native side.
        if (data != null && data.length() != 0) {
            return nativeSendData(data);
        }
        JarvisLog.d(LOG_TAG, "send data error");
        return -1;
    }

    /**
     * 接收数据
     * @return
     */
    public static String receiveData() {
        return nativeReceiveData();
    }


    private static native int nativeStartDebugSocketServer(String host, int port);

    private static native int nativeSendData(String data);

    private static native String nativeReceiveData();
}

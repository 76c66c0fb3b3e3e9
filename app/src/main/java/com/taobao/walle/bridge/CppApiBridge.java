/*
 * Forwards a method name and a map of string arguments to native code; getInstance lazily creates
 * one shared bridge under the class lock, and call passes its arguments unchanged to the static
 * native method.
 */
package com.taobao.walle.bridge;

import java.util.Map;

/**
 * 与 C++ 代码通信的通道
 */
public class CppApiBridge {

    private static volatile CppApiBridge sInstance;

    public static CppApiBridge getInstance() {
        synchronized (CppApiBridge.class) {
            if (sInstance == null) {
                synchronized (CppApiBridge.class) {
                    if (sInstance == null) {
                        sInstance = new CppApiBridge();
                    }
                }
            }
        }
        return sInstance;
    }


    public void call(final String method, Map<String, String> args) {
        nativeCall(method, args);
    }


    public static native void nativeCall(String method, Map<String, String> args);
}

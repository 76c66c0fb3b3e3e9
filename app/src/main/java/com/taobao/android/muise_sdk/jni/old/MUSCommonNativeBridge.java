/*
 * Declares static native entry points through which Java hands the native engine registered
 * modules and UI node classes, global config key and value pairs, debug-server messages, log
 * reports and layout parameters. No method has a Java body, so each call goes straight across JNI
 * with no checks or error handling on the Java side.
 */
package com.taobao.android.muise_sdk.jni.old;

import androidx.annotation.AnyThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.CallingNative;

@CallingNative
public class MUSCommonNativeBridge {

    static {
        // Runs once when the class is loaded, before any of the native methods below can be
        // called.
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @AnyThread
    public static native void nativeRegisterModule(MUSValue module, String moduleName);

    @AnyThread
    public static native void nativeRegisterUINode(MUSValue uiNode, String className);

    @AnyThread
    public static native void nativeRegisterUINodeCustomMeasure(MUSValue uiNode);

    @AnyThread
    public static native void nativeSetUpGlobalConfig(String key, String value);

    @AnyThread
    public static native void nativeDisconnectToServer();

    @AnyThread
    public static native void nativeDebugHandleServerMsg(String msg, String param);

    @AnyThread
    public static native void nativeReceiveDebugMsg(String msg, String param);

    @AnyThread
    public static native void nativeDebugReportMuiseLog(int type, int id, String url, String data);

    @AnyThread
    public static native void nativeRegisterLayoutParamsToNative(int param, int level, float value);

    @AnyThread
    public static native void nativeSetDetailLogSwitch(boolean ignore);

}

/*
 * Static JNI entry points for the native engine. Loading the class loads three native libraries
 * once. Each public wrapper calls its native method here and then the same-named method on the
 * jni.old bridge class, catching UnsatisfiedLinkError so that a missing library or symbol is
 * recorded in MUSExceptionMonitor and logged rather than thrown. If the first native call fails,
 * the jni.old call is skipped.
 */
package com.taobao.android.muise_sdk.jni;

import android.app.Application;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;

import io.unicorn.adapter.UnicornAdapterJNI;

@CallingNative
public class MUSCommonNativeBridge {

    /**
     * Set only after all three libraries load, so a failed load leaves it false and a later loadSo
     * call tries again.
     */
    static volatile boolean sInit = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
        // Runs during class initialization. Because loadSo catches everything, a load failure
        // cannot make this class fail to initialize.
        loadSo();
    }

    public static void loadSo() {
        if (sInit) {
            return;
        }
        // Throwable is caught so that UnsatisfiedLinkError and SecurityException from loadLibrary
        // are recorded and logged rather than propagated to the caller.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("MuiseCore");
            System.loadLibrary("QkingCore");
            sInit = true;
        } catch (Throwable t) {
            MUSExceptionMonitor.getInstance().record("loadLibrary", t);
            MUSLog.e("loadLibrary error", t);
        }
    }

    @MainThread
    public static void loadUnicornEngine(Application application) {
        // No catch here, so any error from the adapter's init reaches the caller.
        UnicornAdapterJNI.instance().init(application);
    }

    @AnyThread
    public static void registerModule(MUSValue musValue, String canonicalName) {
        try {
            nativeRegisterModule(musValue, canonicalName);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeRegisterModule(musValue, canonicalName);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    @AnyThread
    public static boolean registerUINodeCustomMeasure(MUSValue entityHolderValue) {
        try {
            nativeRegisterUINodeCustomMeasure(entityHolderValue);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeRegisterUINodeCustomMeasure(entityHolderValue);
            return true;
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerUINodeCustomMeasure", error);
            MUSLog.e("registerUINodeCustomMeasure error", error);
            return false;
        }
    }

    @AnyThread
    public static void registerUINode(MUSValue musValue, String canonicalName) {
        try {
            nativeRegisterUINode(musValue, canonicalName);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeRegisterUINode(musValue, canonicalName);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerUINode", error);
            MUSLog.e("registerUINode error", error);
        }
    }

    @AnyThread
    public static void registerLayoutParamsToNative(int layoutParamsHandle, int layoutParamsCode, float layoutValue) {
        try {
            nativeRegisterLayoutParamsToNative(layoutParamsHandle, layoutParamsCode, layoutValue);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeRegisterLayoutParamsToNative(layoutParamsHandle, layoutParamsCode, layoutValue);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerLayoutParamsToNative", error);
            MUSLog.e("registerLayoutParamsToNative error", error);
        }
    }

    @AnyThread
    public static void setDetailLogSwitch(boolean isDebug) {
        try {
            nativeSetDetailLogSwitch(isDebug);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeSetDetailLogSwitch(isDebug);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("setDetailLogSwitch", error);
            MUSLog.e("setDetailLogSwitch error", error);
        }
    }

    @AnyThread
    public static void setUpGlobalConfig(String key, String value) {
        try {
            nativeSetUpGlobalConfig(key, value);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeSetUpGlobalConfig(key, value);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("setUpGlobalConfig", error);
            MUSLog.e("setUpGlobalConfig error", error);
        }
    }

    /**
     * These three natives are public and can be called directly, but then they skip both the error
     * catch and the jni.old call that debugHandleServerMsg, receiveDebugMsg and disconnectToServer
     * add.
     */
    @AnyThread
    public static native void nativeDebugHandleServerMsg(String data, String message);

    @AnyThread
    public static native void nativeReceiveDebugMsg(String data, String message);

    @AnyThread
    public static native void nativeDisconnectToServer();

    @AnyThread
    public static void debugHandleServerMsg(String data, String message) {
        try {
            nativeDebugHandleServerMsg(data, message);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeDebugHandleServerMsg(data, message);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", error);
            MUSLog.e("debugHandleServerMsg error", error);
        }
    }

    @AnyThread
    public static void receiveDebugMsg(String data, String message) {
        try {
            nativeReceiveDebugMsg(data, message);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeReceiveDebugMsg(data, message);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("receiveDebugMsg", error);
            MUSLog.e("receiveDebugMsg error", error);
        }
    }

    @AnyThread
    public static void disconnectToServer() {
        try {
            nativeDisconnectToServer();
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeDisconnectToServer();
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("disconnectToServer", error);
            MUSLog.e("disconnectToServer error", error);
        }
    }

    @AnyThread
    public static native void nativeDebugReportMuiseLog(int instanceId, int traceId, String level, String message);

    @AnyThread
    public static void debugReportMuiseLog(@Nullable MUSInstance instance, int traceId, String level, String message) {
        try {
            int id = 0;
            if (instance != null) {
                id = instance.getInstanceId();
            }
            nativeDebugReportMuiseLog(id, traceId, level, message);
            com.taobao.android.muise_sdk.jni.old.MUSCommonNativeBridge.nativeDebugReportMuiseLog(id, traceId, level, message);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("debugReportMuiseLog", error);
            MUSLog.e("debugReportMuiseLog error", error);
        }
    }

    /**
     * The private natives below are reached only through the catching wrappers above.
     */
    @AnyThread
    private static native void nativeRegisterModule(MUSValue musValue, String canonicalName);

    @AnyThread
    private static native void nativeRegisterUINodeCustomMeasure(MUSValue entityHolderValue);

    @AnyThread
    private static native void nativeRegisterUINode(MUSValue musValue, String canonicalName);

    @AnyThread
    private static native void nativeSetDetailLogSwitch(boolean isDebug);

    @AnyThread
    private static native void nativeRegisterLayoutParamsToNative(int layoutParamsHandle, int layoutParamsCode, float layoutValue);

    @AnyThread
    private static native void nativeSetUpGlobalConfig(String key, String value);
}

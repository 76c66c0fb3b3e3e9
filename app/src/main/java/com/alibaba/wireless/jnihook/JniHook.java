/*
 * Loads the sh_jnihook native library once during class initialisation and, on request, runs its
 * native setup with reflective handles to its own native methods, caching whether that worked.
 * init returns false without touching native code when the load failed, and otherwise runs nInit
 * at most once per process behind a double-checked lock. isNativeMethod is a plain modifier check
 * that needs no native code.
 */
package com.alibaba.wireless.jnihook;

import android.os.Build;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import dalvik.annotation.optimization.CriticalNative;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class JniHook {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "JniHook";

    private static final boolean loadSucceed;
    /**
     * null means setup has not finished; volatile lets the unlocked first check see a value
     * written inside the lock.
     */
    private static volatile Boolean initSucceed;

    static {
        boolean ls = true;
        try {
            System.loadLibrary("sh_jnihook");
        } catch (Throwable e) {
            Log.e(TAG, "loadLibrary failed", e);
            ls = false;
        }
        // A failed load is logged and remembered rather than thrown, so class initialisation still
        // succeeds.
        loadSucceed = ls;
    }

    private static native boolean nInit(Method replaceMethod, Method emptyMethod, Method emptyCriticalMethod);

    private static native void emptyStub();

    @CriticalNative
    private static native void emptyCriticalStub();

    public static boolean init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (!loadSucceed) {
            return false;
        }
        if (initSucceed == null) {
            synchronized (JniHook.class) {
                // The second check inside the lock stops two racing threads from both calling
                // nInit.
                if (initSucceed == null) {
                    try {
                        // The critical-native stub is only passed on API 30 and above
                        Method emptyCriticalStub = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            emptyCriticalStub = JniHook.class.getDeclaredMethod("emptyCriticalStub");
                        }
                        initSucceed = nInit(
                                JniHook.class.getDeclaredMethod("nInit", Method.class, Method.class, Method.class),
                                JniHook.class.getDeclaredMethod("emptyStub"),
                                emptyCriticalStub
                        );
                    } catch (Throwable e) {
                        // Any failure is cached as false, so init never retries.
                        initSucceed = false;
                    }
                }
            }
        }
        return initSucceed;
    }

    public static boolean isNativeMethod(Method method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{method});
        }
        return Modifier.isNative(method.getModifiers());
    }
}

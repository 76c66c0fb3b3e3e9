/*
 * Forwards calls from a Java rendering instance to native code, picking a back end on every call
 * from MUSDKInstance.isABTestWMCore(): this class's own native methods, or the same-named bridge
 * class in the old package. bindInstance creates the native side and returns a long handle. The
 * other methods pass instance.getNativePtr(), except destroyInstance and usingDomApi, which take a
 * raw handle. Most forwarding methods first return quietly when the instance reports
 * isNativeDestroyed() or isInvalid(), and several run string or MUSValue payloads through
 * MUSUtils.filterSpecialChars first. Each public method catches only UnsatisfiedLinkError, which
 * it records with MUSExceptionMonitor and logs, so a missing native symbol turns the call into a
 * no-op instead of a crash.
 */
package com.taobao.android.muise_sdk.jni;

import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSUtils;

/**
 * Only static members: Java keeps no per-instance state here, and each call carries everything
 * native code needs in its arguments. Other exceptions, including a NullPointerException from a
 * null instance, are not caught and reach the caller.
 */
@CallingNative
public class MUSInstanceNativeBridge {
    /**
     * Returns the native handle for the instance, or 0 when linking fails, so a caller can treat 0
     * as "not bound". The debug path is taken only for a non-null, non-empty debugUrl; for
     * example, "" has length 0 and gets a normal bind.
     */
    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int threadScope, String debugUrl, int bridgeType) {
        try {

            if (debugUrl!=null && debugUrl.length() > 0) {
                // On the debug path the old branch goes through the old bridge's public
                // bindInstance wrapper, which also receives bridgeType. The new native debug bind
                // takes no bridgeType.
                return instance.isABTestWMCore() ? nativeBindDebugInstance(instance, threadScope, debugUrl) : com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.bindInstance(instance, threadScope, debugUrl, bridgeType);
            }
            // The non-debug old branch calls the old bridge's native method directly, not its
            // wrapper.
            return instance.isABTestWMCore() ? nativeBindInstance(instance, threadScope, bridgeType) : com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeBindInstance(instance, threadScope, bridgeType);
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
        // Reached only after an UnsatisfiedLinkError; both successful branches return earlier.
        return 0;
    }

    /**
     * Takes the handle itself, not the instance, so it runs no destroyed or invalid check and no
     * back-end switch. It always calls this class's native method, whichever back end did the
     * bind.
     */
    @WorkerThread
    public static void destroyInstance(long instancePtr) {
        try {

            nativeDestroyInstance(instancePtr);
        }
        catch (UnsatisfiedLinkError e) {
            // This failure is recorded and logged under the "registerModule" label, as are
            // prepare, render, refresh and sendInstanceMessage, so monitor entries with that key
            // can come from any of them.
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Like destroyInstance, it works on a raw handle with no guards and no back-end choice.
     */
    @AnyThread
    public static void usingDomApi(long instancePtr) {
        try {

            nativeUsingDomApi(instancePtr);
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("usingDomApi", e);
            MUSLog.e("usingDomApi error", e);
        }
    }

    /**
     * Sends the script bytes and base URL to native code. Unlike the later methods, it checks only
     * isNativeDestroyed() and not isInvalid(), so an invalid but not-yet-destroyed instance still
     * receives the bundle.
     */
    @WorkerThread
    public static void prepare(MUSDKInstance instance, @NonNull byte[] swanJSBundleContent, String baseUrl) {
        try {

            // Returning here keeps a handle the instance reports as destroyed from being passed to
            // native code by this method.
            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativePrepare(instance.getNativePtr(), swanJSBundleContent, baseUrl);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativePrepare(instance.getNativePtr(), swanJSBundleContent, baseUrl);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Both nulls are allowed by the annotations. Only the statement is filtered through
     * MUSUtils.filterSpecialChars; data is forwarded unchanged.
     */
    @WorkerThread
    public static void render(MUSDKInstance instance, @Nullable String statement, @Nullable String data) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            // An invalid instance is skipped as well, so render does nothing once the instance is
            // destroyed or invalid.
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(statement), data);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(statement), data);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Mirrors render step for step, with the same guards and the same filtering of only statement;
     * only the native entry point differs.
     */
    @WorkerThread
    public static void refresh(MUSDKInstance instance, @Nullable String statement, @Nullable String data) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(statement), data);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(statement), data);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * The event name and message go through as they are. Only the optional MUSValue payload is
     * filtered, using the MUSValue overload of filterSpecialChars.
     */
    @WorkerThread
    public static void sendInstanceMessage(MUSDKInstance instance, @NonNull String event, @NonNull String message, @Nullable MUSValue data) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeSendInstanceMessage(instance.getNativePtr(), event, message, MUSUtils.filterSpecialChars(data));
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeSendInstanceMessage(instance.getNativePtr(), event, message, MUSUtils.filterSpecialChars(data));
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Sizes are forwarded unchanged as floats, together with the inDestory flag. No range or sign
     * check happens on the Java side.
     */
    @WorkerThread
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean inDestory) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeUpdateSize(instance.getNativePtr(), width, height, inDestory);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeUpdateSize(instance.getNativePtr(), width, height, inDestory);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateSize", e);
            MUSLog.e("updateSize error", e);
        }
    }

    /**
     * Forwards a single float; a failure is recorded under its own method name.
     */
    @WorkerThread
    public static void updateBaseFontSize(MUSDKInstance instance, float size) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeUpdateBaseFontSize(instance.getNativePtr(), size);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeUpdateBaseFontSize(instance.getNativePtr(), size);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateBaseFontSize", e);
            MUSLog.e("updateBaseFontSize error", e);
        }
    }

    /**
     * Width and height are ints here, while updateSize uses floats. The float argument maps to the
     * native parameter named fontScale.
     */
    @WorkerThread
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float size) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeUpdateScreenSize(instance.getNativePtr(), width, height, size);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeUpdateScreenSize(instance.getNativePtr(), width, height, size);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", e);
            MUSLog.e("updateScreenSize error", e);
        }
    }

    /**
     * Marks the node at the given int address for relayout. The new back end also receives whether
     * the call runs on the main thread; the old one does not.
     */
    @WorkerThread
    public static void dirtyNodeAndReLayout(MUSDKInstance instance, int address, boolean asyncRender) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                // Looper.myLooper() returns null on a thread without a looper, so the comparison
                // yields false on such worker threads and true only on the main thread.
                dirtyNodeAndReLayout(instance.getNativePtr(), address, Looper.getMainLooper() == Looper.myLooper(), asyncRender);
            } else {
                // Overload resolution picks the old bridge's three-argument form here, so
                // asyncRender is forwarded but the thread flag is dropped.
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.dirtyNodeAndReLayout(instance.getNativePtr(), address, asyncRender);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dirtyNodeAndReLayout", e);
            MUSLog.e("dirtyNodeAndReLayout error", e);
        }
    }

    /**
     * The event MUSValue is sent unfiltered. Only detail is filtered, and detail may be null.
     */
    @WorkerThread
    public static void fireEventOnNode(MUSDKInstance instance, int address, @NonNull MUSValue event, @Nullable MUSValue detail) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeFireEventOnNode(instance.getNativePtr(), address, event, MUSUtils.filterSpecialChars(detail));
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeFireEventOnNode(instance.getNativePtr(), address, event, MUSUtils.filterSpecialChars(detail));
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * Calls the native callback at address with filtered params. keepAlive is passed straight
     * through; whether the callback stays registered is decided in native code.
     */
    @WorkerThread
    public static void invokeCallback(MUSDKInstance instance, int address, @Nullable MUSValue[] params, boolean keepAlive) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeInvokeCallback(instance.getNativePtr(), address, MUSUtils.filterSpecialChars(params), keepAlive);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeInvokeCallback(instance.getNativePtr(), address, MUSUtils.filterSpecialChars(params), keepAlive);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Takes only the callback address. Its failures are recorded under "invokeCallback", like
     * those of invokeCallback and execute.
     */
    @WorkerThread
    public static void removeCallback(MUSDKInstance instance, int address) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeRemoveCallback(instance.getNativePtr(), address);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeRemoveCallback(instance.getNativePtr(), address);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Filters the params array and forwards it with no address, so it targets the instance as a
     * whole rather than a node or callback.
     */
    @WorkerThread
    public static void execute(MUSDKInstance instance, @Nullable MUSValue[] params) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(params));
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(params));
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Forwards the debug target and data strings unchanged. It runs only for a live, valid
     * instance, like the other guarded calls.
     */
    @WorkerThread
    public static void debugHandleServerMsg(MUSDKInstance instance, String target, String data) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeDebugHandleServerMsg(instance.getNativePtr(), target, data);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeDebugHandleServerMsg(instance.getNativePtr(), target, data);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
            MUSLog.e("debugHandleServerMsg error", e);
        }
    }

    /**
     * Forwards the visibility flag. Because of the guards, visibility changes after destroy or
     * invalidation never reach native code.
     */
    @WorkerThread
    public static void setVisible(MUSDKInstance instance, boolean visible) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeSetVisible(instance.getNativePtr(), visible);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeSetVisible(instance.getNativePtr(), visible);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setVisible", e);
            MUSLog.e("setVisible error", e);
        }
    }

    /**
     * The event name is not filtered; the detail MUSValue is.
     */
    @WorkerThread
    public static void dispatchEvent(MUSDKInstance instance, String event, MUSValue detail) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeDispatchEvent(instance.getNativePtr(), event, MUSUtils.filterSpecialChars(detail));
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeDispatchEvent(instance.getNativePtr(), event, MUSUtils.filterSpecialChars(detail));
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", e);
            MUSLog.e("dispatchEvent error", e);
        }
    }


    /**
     * Runs only on the new back end. When isABTestWMCore() is false the method returns without a
     * native call and without logging anything.
     */
    @WorkerThread
    public static void callNativeNode(final MUSDKInstance instance, final int sign, final String funcName, final MUSValue[] args) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                // The function name is wrapped with MUSValue.ofString because the native signature
                // takes a MUSValue, not a String.
                callNativeUINode(instance.getNativePtr(), sign, MUSValue.ofString(funcName), MUSUtils.filterSpecialChars(args));
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("callNativeNode", e);
            MUSLog.e("callNativeNode error", e);
        }
    }


    /**
     * Sends the module name and config string unfiltered, choosing the back end the same way as
     * the other forwarding methods.
     */
    @WorkerThread
    public static void register(final MUSDKInstance instance, final String moduleName, final String config) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                nativeRegister(instance.getNativePtr(), moduleName, config);
            } else {
                com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.nativeRegister(instance.getNativePtr(), moduleName, config);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("register", e);
            MUSLog.e("register error", e);
        }
    }

    /**
     * Has no thread annotation, unlike its neighbours. Like callNativeNode, it does nothing on the
     * old back end.
     */
    public static void callNativeTask(final MUSDKInstance instance, final long cb) {
        try {

            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            if (instance.isABTestWMCore()) {
                // Resolves to the private native overload that takes the long handle, not to this
                // public method, because the first argument is a long.
                callNativeTask(instance.getNativePtr(), cb);
            }
        }
        catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("callNativeTask", e);
            MUSLog.e("callNativeTask error", e);
        }
    }

    /**
     * Returns the handle that bindInstance hands back to its caller.
     */
    @AnyThread
    private static native long nativeBindInstance(MUSDKInstance instance, int threadScope, int bridgeType);

    @AnyThread
    private static native long nativeBindDebugInstance(MUSDKInstance instance, int threadScope, String debugUrl);

    @AnyThread
    private static native void nativeUsingDomApi(long instancePtr);

    /**
     * The annotations on these declarations are androidx lint hints. They do not enforce threads
     * at run time.
     */
    @WorkerThread
    private static native void nativeDestroyInstance(long instancePtr);

    @WorkerThread
    private static native void nativePrepare(long instancePtr, @NonNull byte[] script, String baseUrl);

    @WorkerThread
    private static native void nativeRender(long instancePtr, @Nullable String statement, @Nullable String data);

    @WorkerThread
    private static native void nativeRefresh(long instancePtr, @Nullable String statement, @Nullable String data);

    @WorkerThread
    private static native void nativeSendInstanceMessage(long instancePtr, @NonNull String event, @NonNull String message, @Nullable MUSValue data);

    @WorkerThread
    private static native void nativeUpdateSize(long instancePtr, float width, float height, boolean inDestory);

    @WorkerThread
    private static native void nativeUpdateBaseFontSize(long instancePtr, float baseFontSize);

    @WorkerThread
    private static native void nativeUpdateScreenSize(long instancePtr, int width, int height, float fontScale);

    /**
     * Shares its name with the public wrapper, but has no native prefix and takes a long handle
     * plus the extra isMainThread flag.
     */
    @WorkerThread
    private static native void dirtyNodeAndReLayout(long instancePtr, int address, boolean isMainThread, boolean asyncRender);

    @WorkerThread
    private static native void nativeFireEventOnNode(long instancePtr, int address, @NonNull MUSValue event, @Nullable MUSValue detail);

    @WorkerThread
    private static native void nativeInvokeCallback(long instancePtr, int address, @Nullable MUSValue[] params, boolean keepAlive);

    @WorkerThread
    private static native void nativeRemoveCallback(long instancePtr, int address);

    @WorkerThread
    private static native void nativeExecute(long instancePtr, @Nullable MUSValue[] params);

    @WorkerThread
    private static native void nativeDebugHandleServerMsg(long instancePtr, String target, String data);

    @WorkerThread
    private static native void nativeSetVisible(long instancePtr, boolean visible);

    @WorkerThread
    private static native void nativeDispatchEvent(long instancePtr, String event, MUSValue detail);

    /**
     * Declared without a thread annotation, matching its public wrapper.
     */
    private static native void callNativeTask(long instancePtr, long cb);

    @WorkerThread
    private static native void callNativeUINode(long instancePtr, int sign, MUSValue funName, MUSValue[] args);

    @WorkerThread
    private static native void nativeRegister(long instancePtr, String moduleName, String config);

    static {
        // Runs once, when the class is initialized, before any of its static methods execute.
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }
}

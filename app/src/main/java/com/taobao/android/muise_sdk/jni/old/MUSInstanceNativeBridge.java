/*
 * Links one Java instance to the native engine. A bind call returns a long handle, each later
 * instance call takes that handle as its first argument, and destroyInstance ends it. bindInstance
 * picks the debug or normal bind. Both Java wrappers catch UnsatisfiedLinkError, so a missing
 * native library is recorded and logged instead of thrown, while the remaining natives are called
 * with no such guard.
 */
package com.taobao.android.muise_sdk.jni.old;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;

@CallingNative
public class MUSInstanceNativeBridge {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @AnyThread
    public static native long nativeBindInstance(MUSDKInstance instance, int gcCycle, int keepAlive);

    @AnyThread
    public static native long nativeBindDebugInstance(MUSDKInstance instance, int gcCycle, String debugURL);

    /**
     * From here on, each native takes the handle returned by a bind call and is marked for
     * worker-thread use, unlike the bind calls above, which may run on any thread.
     */
    @WorkerThread
    public static native void nativeDebugHandleServerMsg(long instanceId, String url, String data);

    @WorkerThread
    public static native void nativePrepare(long instanceId, byte[] data, String environment);

    @WorkerThread
    public static native void nativeDestroyInstance(long instanceId);

    @WorkerThread
    public static native void nativeExecute(long instanceId, MUSValue[] values);

    @WorkerThread
    public static native void nativeRender(long instanceId, String url, String jsonString);

    @WorkerThread
    public static native void nativeDispatchEvent(long instanceId, String jsString, MUSValue data);

    @WorkerThread
    public static native void nativeFireEventOnNode(long instanceId, int nodeId, MUSValue nodeEvent, MUSValue eventObj);

    @WorkerThread
    public static native void nativeInvokeCallback(long instanceId, int callbackId, MUSValue[] params, boolean keepAlive);

    @WorkerThread
    public static native void nativeRemoveCallback(long instanceId, int callbackId);

    @WorkerThread
    public static native void nativeUpdateSize(long instanceId, float width, float height, boolean force);

    @WorkerThread
    public static native void dirtyNodeAndReLayout(long instanceId, int nodeId, boolean force);

    @WorkerThread
    public static native void nativeUpdateScreenSize(long instanceId, int width, int height, float density);

    @WorkerThread
    public static native void nativeUpdateBaseFontSize(long instanceId, float size);

    @WorkerThread
    public static native void nativeSetVisible(long instanceId, boolean visible);

    @WorkerThread
    public static native void nativeSendInstanceMessage(long instanceId, String method, String param, MUSValue object);

    @WorkerThread
    public static native void nativeRegister(long instanceIdStr, String name, String method);

    @WorkerThread
    public static native void nativeRefresh(long instanceId, String remoteCurUrl, String jsBundleStringContent);

    /**
     * Uses the debug bind only when debugURL is non-null and non-empty, and then keepAlive is not
     * passed on. Otherwise the normal bind receives keepAlive and debugURL is dropped, so a null
     * URL and "" behave the same.
     */
    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int gcCycle, String debugURL, int keepAlive) {
        // Stays 0 if linking fails, so callers receive 0 instead of an exception and can treat 0
        // as no bound instance.
        long ret = 0;
        try {
            if (debugURL != null && debugURL.length() > 0) {
                ret = nativeBindDebugInstance(instance, gcCycle, debugURL);
            } else {
                ret = nativeBindInstance(instance, gcCycle, keepAlive);
            }
        } catch (UnsatisfiedLinkError error) {
            // The error is recorded with the monitor and logged, then swallowed. The tag is the
            // same string that destroyInstance uses.
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
        return ret;

    }

    /**
     * Passes a handle from bindInstance to the native destroy. A link failure is recorded and
     * logged, and the method then returns normally.
     */
    @WorkerThread
    public static void destroyInstance(long instanceId) {
        try {
            nativeDestroyInstance(instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }
}

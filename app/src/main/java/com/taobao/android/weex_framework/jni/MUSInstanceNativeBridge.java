/*
 * Bridges a MUSDKInstance to its native engine through JNI: each public static method reads the
 * instance's pointer with getNativePtr() and forwards its arguments to a matching private native
 * method. bindInstance produces a pointer, returning 0 if the native method cannot be linked, and
 * destroyInstance takes a raw pointer. Most wrappers first return when the instance reports
 * isNativeDestroyed() or isInvalid(), so calls after teardown become no-ops; a few check less or
 * nothing. Many wrappers pass strings and MUSValue data through MUSUtils.filterSpecialChars before
 * sending. A link failure is caught and logged, and the create methods then return 0.
 */
package com.taobao.android.weex_framework.jni;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.util.HashMap;

/**
 * Has no fields, so every call's state comes from the MUSDKInstance argument and from the native
 * side.
 */
public class MUSInstanceNativeBridge {

    /**
     * Creates the native counterpart of instance and returns its pointer as a long. There is no
     * destroyed or invalid guard here, because the instance has no native pointer to check yet.
     */
    public static long bindInstance(MUSDKInstance instance, int engineType, int messageQueue, boolean reserved2, boolean reserved3, boolean reserved4, boolean reserved5, String bundleUrl, String bundleString) {
        // Starting at 0 makes the link-failure path return 0, so callers must treat 0 as "no
        // native instance".
        long ptr = 0;
        try {
            ptr = nativeBindInstance(instance, engineType, messageQueue, reserved2, reserved3, reserved4, reserved5, bundleUrl, bundleString);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
        return ptr;
    }

    /**
     * Hands native code both the Java object and the pointer currently stored on it. Unlike most
     * wrappers here, it runs even if the instance is marked destroyed or invalid.
     */
    public static void initAfterBindInstance(MUSDKInstance instance) {
        try {
            nativeInitAfterBindInstance(instance, instance.getNativePtr());
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Takes the raw pointer rather than the instance, so it still works when only the pointer is
     * held. It does no zero or repeat check of its own, so the caller decides when and how often
     * the pointer is released.
     */
    public static void destroyInstance(long instancePtr) {
        try {
            nativeDestroyInstance(instancePtr);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Passes the bundle bytes and URL unfiltered. Only isNativeDestroyed is checked, so an
     * instance that is invalid but not yet destroyed still receives them, unlike with render.
     */
    public static void prepare(MUSDKInstance instance, byte[] source, String bundleUrl, String instanceId) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativePrepare(instance.getNativePtr(), source, bundleUrl, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Starts native initialisation with config. The parent framework pointer comes from the widget
     * app config when there is one, and is otherwise 0.
     */
    public static void init(MUSDKInstance instance, String config) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            long parentPtr = 0;
            // Both null checks are needed because either the instance config or its widget app
            // config may be absent. Example: a config with no widget app config leaves parentPtr
            // at 0.
            if (instance.getInstanceConfig() != null && instance.getInstanceConfig().getWidgetAppConfig() != null) {
                parentPtr = instance.getInstanceConfig().getWidgetAppConfig().parentNativePtr;
            }
            nativeInit(parentPtr, instance.getNativePtr(), config);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Executes an additional script byte array. Like prepare, it skips only native-destroyed
     * instances and forwards its data without filtering.
     */
    public static void executeScript(MUSDKInstance instance, byte[] source, String relativePath, String instanceId) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeExecuteScript(instance.getNativePtr(), source, relativePath, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Has no destroyed or invalid guard. A link failure is only printed with printStackTrace;
     * neither the exception monitor nor MUSLog is used.
     */
    public static void createAppContext(MUSDKInstance instance, String type) {
        try {
            nativeCreateAppContext(instance.getNativePtr(), type);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    /**
     * Registers a named JS plugin source. It follows the same unguarded, print-only pattern as
     * createAppContext.
     */
    public static void registerJSPlugin(MUSDKInstance instance, String name, String script) {
        try {
            nativeRegisterJSPlugin(instance.getNativePtr(), name, script);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    /**
     * ad is forwarded as the native target parameter. A link failure is logged through MUSLog but
     * not recorded to the exception monitor.
     */
    public static void registerJSBindingPlugin(MUSDKInstance instance, long ad, String name) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeRegisterJSBindingPlugin(instance.getNativePtr(), ad, name);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e("registerJSBindingPlugin error", error);
        }
    }

    /**
     * Checks destroyed and invalid separately and returns silently on either. Only the bundle URL
     * is run through filterSpecialChars before crossing to native; instanceId goes through as
     * given.
     */
    public static void render(MUSDKInstance instance, String bundleUrl, String instanceId) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            if (instance.isInvalid()) {
                return;
            }
            nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(bundleUrl), instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Only reason is filtered; the script bytes and bundleUrl are sent unchanged.
     */
    public static void reload(MUSDKInstance instance, byte[] script, String bundleUrl, String reason, String instanceId) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeReload(instance.getNativePtr(), script, bundleUrl, MUSUtils.filterSpecialChars(reason), instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("reload", error);
            MUSLog.e("reload error", error);
        }
    }

    /**
     * Sends the environment map, filtered as a MUSValue, together with the caller's version number
     * unchanged.
     */
    public static void updateEnvironments(MUSDKInstance instance, MUSValue map, int version) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateEnvironments(instance.getNativePtr(),
                    MUSUtils.filterSpecialChars(map), version);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("reload", error);
            MUSLog.e("reload error", error);
        }

    }

    /**
     * Triggers the native dump for this instance. Nothing is returned through this wrapper.
     */
    public static void dumpEngine(MUSDKInstance instance) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDump(instance.getNativePtr());
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("dumpEngine", error);
            MUSLog.e("dumpEngine error", error);
        }
    }

    /**
     * Returns before the native call once the instance is torn down, like the other per-instance
     * calls.
     */
    public static void ForceBeginFrame(MUSDKInstance instance) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeForceBeginFrame(instance.getNativePtr());
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("dumpEngine", error);
            MUSLog.e("dumpEngine error", error);
        }
    }

    /**
     * Unlike reload, takes the script as a String, and filters it before sending.
     */
    public static void refresh(MUSDKInstance instance, String script, String instanceId) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(script), instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * method and type go through as given; only param is filtered.
     */
    public static void sendInstanceMessage(MUSDKInstance instance, String method, String type, MUSValue param) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSendInstanceMessage(instance.getNativePtr(), method, type, MUSUtils.filterSpecialChars(param));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Width and height are floats here, and refresh is passed straight through as the native
     * refresh flag.
     */
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean refresh) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateSize(instance.getNativePtr(), width, height, refresh);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateSize", error);
            MUSLog.e("updateSize error", error);
        }
    }

    /**
     * Sends the new base font size unchanged after the usual teardown guard.
     */
    public static void updateBaseFontSize(MUSDKInstance instance, float baseFontSize) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateBaseFontSize(instance.getNativePtr(), baseFontSize);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateBaseFontSize", error);
            MUSLog.e("updateBaseFontSize error", error);
        }
    }

    /**
     * Screen size uses int width and height plus a float density, which fills the native scale
     * parameter.
     */
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float density) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateScreenSize(instance.getNativePtr(), width, height, density);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", error);
            MUSLog.e("updateScreenSize error", error);
        }
    }

    /**
     * fireEvent and fireEventOnNode have the same parameters and filtering and differ only in the
     * native entry they reach. eventName is never filtered; only jsonParams is.
     */
    public static void fireEvent(MUSDKInstance instance, int nodeId, MUSValue eventName, MUSValue jsonParams) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEvent(instance.getNativePtr(), nodeId, eventName, MUSUtils.filterSpecialChars(jsonParams));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", error);
            MUSLog.e("fireEventOnNode error", error);
        }
    }

    /**
     * Same guard and filtering as fireEvent, routed to nativeFireEventOnNode.
     */
    public static void fireEventOnNode(MUSDKInstance instance, int nodeId, MUSValue eventName, MUSValue jsonParams) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNode(instance.getNativePtr(), nodeId, eventName, MUSUtils.filterSpecialChars(jsonParams));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", error);
            MUSLog.e("fireEventOnNode error", error);
        }
    }

    /**
     * Event data arrives as a native pointer instead of a MUSValue, so no filtering applies.
     */
    public static void fireEventOnNodeDataPtr(MUSDKInstance instance, int nodeId, MUSValue eventName, long dataPtr) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNodeDataPtr(instance.getNativePtr(), nodeId, eventName, dataPtr);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", error);
            MUSLog.e("fireEventOnNode error", error);
        }
    }

    /**
     * Hands callback callbackId its args, with keepAlive passed to native unchanged. The input is
     * first recorded through WeexWatchUtil under the instance id, and only then sent.
     */
    public static void invokeCallback(MUSDKInstance instance, int callbackId, MUSValue[] args, boolean keepAlive) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // filterSpecialChars runs twice, so the recorded array and the array sent to native
            // come from two separate filter calls.
            WeexWatchUtil.recordInput(instance.getInstanceId(), "invokeCallback", callbackId, MUSUtils.filterSpecialChars(args));
            nativeInvokeCallback(instance.getNativePtr(), callbackId, MUSUtils.filterSpecialChars(args), keepAlive);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", error);
            MUSLog.e("invokeCallback error", error);
        }
    }

    /**
     * Passes only the callback id to nativeRemoveCallback; no arguments are sent.
     */
    public static void removeCallback(MUSDKInstance instance, int callbackId) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRemoveCallback(instance.getNativePtr(), callbackId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", error);
            MUSLog.e("invokeCallback error", error);
        }
    }

    /**
     * Sends a filtered argument array to nativeExecute with no method name, so any meaning of the
     * array is set on the native side.
     */
    public static void execute(MUSDKInstance instance, MUSValue[] args) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", error);
            MUSLog.e("invokeCallback error", error);
        }
    }

    /**
     * The visibility flag is passed straight through after the teardown guard.
     */
    public static void setVisible(MUSDKInstance instance, boolean visible){
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("setVisible", error);
            MUSLog.e("setVisible error", error);
        }
    }

    /**
     * The arguments are filtered, but the event name goes through unfiltered.
     */
    public static void dispatchEvent(MUSDKInstance instance, String name, MUSValue arguments){
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDispatchEvent(instance.getNativePtr(), name, MUSUtils.filterSpecialChars(arguments));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", error);
            MUSLog.e("dispatchEvent error", error);
        }
    }

    /**
     * Calls method on native UI node id. method is wrapped with MUSValue.ofString because the
     * native side takes a MUSValue, and args are filtered.
     */
    public static void callNativeNode(MUSDKInstance instance, int id, String method, MUSValue[] args) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            callNativeUINode(instance.getNativePtr(), id, MUSValue.ofString(method), MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("callNativeNode", error);
            MUSLog.e("callNativeNode error", error);
        }
    }

    /**
     * name and type reach native as the module and meta parameters, unfiltered.
     */
    public static void register(MUSDKInstance instance, String name, String type) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRegister(instance.getNativePtr(), name, type);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("register", error);
            MUSLog.e("register error", error);
        }
    }

    /**
     * Public despite its native-style name. selector and styles reach native without filtering.
     */
    public static void nativeRegisterCSSRule(MUSDKInstance instance, MUSValue selector, MUSValue styles) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeregisterCSSRule(instance.getNativePtr(), selector, styles);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("nativeregisterCSSRule", error);
            MUSLog.e("nativeregisterCSSRule error", error);
        }
    }

    /**
     * Has the strictest guard in this class: it also stops when isDestroyed() is true or the
     * pointer is 0. Example: a task that arrives after destroy sees isDestroyed() true and returns
     * without passing taskPtr on.
     */
    public static void callNativeTask(MUSDKInstance instance, long taskPtr){
        try {
            if (instance.isNativeDestroyed() || instance.isDestroyed() || instance.isInvalid() || instance.getNativePtr() == 0) {
                return;
            }
            // Two long arguments select the private native overload, not this method, so this call
            // does not recurse.
            callNativeTask(instance.getNativePtr(), taskPtr);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("callNativeTask", error);
            MUSLog.e("callNativeTask error", error);
        }
    }

    /**
     * Returns the native pointer of a JS object bound to nodeId, or 0 when the instance is torn
     * down or the native method cannot be linked. Errors here are only logged, not recorded to the
     * monitor.
     */
    public static long createJSObject(MUSDKInstance instance, int nodeId, long bindFunction, String instanceId) {
        // 0 is the result for both a skipped call and a link failure, so callers cannot tell those
        // two cases apart.
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSObject(instance.getNativePtr(), nodeId, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * Same contract as createJSObject: a pointer, or 0 when the call is skipped or fails.
     */
    public static long createJSArray(MUSDKInstance instance, int nodeId, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSArray(instance.getNativePtr(), nodeId, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * content is passed unfiltered, unlike the strings in most event wrappers.
     */
    public static long createJSString(MUSDKInstance instance, String content, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSString(instance.getNativePtr(), content, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * Returns a pointer to a native null value, or 0 when skipped or failed.
     */
    public static long createJSNull(MUSDKInstance instance, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSNull(instance.getNativePtr(), bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * value is passed as a 64-bit long without conversion.
     */
    public static long createJSLong(MUSDKInstance instance, long value, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSLong(instance.getNativePtr(), value, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * Same pattern for a boolean value: a pointer, or 0.
     */
    public static long createJSBoolean(MUSDKInstance instance, boolean value, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSBoolean(instance.getNativePtr(), value, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * Same pattern for a double value: a pointer, or 0.
     */
    public static long createJSDouble(MUSDKInstance instance, double value, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateJSDouble(instance.getNativePtr(), value, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * The buffer bytes are passed as given, with no filtering.
     */
    public static long createArrayBuffer(MUSDKInstance instance, byte[] buffer, long bindFunction, String instanceId) {
        long ptr = 0;
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return ptr;
            }
            ptr = nativeCreateArrayBuffer(instance.getNativePtr(), buffer, bindFunction, instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSLog.e(error);
        }
        return ptr;
    }

    /**
     * Each native declaration is linked to the loaded native library on first call. A missing
     * symbol raises UnsatisfiedLinkError, which the public wrappers catch.
     */
    private static native long nativeBindInstance(MUSDKInstance instance, int engineType, int messageQueue, boolean reserved2, boolean reserved3, boolean reserved4, boolean reserved5, String bundleUrl, String instanceId);

    private static native void nativeInitAfterBindInstance(MUSDKInstance instance, long instancePtr);

    /**
     * Takes only the pointer, matching the raw-pointer parameter of destroyInstance.
     */
    private static native void nativeDestroyInstance(long instancePtr);

    private static native void nativePrepare(long instancePtr, byte[] source, String originalUrl, String instanceId);

    /**
     * parentFrameworkPtr is 0 when the instance has no widget app config, as init computes it.
     */
    private static native void nativeInit(long parentFrameworkPtr, long instancePtr, String config);

    private static native void nativeExecuteScript(long instancePtr, byte[] source, String originalUrl, String instanceId);

    private static native void nativeCreateAppContext(long instancePtr, String type);

    private static native void nativeRegisterJSPlugin(long instancePtr, String name, String script);

    private static native void nativeRegisterJSBindingPlugin(long instancePtr, long target, String name);

    private static native void nativeRender(long instancePtr, String template, String instanceId);

    private static native void nativeReload(long instancePtr, byte[] source, String bundleUrl, String reason, String instanceId);

    private static native void nativeUpdateEnvironments(long instancePtr, MUSValue map, int version);

    private static native void nativeDump(long instancePtr);

    private static native void nativeForceBeginFrame(long instancePtr);

    private static native void nativeRefresh(long instancePtr, String ref, String instanceId);
    
    private static native void nativeSendInstanceMessage(long instancePtr, String method, String type, MUSValue param);

    private static native void nativeUpdateSize(long instancePtr, float width, float height, boolean refresh);

    private static native void nativeUpdateBaseFontSize(long instancePtr, float baseFontSize);

    private static native void nativeUpdateScreenSize(long instancePtr, int screenWidth, int screenHeight, float scale);

    private static native void callNativeUINode(long instancePtr, int id, MUSValue method, MUSValue[] args);

    private static native void nativeFireEvent(long instancePtr, int nodeId, MUSValue eventName, MUSValue jsonParams);

    private static native void nativeFireEventOnNode(long instancePtr, int nodeId, MUSValue eventName, MUSValue jsonParams);

    private static native void nativeFireEventOnNodeDataPtr(long instancePtr, int nodeId, MUSValue eventName, long dataPtr);

    private static native void nativeRegister(long instancePtr, String module, String meta);

    private static native void nativeInvokeCallback(long instancePtr, int callbackId, MUSValue[] args, boolean keepAlive);

    private static native void nativeRemoveCallback(long instancePtr, int callbackId);

    private static native void nativeExecute(long instancePtr, MUSValue[] args);

    private static native void nativeSetVisible(long instancePtr, boolean visible);

    private static native void nativeregisterCSSRule(long instancePtr, MUSValue stylesheet, MUSValue className);

    private static native void nativeDispatchEvent(long instancePtr, String eventName, MUSValue arguments);

    /**
     * This private overload takes the raw pointer, so outside code must go through the guarded
     * public callNativeTask.
     */
    private static native void callNativeTask(long instancePtr, long taskPtr);

    /**
     * The only public native method here, so it is called directly with a pointer, with no guard
     * and no UnsatisfiedLinkError handling from this class.
     */
    public static native HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long instancePtr);

    /**
     * These create natives return a pointer as a long; the wrappers return 0 in its place when
     * they skip or fail.
     */
    private static native long nativeCreateJSObject(long instancePtr, int nodeId, long bindFunction, String instanceId);

    private static native long nativeCreateJSArray(long instancePtr, int nodeId, long bindFunction, String instanceId);

    private static native long nativeCreateJSString(long instancePtr, String content, long bindFunction, String instanceId);

    private static native long nativeCreateJSNull(long instancePtr, long bindFunction, String instanceId);

    private static native long nativeCreateJSLong(long instancePtr, long value, long bindFunction, String instanceId);

    private static native long nativeCreateJSBoolean(long instancePtr, boolean value, long bindFunction, String instanceId);

    private static native long nativeCreateJSDouble(long instancePtr, double value, long bindFunction, String instanceId);

    private static native long nativeCreateArrayBuffer(long instancePtr, byte[] buffer, long bindFunction, String instanceId);
}

/*
 * Bridges a devtools debugging session and the SDK's instances. Incoming messages enter through
 * onMessage, which routes them by method name and instanceId to the common native bridge, to the
 * template manager, or as a task on a live instance's JS thread. Outgoing messages leave through
 * executeSendMessage via the lazily created handler. connect and disconnect flip the shared
 * DEV_CONNECT flag, the global is_debugger_connected config and detailed native logging, and show
 * or hide the id tag on every live instance.
 */
package com.taobao.android.muise_sdk.devtool;

import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.jni.MUSCommonNativeBridge;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.List;

/**
 * 工具类，用来和chrome devtool通信
 */
public class MUSDevtoolAgent {

    /**
     * Created once by getInstance and never replaced; it is always a MUSDevtoolPlugin, which
     * forwards to whatever listener is registered at call time.
     */
    private static volatile MUSDevtoolHandler deubbgerHandler = null;

    /**
     * Volatile because connect and disconnect may run on any thread while isDevConnect reads it.
     */
    private static volatile boolean DEV_CONNECT = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built object,
     * and the lock stops two threads from each creating a handler.
     */
    public static MUSDevtoolHandler getInstance() {
        if (deubbgerHandler == null) {
            synchronized (MUSDevtoolHandler.class) {
                if (deubbgerHandler == null) {
                    deubbgerHandler = new MUSDevtoolPlugin();
                }
            }
        }
        return deubbgerHandler;
    }

    public static boolean isDevConnect() {
        return DEV_CONNECT;
    }

    /**
     * Sends a message toward the devtools side; with no listener registered the plugin drops it,
     * and any exception is printed rather than thrown to the caller.
     */
    @AnyThread
    public static void executeSendMessage(String method, String msg) {
        try {
            getInstance().handleDebugMessage(method, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a devtool message to the native side or to the target instance.
     */
    @SuppressWarnings("WeakerAccess")
    @AnyThread
    public static void onMessage(final String method, final JSONObject param) {

        try {
            // Read before the method check; a null param throws here and ends in the catch below,
            // which only logs.
            Integer instanceId = param.getInteger("instanceId");

            if (method == null || method.isEmpty()) {
                return;
            }

            // For example, "Muise.debug.setBreakpoint" reaches the native bridge as
            // "setBreakpoint", since the 12-character prefix is cut off.
            if (method.startsWith("Muise.debug.")) {
                if (instanceId != null) {
                    // With an instanceId the message must run on that instance's JS thread; an
                    // unknown or destroyed instance drops it silently. Without one, it is
                    // delivered at once on the calling thread.
                    final MUSDKInstance instance = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                    if (instance == null || instance.isDestroyed()) {
                        return;
                    }
                    instance.postTaskToJs(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            MUSCommonNativeBridge.receiveDebugMsg(method.substring("Muise.debug.".length()),
                                    param.toJSONString());
                        }
                    });
                } else {
                    MUSCommonNativeBridge.receiveDebugMsg(method.substring("Muise.debug.".length()),
                            param.toJSONString());
                }
            } else {
                //非Invoke类消息
                if (instanceId == null) {
                    switch (method) {
                        case "Muise.dumpAllInstance":
                            // dump inst
                            List<MUSInstance> allInstance = MUSDKManager.getInstance().getAllInstance();
                            // Asks each live instance to dump itself on its own JS thread;
                            // destroyed instances are skipped.
                            for (MUSInstance inst : allInstance) {
                                if (inst.isDestroyed()) {
                                    continue;
                                }
                                final MUSDKInstance instance = (MUSDKInstance) inst;
                                instance.postTaskToJs(new RunnableEx() {
                                    @Override
                                    public void safeRun() throws Exception {
                                        MUSInstanceNativeBridge.debugHandleServerMsg(instance, "Muise.dumpInstance", "{}");
                                    }
                                });
                            }
                            break;
                        case "Muise.setTemplateReplace": {
                            String key = param.getString("key");
                            String value = param.getString("value");
                            // A null or empty value is passed on as null, so both cases reach
                            // setLocalReplace in the same form.
                            if (TextUtils.isEmpty(value)) {
                                MUSTemplateManager.getInstance().setLocalReplace(key, null);
                            } else {
                                MUSTemplateManager.getInstance().setLocalReplace(key, value);
                            }
                            break;
                        }
                        case "Muise.showAllTemplateReplace":
                            MUSLog.i("[Template]", "[Replace] current replacement: " + JSON.toJSONString(MUSTemplateManager.getInstance().getLocalReplaceSnapshot(), true));
                            break;
                        case "Muise.clearAllTemplateReplace":
                            MUSTemplateManager.getInstance().clearLocalReplace();
                            break;
                        default:
                            // send non-instance msg to the native side
                            MUSCommonNativeBridge.debugHandleServerMsg(method, param.toJSONString());
                            break;
                    }
                } else { //Instance Type
                    // Any other method with an instanceId goes to that instance's native side on
                    // its JS thread, with the same drop rule for missing or destroyed instances.
                    final MUSDKInstance inst = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                    if (inst == null || inst.isDestroyed()) {
                        return;
                    }
                    inst.postTaskToJs(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            MUSInstanceNativeBridge.debugHandleServerMsg(inst, method, param.toJSONString());
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Failures while routing are only logged; work already posted to an instance runs
            // later, outside this catch.
            MUSLog.e("Debugger", "onMessage err", e);
        }

    }

    @AnyThread
    public static void connect() {
        MUSCommonNativeBridge.setDetailLogSwitch(true);

        MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");

        // set flag
        DEV_CONNECT = true;

        List<MUSInstance> allInstance = MUSDKManager.getInstance().getAllInstance();
        for (MUSInstance inst : allInstance) {
            if (inst.isDestroyed()) {
                continue;
            }
            final MUSDKInstance instance = (MUSDKInstance) inst;
            instance.postTaskToMain(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    instance.debugShowInstIdTag();
                }
            });
        }
    }

    /**
     * Mirrors connect in reverse order: the flag is cleared first, so isDevConnect turns false
     * before the native side is told. Then the server link is closed and each live instance hides
     * its tag on the main thread.
     */
    @AnyThread
    public static void disconnect() {
        // reset flag
        DEV_CONNECT = false;

        // reset
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");

        MUSCommonNativeBridge.setDetailLogSwitch(false);
        MUSCommonNativeBridge.disconnectToServer();

        List<MUSInstance> allInstance = MUSDKManager.getInstance().getAllInstance();
        for (MUSInstance inst : allInstance) {
            if (inst.isDestroyed()) {
                continue;
            }
            final MUSDKInstance instance = (MUSDKInstance) inst;
            instance.postTaskToMain(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    instance.debugHideInstIdTag();
                }
            });
        }
    }
}

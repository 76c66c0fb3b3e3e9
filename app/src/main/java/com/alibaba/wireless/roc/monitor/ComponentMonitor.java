/*
 * Reports the outcome of rendering a component of a given type. trackComponentRender sends a
 * success or failure alarm through a shared DinamicAppMonitorImp, then calls log, which writes the
 * same result as a debug line through AppLog. Both methods hand the call to the $surgeonFlag
 * dispatcher when InstrumentAPI.support accepts their id.
 */
package com.alibaba.wireless.roc.monitor;

import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

import logging.AppLog;

public class ComponentMonitor {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Lint-checked set of accepted type strings; it declares only "weex2".
     */
    @StringDef({ComponentType.WEEX2})
    public @interface ComponentType {
        String WEEX2 = "weex2";
    }

    private static final String MODULE = "RocComponentModule";
    private static final String MONITOR_MODULE = "RocComponentRender";
    private static final String MONITOR_ALARM_POINT = "RocComponentALARM";
    /**
     * One static instance serves every call from this class.
     */
    private static final DinamicAppMonitor monitor = new DinamicAppMonitorImp();


    public static void log(@ComponentType String componentType, boolean success, JSONObject params, String errorMessage) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{componentType, success, params, errorMessage});
            return;
        }
        // The tag joins MODULE and the type, for example "RocComponentModule-weex2". params is
        // read with toJSONString, so it must not be null.
        AppLog.logDebug(
                MODULE + "-" + componentType,
                // log
                "success: " + success +
                        " ,args: " + params.toJSONString() +
                        " ,msg: " + errorMessage
        );
    }

    /**
     * 轨迹打点埋点
     *
     * @param componentType componentType
     * @param result         result
     * @param args           args
     * @param resultMsg      msg
     */
    public static void trackComponentRender(@ComponentType String componentType, boolean result, JSONObject args, String resultMsg) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{componentType, result, args, resultMsg});
            return;
        }
        // A copy is built so the extra "type" key does not reach the caller's args, and log below
        // still receives args without that key.
        JSONObject monitorArgs = new JSONObject();
        monitorArgs.putAll(args);
        monitorArgs.put("type", componentType);

        // alarm
        if (result) {
            monitor.alarm_commitSuccess(
                    MONITOR_MODULE,
                    MONITOR_ALARM_POINT,
                    monitorArgs.toJSONString()
            );
        } else {
            // A failure alarm sends an empty error code and uses resultMsg as its message; a
            // success alarm carries no message.
            monitor.alarm_commitFail(
                    MONITOR_MODULE,
                    MONITOR_ALARM_POINT,
                    monitorArgs.toJSONString(),
                    // errorCode
                    "",
                    resultMsg
            );
        }
        // log
        log(componentType, result, args, resultMsg);

    }
}

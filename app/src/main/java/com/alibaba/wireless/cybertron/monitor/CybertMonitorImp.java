/*
 * Reports page-loading and rendering events to two monitoring channels. Each track method writes a
 * debug log line and commits a success or failure alarm to the injected DinamicAppMonitor under
 * the cybertPage module and cybertTrace point. It then commits its load time as a
 * cybertPerformance stat through AppMonitor. The constructor registers that stat's dimensions and
 * measure, so this happens before any track call can commit to it. The two page lifecycle
 * callbacks act only in debug builds, pairing a stored request time with a later async-render
 * start for the same pageId.
 */
package com.alibaba.wireless.cybertron.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

import java.util.HashMap;

public class CybertMonitorImp implements CybertMonitor {
    /**
     * Receives every alarm commit made by the track methods. It is set once in the constructor.
     */
    private final DinamicAppMonitor monitor;
    private static final String MODULE = "CybertMonitor";
    /**
     * Shared by the alarms and the performance stat, so both kinds of data land under the same
     * module name.
     */
    private static final String MONITOR_MODULE = "cybertPage";
    /**
     * Must match the point registered in cybertPerfRegister and committed in cybertPerf, or the
     * commits would target an unregistered point.
     */
    private static final String MONITOR_PERF_POINT = "cybertPerformance";
    private static final String MONITOR_ALARM_POINT = "cybertTrace";

    // Request start time per page, recorded only in debug builds
    private final HashMap<String, Long> pageStartTime = new HashMap<>();

    /**
     * Registration runs inside the constructor, so every instance has declared the stat layout
     * before any cybertPerf commit.
     */
    public CybertMonitorImp(DinamicAppMonitor monitor) {
        this.monitor = monitor;
        cybertPerfRegister();
    }

    @Override
    public void trackFetchProtocol(String pageId, boolean success, double loadTime) {
        log("FetchProtocol", pageId, success, loadTime);

        // For pageId "home" and loadTime 120, concatenating the double gives
        // "pageId=home,event=FetchProtocol,loadTime=120.0".
        String methodArg = "pageId=" + pageId + ",event=" +
                "FetchProtocol" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            // Failures pass empty strings for the error code and message, so only methodArg tells
            // one failed event from another.
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        // The empty componentType makes cybertPerf leave out that dimension.
        cybertPerf("FetchProtocol", pageId, "", loadTime);
    }

    @Override
    public void trackParseProtocol(String pageId, boolean success, double loadTime) {
        log("ParseProtocol", pageId, success, loadTime);

        String methodArg = "pageId=" + pageId + ",event=" +
                "ParseProtocol" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        cybertPerf("ParseProtocol", pageId, "", loadTime);
    }

    @Override
    public void trackCreateRenderFromProtocol(String pageId, double loadTime) {
        // Takes no success flag, so the log line always reports success:true and only the success
        // alarm is committed.
        log("CreateRenderFromProtocol", pageId, true, loadTime);

        String methodArg = "pageId=" + pageId + ",event=" +
                "CreateRenderFromProtocol" + ",loadTime=" + loadTime;
        monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);

        cybertPerf("CreateRenderFromProtocol", pageId, "", loadTime);
    }

    @Override
    public void trackRender(String pageId, double loadTime) {
        log("Render", pageId, true, loadTime);

        String methodArg = "pageId=" + pageId + ",event=" +
                "Render" + ",loadTime=" + loadTime;
        monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);

        cybertPerf("Render", pageId, "", loadTime);
    }

    @Override
    public void trackListComponentData(String pageId, String componentType, boolean success, String msg, double loadTime) {
        // Passing componentType makes the log line include a componentType segment.
        log("ListComponentData", pageId, componentType, success, loadTime);

        String methodArg = "pageId=" + pageId + ",componentType=" + componentType +
                ",event=" + "ListComponentData" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        // A non-empty componentType is added as a third dimension on the stat.
        cybertPerf("ListComponentData", pageId, componentType, loadTime);
    }

    @Override
    public void onPageRequestSuccess(long parseTime, String pageId) {
        // In release builds nothing is stored, so onPageStartAsyncRender has no time to subtract.
        if (Global.isDebug()) {
            // A repeat call for the same pageId overwrites the earlier time.
            pageStartTime.put(pageId, parseTime);
            Log.d(MODULE, "pageId=" + pageId + " onPageRequestSuccess");
        }
    }

    @Override
    public void onPageStartAsyncRender(long startAsyncRenderTime, String pageId, boolean usePostFrontUI) {
        // The logged value is the time elapsed since onPageRequestSuccess for the same pageId, or
        // "unknown" when that call did not come first. For example, a stored 1200 and a start of
        // 1500 log 300.
        if (Global.isDebug()) {
            Long requestTime = pageStartTime.get(pageId);
            Log.d(MODULE,
                    "pageId=" + pageId
                            + " onPageStartAsyncRender ==> asyncRender: "
                            + (requestTime != null ? String.valueOf(startAsyncRenderTime - requestTime) : "unknown")
                            + " usePostFrontUI: " + usePostFrontUI
            );
        }
    }

    @Override
    public void trackGetProtocolFromCache(String pageId, boolean success, double loadTime) {
        log("GetProtocolFromCache", pageId, success, loadTime);

        String methodArg = "pageId=" + pageId + ",event=" +
                "GetProtocolFromCache" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        cybertPerf("GetProtocolFromCache", pageId, "", loadTime);
    }

    @Override
    public void trackGetProtocolFromAsset(String pageId, boolean success, double loadTime) {
        log("GetProtocolFromAsset", pageId, success, loadTime);

        String methodArg = "pageId=" + pageId + ",event=" +
                "GetProtocolFromAsset" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        cybertPerf("GetProtocolFromAsset", pageId, "", loadTime);
    }

    @Override
    public void trackCreateView(String pageId, String componentType, boolean success, double loadTime) {
        log("CreateView", pageId, componentType, success, loadTime);

        String methodArg = "pageId=" + pageId + ",componentType=" + componentType +
                ",event=" + "CreateView" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        cybertPerf("CreateView", pageId, componentType, loadTime);
    }

    @Override
    public void trackBindView(String pageId, String componentType, boolean success, double loadTime) {
        log("BindView", pageId, componentType, success, loadTime);

        String methodArg = "pageId=" + pageId + ",componentType=" + componentType +
                ",event=" + "BindView" + ",loadTime=" + loadTime;

        if (success) {
            monitor.alarm_commitSuccess(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg);
        } else {
            monitor.alarm_commitFail(MONITOR_MODULE, MONITOR_ALARM_POINT, methodArg, "", "");
        }

        cybertPerf("BindView", pageId, componentType, loadTime);
    }

    @Override
    public void trackRenderViewException(String componentType, String msg) {
        // DataTrack receives the full values, because the truncation below happens only after this
        // event is sent.
        HashMap<String, String> args = new HashMap<>();
        args.put("componentType", componentType);
        args.put("message", msg);
        DataTrack.getInstance().customEvent("", "trackRenderViewException", args);

        // Caps the alarm text at 100 characters, so a 250-character message keeps only its first
        // 100. A null value is passed on unchanged.
        if (msg != null && msg.length() > 100) {
            msg = msg.substring(0, 100);
        }

        if (componentType != null && componentType.length() > 100) {
            componentType = componentType.substring(0, 100);
        }

        // componentType takes the argument slot used by methodArg elsewhere,
        // "RenderComponentError" is the error code and msg is the error message.
        monitor.alarm_commitFail(
                MONITOR_MODULE,
                MONITOR_ALARM_POINT,
                componentType,
                "RenderComponentError",
                msg
        );
    }

    private void log(String event, String pageId, boolean success, double costTime) {
        // A null componentType fails the TextUtils.isEmpty check in the overload, so the
        // componentType segment is left out.
        log(event, pageId, null, success, costTime);
    }

    private void log(String event, String pageId, String componentType, boolean success, double costTime) {
        // Produces "pageId=home|success:true|cost time:120.0", or with componentType "banner",
        // "pageId=home|componentType=banner|success:false|cost time:35.0".
        StringBuilder msg = new StringBuilder("pageId=" + pageId);

        msg.append("|");
        if (!TextUtils.isEmpty(componentType)) {
            msg.append("componentType=").append(componentType);
            msg.append("|");
        }

        msg.append("success")
                .append(":")
                .append(success)
                .append("|")
                .append("cost time")
                .append(":")
                .append(costTime);

        // The tag joins module and event, for example "CybertMonitor-Render".
        Log.d(MODULE + "-" + event, msg.toString());
    }


    /**
     * Builds one stat record: event and pageId are always set, loadTime is the single measure.
     */
    private void cybertPerf(String event, String pageId, String componentType, double loadTime) {
        DimensionValueSet valueSet = DimensionValueSet.create();
        valueSet.setValue("event", event);
        valueSet.setValue("pageId", pageId);
        if (!TextUtils.isEmpty(componentType)) {
            valueSet.setValue("componentType", componentType);
        }
        MeasureValueSet measureValue = MeasureValueSet.create();
        measureValue.setValue("loadTime", loadTime);

        // Uses the same module and point as cybertPerfRegister, so the values line up with the
        // declared dimensions and measure.
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_PERF_POINT, valueSet, measureValue);
    }

    /**
     * Declares all three dimensions, componentType included, even though page-level events commit
     * without it.
     */
    private void cybertPerfRegister() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("event");
        dimensionSet.addDimension("pageId");
        dimensionSet.addDimension("componentType");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("loadTime");

        AppMonitor.register(MONITOR_MODULE, MONITOR_PERF_POINT,measureSet, dimensionSet);
    }

}

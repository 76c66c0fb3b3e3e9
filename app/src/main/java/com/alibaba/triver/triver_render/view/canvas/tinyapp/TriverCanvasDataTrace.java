/*
 * Reports canvas telemetry to the app monitor proxy under the module "GCanvasTriver": a counter on
 * each canvas creation and an average-FPS stat. Both are tagged with the app ID, page path, canvas
 * ID and context type. The environment may be null, in which case the app and page fields are the
 * literal string "null". Memory and startup traces are received but report nothing.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;
import com.alibaba.mobile.canvas.misc.CanvasDataTrace;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.text.DecimalFormat;

public class TriverCanvasDataTrace extends CanvasDataTrace {
    /**
     * Supplies the app ID and page path; it may be null, which each trace method handles with its
     * fallback values.
     */
    private TinyAppEnv tinyAppEnv;
    public static final String TRIVER_CANVAS_MOUDULE = "GCanvasTriver";
    public static final String TRIVER_CANVAS_MOINTORPOINT_PERFORMANCE = "Performance";
    public static final String TRIVER_CANVAS_MOINTORPOINT_COUNTER = "Init";

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public TriverCanvasDataTrace(TinyAppEnv tinyAppEnv) {
        this.tinyAppEnv = tinyAppEnv;
    }

    @Override
    public void traceCreate(CanvasDumpInfo dumpInfo) {
        JSONObject arg = new JSONObject();
        if (tinyAppEnv != null) {
            arg.put("app_id", tinyAppEnv.getAppId());
            arg.put("page_url", tinyAppEnv.getPagePath());
        } else {
            arg.put("app_id", "null");
            arg.put("page_url", "null");
        }
        arg.put("canvas_id", dumpInfo.canvasDesc.getCanvasId());
        arg.put("context", dumpInfo.contextType);

        // Each creation adds 1 to the "Init" counter; here the tags are sent as a JSON string,
        // whereas tracePerfFps passes JSON objects.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter(TRIVER_CANVAS_MOUDULE, TRIVER_CANVAS_MOINTORPOINT_COUNTER, 1, arg.toJSONString());
    }

    @Override
    public void tracePerfFps(CanvasFpsInfo fpsInfo, CanvasDumpInfo dumpInfo) {
        JSONObject arg = new JSONObject();
        if (tinyAppEnv != null) {
            arg.put("app_id", tinyAppEnv.getAppId());
            arg.put("page_url", tinyAppEnv.getPagePath());
        } else {
            arg.put("app_id", "null");
            arg.put("page_url", "null");
        }
        arg.put("context", dumpInfo.contextType);
        arg.put("canvas_id", dumpInfo.canvasDesc.getCanvasId());

        // "#.##" keeps at most two decimals and drops trailing zeros, so 59.876 becomes "59.88"
        // and 60.0 becomes "60".
        DecimalFormat df = new DecimalFormat("#.##");
        JSONObject value = new JSONObject();
        value.put("fps", df.format(fpsInfo.avgFps));
        // The draw call count is always reported as 0.
        value.put("drawcall", 0);

        RVProxy.get(ITriverAppMonitorProxy.class).trackStat(TRIVER_CANVAS_MOUDULE, TRIVER_CANVAS_MOINTORPOINT_PERFORMANCE, arg, value);
    }

    @Override
    public void tracePerfMemory(CanvasMemoryInfo memInfo, CanvasDumpInfo dumpInfo) {

    }

    @Override
    public void tracePerfStarup(CanvasStartupInfo startupInfo, CanvasDumpInfo dumpInfo) {

    }
}

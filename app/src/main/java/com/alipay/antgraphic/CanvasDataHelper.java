/*
 * Collects one CanvasElement's performance data (startup timings, frame rate and, when
 * enableMemoryDump is set, memory snapshots) by listening to its events, and turns it into
 * CanvasEvent records for the host tracer. The constructor registers the listener and starts the
 * startup record. onCanvasInit adds the native context and EGL costs and traces a create event.
 * Frame updates feed the startup and fps records, commitOnCanvasDestroy traces the startup and fps
 * events, and onCanvasDestroyed traces the memory event and unregisters. Every event is built by
 * the static builders from a CanvasDumpInfo snapshot that refers to the helper's own info objects
 * rather than copies.
 */
package com.alipay.antgraphic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.data.CanvasDumpInfo;
import com.alipay.antgraphic.data.CanvasFpsInfo;
import com.alipay.antgraphic.data.CanvasMemoryInfo;
import com.alipay.antgraphic.data.CanvasSize;
import com.alipay.antgraphic.data.CanvasStartupInfo;
import com.alipay.antgraphic.data.MemoryRecord;
import com.alipay.antgraphic.host.BaseTracer;
import com.alipay.antgraphic.host.CanvasHost;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasBizModel;
import com.alipay.antgraphic.misc.CanvasCommonResult;
import com.alipay.antgraphic.misc.CanvasEvent;
import com.alipay.antgraphic.misc.CanvasOptions;
import com.alipay.antgraphic.misc.CanvasViewDumpInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Canvas性能数据收集、统计、记录
 *
 */
public class CanvasDataHelper extends CanvasSimpleEventListener {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
    private CanvasElement canvasElement;
    private BaseTracer canvasTracer;
    private CanvasOptions canvasOptions;

    private CanvasStartupInfo startupInfo;
    private CanvasFpsInfo fpsInfo;
    private CanvasMemoryInfo memoryInfo;
    private CanvasViewDumpInfo canvasViewDumpInfo;

    private volatile int frameCount;

    public CanvasDataHelper(Context context, CanvasElement element) {
        canvasElement = element;
        // The element must be non-null; the helper receives its events from this point until
        // onCanvasDestroyed removes it.
        canvasElement.addEventListener(this);
        this.canvasOptions = element.getCanvasOptions();
        // May be null; each trace call below checks it and skips tracing.
        this.canvasTracer = CanvasHost.getInstance().getTracer();
        this.frameCount = 0;

        boolean inited = AntGfxLauncher.isInited();

        startupInfo = new CanvasStartupInfo();
        startupInfo.recordCreate();
        // Startup counts as cold when the launcher had not yet finished loading libraries when
        // this helper was built.
        startupInfo.setColdStart(!inited);
        startupInfo.recordInitSo();
        fpsInfo = new CanvasFpsInfo();
        memoryInfo = new CanvasMemoryInfo(context);
        // Memory snapshots are taken at create, init and destroy only when enableMemoryDump is
        // set; the same flag gates the memory event.
        if (canvasOptions.enableMemoryDump) {
            memoryInfo.recordCreate();
        }
        canvasViewDumpInfo = null;
    }

    public void recordInitCanvasContextStart() {
        startupInfo.recordInitCanvasContextStart();
    }

    @Override
    public void onCanvasInit(CanvasCommonResult result) {
        if (canvasOptions.enableMemoryDump) {
            memoryInfo.recordInit();
        }
        startupInfo.recordInitCanvasContext();
        //回调中获取
        this.canvasViewDumpInfo = CanvasViewDumpInfo.deserialize(canvasElement.dumpCanvasInfo());
        // If the native dump cannot be parsed, the context and EGL costs keep whatever the startup
        // record holds, and the backend is later reported as "null".
        if (canvasViewDumpInfo != null) {
            startupInfo.setInitCanvasContextCost(canvasViewDumpInfo.initCanvasCoreCost);
            startupInfo.setInitEGLCost(canvasViewDumpInfo.initEGLCost);
        }
        CanvasDumpInfo dumpInfo= dumpCanvasInfo();
        if (canvasTracer != null) {
            canvasTracer.trace(buildCreateEvent(dumpInfo));
        }
    }

    @Override
    public void onCanvasDestroyed(CanvasCommonResult result) {
        if (canvasOptions.enableMemoryDump) {
            memoryInfo.recordAfterDestroy();
        }
        CanvasDumpInfo dumpInfo = dumpCanvasInfo();
        // The snapshot is built on every destroy, but the memory event is traced only with memory
        // dumping on and a tracer present.
        if (canvasOptions.enableMemoryDump && canvasTracer != null) {
            canvasTracer.trace(buildPerfMemoryEvent(dumpInfo.memoryInfo, dumpInfo));
        }
        // Unregisters last, so later frame updates are no longer counted.
        canvasElement.removeEventListener(this);
    }

    @Override
    public void onCanvasFrameUpdate(CanvasCommonResult result) {
        // Example: the first update (count 0) marks the first frame as received and starts the fps
        // record. The second (count 1) updates fps and marks the first frame as rendered, and
        // later updates only update fps.
        if (frameCount <= 0) {
            startupInfo.recordReceiveFirstFrame();
            fpsInfo.startIfNot();
        } else {
            fpsInfo.update();
            if (frameCount == 1) {
                startupInfo.recordRenderFirstFrame();
            }
        }
        frameCount++;
    }

    /**
     * Captures destroy-time memory and stops fps without tracing anything; commitOnCanvasDestroy
     * repeats these steps and then traces.
     */
    public void recordOnCanvasDestroy() {
        if (canvasOptions.enableMemoryDump) {
            memoryInfo.recordBeforeDestroy();
        }
        fpsInfo.stop();
    }

    /**
     * Same as commitOnCanvasDestroy.
     */
    public void traceData() {
        commitOnCanvasDestroy();
    }

    public void commitOnCanvasDestroy() {
        if (canvasOptions.enableMemoryDump) {
            memoryInfo.recordBeforeDestroy();
        }
        fpsInfo.stop();
        if (canvasTracer != null) {
            CanvasDumpInfo dumpInfo = dumpCanvasInfo();
            CanvasEvent startupEvent = buildPerfStartupEvent(dumpInfo);
            canvasTracer.trace(startupEvent);
            CanvasEvent perfEvent = buildPerfFpsEvent(dumpInfo);
            canvasTracer.trace(perfEvent);
        }
        // Fps is reset after tracing, so a later commit reports only frames measured since then;
        // the startup record and frameCount are not reset.
        fpsInfo.reset();
    }

    public CanvasDumpInfo dumpCanvasInfo() {
        CanvasDumpInfo dumpInfo = new CanvasDumpInfo();
        dumpInfo.canvasOptions = canvasOptions;
        dumpInfo.frameCount = frameCount;
        dumpInfo.contextType = canvasElement.getContextType();
        dumpInfo.canvasStatus = "";
        int canvasWidth = canvasElement.getWidth();
        int canvasHeight = canvasElement.getHeight();
        // The size pairs the surface dimensions reported by the view glue with the element's own
        // width and height.
        dumpInfo.canvasSize = new CanvasSize(canvasElement.getCanvasViewGlue().getSurfaceWidth(),
                canvasElement.getCanvasViewGlue().getSurfaceHeight(), canvasWidth, canvasHeight);

        dumpInfo.startupInfo = startupInfo;
        dumpInfo.fpsInfo = fpsInfo;
        dumpInfo.memoryInfo = memoryInfo;

        //backendType
        if (canvasViewDumpInfo != null) {
            // An empty backend name from the native dump is ignored, so the field keeps its
            // default.
            if (!TextUtils.isEmpty(canvasViewDumpInfo.usedBackendType)) {
                dumpInfo.usedBackendType = canvasViewDumpInfo.usedBackendType;
            }
        }
        return dumpInfo;
    }

    /**
     * 构建canvas创建事件
     */
    public static CanvasEvent buildCreateEvent(CanvasDumpInfo dumpInfo) {
        CanvasEvent event = buildBaseCanvasEvent(dumpInfo, true);
        event.eventName = "canvas:create";
        event.eventCode = event.eventName;
        event.eventType = "info";
        return event;
    }


    /**
     * 构建启动性能事件（区分冷热启动）
     */
    public static CanvasEvent buildPerfStartupEvent(CanvasDumpInfo dumpInfo) {
        CanvasEvent event = buildBaseCanvasEvent(dumpInfo, true);
        event.eventName = "canvas:startup";
        event.eventCode = event.eventName;
        event.eventType = "perf";
        CanvasStartupInfo startupInfo = dumpInfo.startupInfo;
        Map<String, Object> extInfo = event.extraInfo;
        // Every cost is stored as a string.
        extInfo.put("total_cost", String.valueOf(startupInfo.costOfTotal()));
        extInfo.put("is_cold_start", startupInfo.isColdStart ? "1" : "0");
        extInfo.put("init_so_cost", String.valueOf(startupInfo.costOfInitSo()));
        extInfo.put("wait_init_canvas_context_cost", String.valueOf(startupInfo.costOfWaitInitCanvasContext()));
        extInfo.put("init_canvas_context", String.valueOf(startupInfo.costOfInitCanvasContext()));
        extInfo.put("init_egl_cost", String.valueOf(startupInfo.costOfInitEGL()));
        extInfo.put("ff_render_cost", String.valueOf(startupInfo.costOfFirstFrameRender()));
        extInfo.put("ff_show_cost", String.valueOf(startupInfo.costOfFirstFrameAvailable()));
        return event;
    }

    public static CanvasEvent buildPerfFpsEvent(CanvasDumpInfo dumpInfo) {
        CanvasEvent event = buildBaseCanvasEvent(dumpInfo, true);
        event.eventName = "canvas:fps";
        event.eventCode = event.eventName;
        event.eventType = "perf";
        Map<String, Object> extInfo = event.extraInfo;
        // At most two decimals and no trailing zeros: 59.666 becomes "59.67" and 60.0 becomes
        // "60".
        DecimalFormat format = new DecimalFormat("#.##");
        CanvasFpsInfo fpsInfo = dumpInfo.fpsInfo;
        extInfo.put("min_fps", format.format(fpsInfo.minFps));
        extInfo.put("max_fps", format.format(fpsInfo.maxFps));
        extInfo.put("avg_fps", format.format(fpsInfo.avgFps));
        extInfo.put("low_fps_percent", format.format(fpsInfo.lowFpsPercent));
        extInfo.put("frame_count", String.valueOf(dumpInfo.frameCount));
        return event;
    }

    /**
     * 构建内存性能事件（创建、初始化后、销毁前后的内存记录）
     */
    public static CanvasEvent buildPerfMemoryEvent(CanvasMemoryInfo memoryInfo, CanvasDumpInfo dumpInfo) {
        CanvasEvent event = buildBaseCanvasEvent(dumpInfo, true);
        event.eventName = "canvas:memory";
        event.eventCode = event.eventName;
        event.eventType = "perf";
        Map<String, Object> extInfo = event.extraInfo;
        // A missing record is reported as an empty string.
        extInfo.put("canvas_pre_init_mem", formatMemoryInfo(memoryInfo.createMemoryInfo));
        extInfo.put("canvas_after_init_mem", formatMemoryInfo(memoryInfo.afterInitMemoryInfo));
        extInfo.put("canvas_pre_destroy_mem", formatMemoryInfo(memoryInfo.beforeDestroyMemoryInfo));
        extInfo.put("canvas_after_destroy_mem", formatMemoryInfo(memoryInfo.afterDestroyMemoryInfo));
        return event;
    }

    private static CanvasEvent buildBaseCanvasEvent(CanvasDumpInfo dumpInfo, boolean renderInfo) {
        Map<String, Object> exInfo = new HashMap<String, Object>();
        // Every builder in this class passes true, so render details are always present in these
        // events.
        if (renderInfo) {
            exInfo.put("canvas_render_type", dumpInfo.canvasOptions.renderScene);
            exInfo.put("canvas_context_type", dumpInfo.contextType);
            exInfo.put("canvas_offscreen", dumpInfo.canvasOptions.offscreen ? "true" : "false");
            exInfo.put("expect_backend_type", dumpInfo.canvasOptions.canvasBackend);
            if (TextUtils.isEmpty(dumpInfo.usedBackendType)) {
                exInfo.put("used_backend_type", "null");
            } else {
                exInfo.put("used_backend_type", dumpInfo.usedBackendType);
                // Compared case-insensitively with the requested backend, so a difference in case
                // alone reports "false". A null requested backend always reports "true". The key
                // is left out when the used backend is unknown.
                exInfo.put("is_backend_degradation",
                        dumpInfo.usedBackendType.equalsIgnoreCase(dumpInfo.canvasOptions.canvasBackend)
                                ? "false" : "true");
            }
        }
        exInfo.put("extra_info", dumpInfo.canvasOptions.extraInfo);

        CanvasEvent event = new CanvasEvent();
        // A null biz model is replaced by an empty one, so canvasBiz on the event is never null.
        if (dumpInfo.canvasOptions.canvasBiz != null) {
            event.canvasBiz = dumpInfo.canvasOptions.canvasBiz;
        } else {
            event.canvasBiz = new CanvasBizModel();
        }
        event.extraInfo = exInfo;
        return event;
    }

    private static String formatMemoryInfo(MemoryRecord memoryRecord) {
        if (memoryRecord == null) {
            return "";
        }
        try {
            // A serialization failure is logged and gives an empty string, so one bad record does
            // not stop the memory event from being built.
            return JSON.toJSONString(memoryRecord);
        } catch (Exception e) {
            ALog.w("AntGfx", e);
        }
        return "";
    }
}

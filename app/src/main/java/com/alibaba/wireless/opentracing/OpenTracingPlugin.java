/*
 * Process-wide singleton that sets up tracing once per process. On the first init it may enable
 * full trace collection in debug builds, then initializes the tracer singleton, hooks activity
 * lifecycle callbacks, registers the span logger and sets up reporting. Callers reach it through
 * instance() and read the global tracer through getTracer().
 */
package com.alibaba.wireless.opentracing;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.opentracing.listener.CustomLifeCallback;
import com.alibaba.wireless.opentracing.log.CbuSpanLogger;
import com.alibaba.wireless.opentracing.report.OTReporter;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.analysis.v3.Tracer;

import java.io.File;
import java.io.IOException;

public class OpenTracingPlugin {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Guards init so that repeated calls return early; volatile makes a completed init visible to
     * other threads.
     */
    private volatile boolean init = false;

    /**
     * The holder class is loaded, and the instance created, only on the first access from
     * instance().
     */
    private static class Holder {
        static final OpenTracingPlugin INSTANCE = new OpenTracingPlugin();
    }

    private OpenTracingPlugin() {

    }

    public static OpenTracingPlugin instance() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (OpenTracingPlugin) $surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public void init(Application app) {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            $surgeon.surgeon$dispatch("2", new Object[]{this, app});
            return;
        }
        if (init) {
            return;
        }
        //调试环境开启全量采集日志
        fullTraceV3Enable();

        // The flag is set before the tracer setup runs, so if a step below throws, the flag stays
        // true and later init calls skip the setup.
        init = true;

        //初始化跟踪模块
        Tracer.getInstance().init();
        app.registerActivityLifecycleCallbacks(new CustomLifeCallback());
        Tracer.getInstance().registerLogger(new CbuSpanLogger());
        //初始化发送相关配置
        OTReporter.getInstance().init();
    }

    public FalcoTracer getTracer() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            return (FalcoTracer) $surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return FalcoGlobalTracer.get();
    }

    public static void fullTraceV3Enable() {
        final ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // Outside debug builds nothing is written. Otherwise a marker file is created once under
        // /data/local/tmp, and a failure to create it is only printed.
        if (!Global.isDebug()) {
            return;
        }
        File file = new File("/data/local/tmp/.com_taobao_taobao_full_trace_v3_enable");
        if (file.exists()) {
            return;
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

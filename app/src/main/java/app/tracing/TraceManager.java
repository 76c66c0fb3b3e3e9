/*
 * Lazily created singleton that starts tracing once per process. In debuggable builds it first
 * makes sure a marker file exists. It then initializes the tracing object, registers activity
 * lifecycle callbacks and a span logger, and initializes the reporter. The started flag makes
 * repeat calls return early.
 */
package app.tracing;

import android.app.Application;

import com.alibaba.wireless.opentracing.listener.CustomLifeCallback;
import com.taobao.analysis.v3.o;

import java.io.File;
import java.io.IOException;

import com.alibaba.wireless.opentracing.report.OTReporter;
import logging.GlobalFlags;
import mivelia.SpanTLogger;

public final class TraceManager {

    /**
     * The nested holder delays creating the instance until getInstance first touches it; class
     * initialization creates exactly one.
     */
    public static final class InstanceHolder {

        public final static TraceManager instance = new TraceManager();

    }

    public static TraceManager getInstance() {
        return InstanceHolder.instance;
    }

    public volatile boolean started = false;

    public final void start(Application application) {
        if (started) {
            return;
        }

        // In debug builds, create the marker file that switches on full tracing
        if (GlobalFlags.isDebuggable()) {
            File file = new File("/data/local/tmp/.com_taobao_taobao_full_trace_v3_enable");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The flag is set before the setup steps run, so a later call returns early even if one of
        // the steps below throws.
        started = true;
        o proofingAction = o.a_2.a;
        proofingAction.a();
        //3.注册生命周期监听
        application.registerActivityLifecycleCallbacks(new CustomLifeCallback());
        //4.添加监听
        proofingAction.registerLogger(new SpanTLogger());
        OTReporter.getInstance().init();
    }
}

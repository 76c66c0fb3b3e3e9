/*
 * Configures and starts the LandaNor monitor at app start, then wires its listeners and the ANR
 * report path. Outside debug builds it runs only when the remote switch enables it. Debug builds
 * always turn on barrier leak detection and the ANR tracer, and they also read past ANR exits.
 * Listeners are added before start. ANRCrashHandler is registered before AliANRReportTask.init,
 * and that init sends saved reports only while no confirmation is running.
 */
package com.alibaba.wireless.landanor;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.LandaNor;
import com.alibaba.android.dingtalk.anrcanary.LandaNorConfig;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.motu.tbrest.data.RestOrangeConfigure;
import com.alibaba.wireless.landanor.anr.ANRCrashHandler;
import com.alibaba.wireless.landanor.anr.AliANRReportTask;
import com.alibaba.wireless.landanor.anr.AppANRExitReportTask;
import com.alibaba.wireless.landanor.config.AliACABTestConfig;
import com.alibaba.wireless.landanor.monitor.AbortOccurCallback;
import com.alibaba.wireless.landanor.monitor.AliACLogger;
import com.alibaba.wireless.landanor.monitor.BarrierLeakDetectorListener;
import com.alibaba.wireless.landanor.monitor.ViabilityListener;
import com.alibaba.wireless.core.util.Global;

public class AliLandaNorManager {

    public static void initAndStart(Context context) {
        boolean isDebug = Global.isDebug();
        if (!isDebug && !AliACABTestConfig.isLandaNorEnable(context)) {
            AliACLogger.info("initAndStart", "LandaNor is not need start");
            return;
        }

        // Debug builds force barrier leak detection on whatever the remote switch says.
        boolean isBarrierLeakDetectEnabled = AliACABTestConfig.isBarrierLeakDetectEnabled() || isDebug;

        LandaNor.init(
            context,
            LandaNorConfig.Builder.newBuilder()
                .isDebug(isDebug)
                .isRc(false)
                .traceExpireDay(7) // 设置日志的有效期
                .abortOccurCallback(new AbortOccurCallback())
                .enableBarrierLeakDetect(isBarrierLeakDetectEnabled)
                .enableANRTracer(isDebug)
                .build()
        );
        ACLog.setLogger(new AliACLogger());
        LandaNor.getInstance().addSelnoRelDetectorListener(new SelnoRelDetectHandler());
        LandaNor.getInstance().addViabilityListener(new ViabilityListener());
        LandaNor.getInstance().addBarrierLeakDetectorListener(new BarrierLeakDetectorListener());
        RestOrangeConfigure.instance().setMessageCount(1);
        LandaNor.getInstance().start();
        // 注册上报回调
        ANRCrashHandler.start();

        // Uploads any ANR reports saved on disk by an earlier run, unless a confirmation is
        // already in progress.
        AliANRReportTask.init();

        if (isDebug) {
            // Reading past ANR exit traces from the system runs only in debug builds.
            AppANRExitReportTask.init();
        }

        AliACLogger.info("initAndStart", "start success. isBarrierLeakDetectEnabled: " + isBarrierLeakDetectEnabled);
    }
}

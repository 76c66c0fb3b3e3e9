package com.alibaba.wireless.landanor;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.LandaNor;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import app.beltelio.LandaNorStarter;
import com.alibaba.wireless.landanor.anr.LandaNorStatisticTask;
import com.alibaba.wireless.landanor.anr.DiagnosisStatisticTask;
import com.alibaba.wireless.landanor.config.AliACABTestConfig;
import com.alibaba.wireless.landanor.monitor.AliACLogger;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;

/**
 * LandaNor 使用
 */
public class AliLandaNor {
    /**
     * ANR捕获的初始化
     */
    public static void init(final Context context) {
        final boolean isDebug = Global.isDebug();
        final boolean needStart = AliACABTestConfig.isLandaNorEnable(context);
        // Monitoring starts in debug builds or when the stored switch is "1"; otherwise nothing is
        // initialised and LandaNor.hasInit() stays as it was.
        if (!isDebug && !needStart) {
            AliACLogger.info("init",  "failed. isDebug=false, needStart=false.");
            return;
        }

        // Utilities are initialised before the init and diagnosis tasks, which run synchronously
        // on the calling thread in this order.
        ACUtils.init(context, isDebug);
        new LandaNorStarter(context, isDebug).run();
        new DiagnosisStatisticTask(context).run();
        AliACLogger.info("init", String.format("succeed. isDebug=%s, needStart=%s.", isDebug, needStart));
    }

    /**
     * ANR启动统计的初始化
     */
    public static void initStatistic(final Context context) {
        boolean statisticStarted = false;
        // The statistic task is only scheduled when LandaNor has already been initialised, so
        // init must be called before this.
        if (LandaNor.hasInit()) {
            statisticStarted = true;
            AliThreadPool.runNow(new LandaNorStatisticTask(context));
        }

        // The config listener is registered even when monitoring is off, so a remote switch change
        // can enable it on a later launch.
        AliACABTestConfig.initConfigUpdateListener();
        AliACLogger.info("initStatistic", "statisticStarted=" + statisticStarted);
    }
}

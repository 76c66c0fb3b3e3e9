/*
 * Performs the library's startup in a fixed order. It stores the config in LandaNorContext, routes
 * CompatLog to ACLog, and sets up launch tracking, stack-trace ignore rules, fallback and
 * intensive-task hooks. When enabled and supported, it also sets up Diagnosis and queries past ANR
 * exits. init ends by calling fixGetStacktraceAbort and keeps the result type in a static field,
 * so notifyInitViability can later report it as success, fail or NA.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.LandaNorConfig;
import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator;
import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchManager;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.LandaNorCompat;
import com.alibaba.android.dingtalk.anrcanary.compat.CompatGrayUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.FixGetStacktraceAbortResult;
import com.alibaba.android.dingtalk.anrcanary.compat.MarkFallbackUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.landanor.dag.DagLog;
import com.alibaba.android.dingtalk.anrcanary.utils.IntensiveTaskUtils;
import com.alibaba.android.dingtalk.diagnosis.Diagnosis;

public class Initializer {

    public static final String FREE_REFLECTION_RESULT = "FreeReflectionResult = ";

    /**
     * Holds UNKNOWN until fixGetStacktraceAbort runs inside init.
     */
    private static FixGetStacktraceAbortResult.Type sFixAbortResult = FixGetStacktraceAbortResult.Type.UNKNOWN;

    /**
     * @return 是否初始化成功
     */
    public static boolean init(Context context, LandaNorConfig config) {
        CompatGrayUtils.setConfigSwitch(config.getConfigSwitch());

        // This must come before the isDebug, isRc and callback getters below, since all of them
        // read from LandaNorContext.
        LandaNorContext.init(context, config);

        DagLog.setDebug(LandaNorContext.isDebug());
        ACUtils.init(context, LandaNorContext.isDebug(), LandaNorContext.isRc());
        // Plain messages go to ACLog at info level; messages that carry a throwable go at error
        // level.
        CompatLog.logger = new CompatLog.Logger() {
            @Override
            public void log(String message) {
                ACLog.i(message);
            }

            @Override
            public void log(String message, Throwable tr) {
                ACLog.e(message, tr);
            }
        };

        LaunchManager.onLaunchStart();

        //规则过滤初始化
        StackTraceAggregationKeyGenerator.addIgnoreRule(config.getStackElementIgnoreRules());

        // Force dump counts as enabled only when a callback is configured; the same flag also
        // decides whether past ANR exits are queried below.
        boolean needForceDump = config.getForceDumpCallback() != null;
        CompatGrayUtils.setNeedForceDump(needForceDump);

        MarkFallbackUtils.setCallback(LandaNorContext.getFallbackCallback());

        //初始化密集型任务监测
        IntensiveTaskUtils.onInit();

        // Diagnosis is set up only when the config enables it and the device supports it, and
        // querying past ANR exits also requires a force-dump callback.
        if (config.isEnableDiagnosisANR() && Diagnosis.isSupport()) {
            Diagnosis.init(context, ProcessUtils.getCurrentProcessSimpleName(context));

            if (needForceDump) {
                ForceDumpManager.getInstance().queryDiagnosisANR(context, config.getForceDumpCallback());
            }
        }

        // The value init returns reflects only whether the abort fix succeeded, not the setup
        // steps before it.
        return fixGetStacktraceAbort(context);
    }

    private static boolean fixGetStacktraceAbort(Context context) {
        LandaNorCompat.addAbortOccurCallback(LandaNorContext.getAbortOccurCallback());
        // The abort callback is registered before the fix is attempted.
        FixGetStacktraceAbortResult result = LandaNorCompat.fixGetStacktrace(context, LandaNorContext.getLibLoader());

        if (ACUtils.isTest()) {
            ACLog.i("fixGetStacktraceAbort, result = " + result);
        }
        sFixAbortResult = result.mType;
        // Always logged through android.util.Log, while the ACLog line above is written only in
        // test builds.
        Log.e("LandaNor", "fixGetStacktraceAbort, result = " + sFixAbortResult);
        return sFixAbortResult.isSuccess();
    }

    /**
     * Maps the stored result type to a SUCCESS, FAIL or NA viability event with its error code.
     * Call it after init, or it reports the UNKNOWN default.
     */
    public static void notifyInitViability() {
        if (sFixAbortResult.isSuccess()) {
            ViabilityManager.getInstance().notifyViabilityEvent(ViabilityType.FIX_ABORT, ViabilityResult.SUCCESS,
                    sFixAbortResult.getErrorCode());
        } else if (sFixAbortResult.isFail()) {
            ViabilityManager.getInstance().notifyViabilityEvent(ViabilityType.FIX_ABORT, ViabilityResult.FAIL,
                    sFixAbortResult.getErrorCode());
        } else {
            ViabilityManager.getInstance().notifyViabilityEvent(ViabilityType.FIX_ABORT, ViabilityResult.NA,
                    sFixAbortResult.getErrorCode());
        }
    }
}

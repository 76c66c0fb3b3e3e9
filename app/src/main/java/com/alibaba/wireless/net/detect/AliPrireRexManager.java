/*
 * Static entry point for network diagnosis. init registers the config listener once per process.
 * startDiagnosisTask passes a task's callback and business host to one detector shared by every
 * task, and the page-entry check reads the configured flag.
 */
package com.alibaba.wireless.net.detect;

import com.alibaba.wireless.core.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliPrireRexManager {

    public static final String TAG = "AliPrireRexManager";

    private static final AliNetExceptionDetector exceptionDetector = new AliNetExceptionDetector();
    private static final AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * App初始化时调用，初始化网络诊断模块
     */
    public static void init() {
        try {
            // Only the first caller registers. If registration throws, the flag stays true, so
            // later calls do not retry.
            if (isInit.compareAndSet(false, true)) {
                AliPrireRexConfig.registerConfigListener();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to registerConfigListener config update listener");
        }
    }

    /**
     * 执行网络诊断
     * @param networkDiagnosisTask 继承自AliNetworkDiagnosisTask的任务
     */
    public static void startDiagnosisTask(final AliNetworkDiagnosisTask networkDiagnosisTask) {
        // The task's getBizHost value both sized its step count and selects which result the
        // callback stores as bizDetect.
        exceptionDetector.startNetworkDiagnosis(networkDiagnosisTask.diagnosisCallback, networkDiagnosisTask.getBizHost());
    }

    public static boolean isPageEntranceEnabled() {
        return AliPrireRexConfig.isDiagnosisEntranceEnabled();
    }
}

/*
 * When the crash SDK writes a crash or ANR log, the registered callback dumps LandaNor's current
 * ANR info into it as JSON and starts a second check of whether the ANR is real. The dump is saved
 * to disk as soon as the check starts. A confirmed ANR then reports through AliANRReportTask, and
 * a rejected one deletes the saved copy. isANRConfirming stays set during the check, so
 * AliANRReportTask holds back uploads until the result is known.
 */
package com.alibaba.wireless.landanor.anr;

import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.LandaNor;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.uc.crashsdk.export.CrashApi;

import java.util.concurrent.Callable;

/**
 * Hooks the crash SDK so each crash or ANR dump carries LandaNor info, then confirms it a second
 * time.
 */
public class ANRCrashHandler {

    /**
     * Volatile because the callback and init may run on different threads.
     */
    private static volatile boolean isANRConfirming;

    public static void start() {
        CrashApi instance = CrashApi.getInstance();
        // Without a crash SDK instance nothing is registered and ANR info never reaches crash
        // logs; only an error log is written.
        if (instance == null) {
            Log.e("AliLandaNorManager", "ANRCrashHandler start: CrashApi.getInstance() is null.");
        } else {
            // Registers under the "LandaNorInfo:" key with a 1 MB (1024 * 1024) limit on the
            // returned string.
            instance.registerInfoCallback("LandaNorInfo:", 1024 * 1024,
                new Callable<String>() {
                    @Override
                    public String call() {
                        ANRInfo instance = LandaNor.getInstance().dump();
                        String infoString = ACUtils.toJsonString(instance);
                        // Starts confirmation before the string goes back to the crash SDK; the
                        // returned JSON is the same text that gets saved.
                        secondConfirmANR(instance, infoString);
                        return infoString;
                    }
                });
            Log.i("AliLandaNorManager", "ANRCrashHandler start: registerInfoCallback success!");
        }
    }

    private static void secondConfirmANR(ANRInfo anrInfo, String anrInfoStr) {
        setANRConfirming(true);
        boolean confirmANR = LandaNor.getInstance().confirmANR(anrInfo, new ANRConfirmCallback() {
            @Override
            public void onConfirmFinish(final ANRConfirmResult result, ANRInfo updateANRInfo) {
                // The flag is cleared before reporting, because reportLandaNorBizError returns
                // early while it is set.
                setANRConfirming(false);
                switch (result) {
                    case ANR:
                        AliANRReportTask.reportLandaNorBizError(updateANRInfo, true);
                        break;
                    case OTHER:
                        AliANRReportTask.clearLandaNorBizError(updateANRInfo);
                        break;
                }
            }
        });
        // The dump is saved only when confirmANR returns true.
        if (confirmANR) {
            AliANRReportTask.saveLandaNorBizError(anrInfo, anrInfoStr);
        }
    }

    private static void setANRConfirming(boolean isConfirming) {
        isANRConfirming = isConfirming;
    }

    public static boolean isANRConfirming() {
        return isANRConfirming;
    }
}

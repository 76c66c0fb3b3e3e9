/*
 * Stores ANR reports on disk and later uploads them through the business error reporter. Each
 * report is a LandaNorBizErrorModel serialized to JSON and saved under its ANR time.
 * reportLandaNorBizError reads every saved entry, sends each one, then clears them all. Both
 * upload paths first check ANRCrashHandler.isANRConfirming and do nothing while a confirmation
 * runs, so a dump is not sent before its result is known.
 */
package com.alibaba.wireless.landanor.anr;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.landanor.data.ReasonInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.wireless.landanor.monitor.AliACLogger;
import com.alibaba.wireless.util.AppUtil;

import java.util.Set;

public class AliANRReportTask {
    public static void init() {
        if (ANRCrashHandler.isANRConfirming()) {
            return;
        }
        // At startup no new info is added; this only flushes entries left from earlier runs,
        // tagged isSync false.
        reportLandaNorBizError(null, false);
    }

    public static void reportLandaNorBizError(ANRInfo updateANRInfo, final boolean isSync) {
        if (ANRCrashHandler.isANRConfirming()) {
            return;
        }
        // A confirmed ANR rewrites its own stored entry, keyed by ANR time, with the updated info.
        if (updateANRInfo != null) {
            saveLandaNorBizError(updateANRInfo, ACUtils.toJsonString(updateANRInfo));
        }
        Set<String> allFileBizError = ANRBizErrorFileUtil.getAllFileBizError();
        if (!ACUtils.isEmpty(allFileBizError)) {
            for (String file : allFileBizError) {
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                // An entry that fails to parse, including one too large for memory, is logged and
                // skipped, yet it is still deleted by the clear below.
                LandaNorBizErrorModel info = null;
                try {
                    info = JSON.parseObject(file, LandaNorBizErrorModel.class);
                } catch (JSONException | OutOfMemoryError e) {
                    Log.e("AliANRReportTask", "reportLandaNorBizError: ", e);
                }
                if (info == null) {
                    continue;
                }
                BizErrorModule bizErrorModule = info.buildBizErrorModule();
                // isSync is true when the upload follows a confirmation in this process and false
                // for the startup flush.
                bizErrorModule.exceptionArgs.put("isSync", isSync);
                AliACLogger.info("reportLandaNorBizError", bizErrorModule.exceptionDetail);
                BizErrorReporter.getInstance().send(AppUtil.getApplication(), bizErrorModule);
            }
            // Clearing runs only when the set was non-empty and after every entry was tried, so
            // entries that fail to parse are not retried.
            ANRBizErrorFileUtil.clearAllFileBizError();
        }
    }

    public static void clearLandaNorBizError(ANRInfo anrInfo) {
        if (anrInfo == null) {
            return;
        }
        ANRBizErrorFileUtil.clearLandaNorBizError(anrInfo.getAnrTime());
    }

    public static void saveLandaNorBizError(ANRInfo anrInfo, String anrInfoStr) {
        if (anrInfo == null) {
            return;
        }
        ReasonInfo reasonInfo = anrInfo.getAnrReasonInfo();
        if (reasonInfo == null) {
            // Without reason info nothing is saved, so such an ANR is never uploaded.
            return;
        }
        LandaNorBizErrorModel errorModel = new LandaNorBizErrorModel();
        errorModel.exceptionCode = reasonInfo.getSignature();
        errorModel.exceptionId = reasonInfo.getType().getSignature();
        errorModel.exceptionDetail = anrInfoStr;
        errorModel.isBackground = ACAppUtil.isAppBackgroundCompat();
        errorModel.isSilent = anrInfo.isSilent();
        try {
            String errorStr = ACUtils.toJsonString(errorModel);
            // Saving under the ANR time lets the confirmation result later overwrite or delete
            // this same entry.
            ANRBizErrorFileUtil.saveLandaNorBizError(anrInfo.getAnrTime(), errorStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Saves ANR reports as JSON files keyed by ANR time and later sends them through BizErrorReporter.
 * saveLandaNorBizError writes one file, clearLandaNorBizError removes one, and
 * reportSyncLandaNorBizError sends one at once with updated info and then deletes it. Unless the
 * static confirming flag is set, run sends every saved file as async and clears them all. When
 * Diagnosis is supported, each async report is first matched to the system's exit record, which
 * can relabel or suppress it.
 */
package com.alibaba.wireless.landanor.anr;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.landanor.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.diagnosis.Diagnosis;
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfoCallback;
import com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo;
import com.alibaba.android.dingtalk.diagnosis.utils.ChannelFileUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.GeneralFileUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.wireless.landanor.common.AbsInitTask;

import java.io.File;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LandaNorStatisticTask extends AbsInitTask {
    /**
     * Shared by all instances: while it is true, run sends nothing, so saved files stay on disk
     * until a later run.
     */
    private static final AtomicBoolean sANRConfirming = new AtomicBoolean(false);
    private static final String DIAGNOSIS_BACKGROUND = "diagnosisBackground";
    private static final String DIAGNOSIS_TRACE = "systemTrace";

    public LandaNorStatisticTask(Context context) {
        super(context);
    }

    /**
     * 设置是否正在 ANR 鉴定中
     */
    public static void setANRConfirming(boolean anrConfirming) {
        // Acts as a plain set: with the flag false, setANRConfirming(true) swaps false for true;
        // calling it again with true finds no false to replace and leaves true in place.
        sANRConfirming.compareAndSet(!anrConfirming, anrConfirming);
    }

    private static boolean isANRConfirming() {
        return sANRConfirming.get();
    }

    @Override
    public void run() {
        if (!isANRConfirming()) {
            reportAsyncLandaNorBizError(mContext);
        }
    }

    /**
     * Sends at most one saved report, the one keyed by this ANR's time, tagged sync with
     * updateANRInfo as its detail; sync skips both the version filter and the Diagnosis query. If
     * the read text is empty nothing is sent, but the delete below still runs.
     */
    public static void reportSyncLandaNorBizError(Context context, ANRInfo updateANRInfo) {
        if (context == null || updateANRInfo == null) {
            return;
        }

        String bizErrorFilePath = ANRBizErrorFileUtil.getBizErrorFilePath(updateANRInfo.getAnrTime());
        sendANRBizError(context, ChannelFileUtils.readFile(new File(bizErrorFilePath)), true, updateANRInfo);
        // Deleting after the send keeps the start-up async pass from sending this file again.
        GeneralFileUtils.deleteFile(bizErrorFilePath);
        ACLog.i("reportSyncLandaNorBizError: count=1, bizErrorFilePath=" + bizErrorFilePath);
    }

    private static void reportAsyncLandaNorBizError(Context context) {
        Set<String> allFileBizError = ANRBizErrorFileUtil.getAllFileBizError();
        if (!ACUtils.isEmpty(allFileBizError)) {
            for (String item : allFileBizError) {
                sendANRBizError(context, item, false, null);
            }

            // Every file is cleared after the loop, including ones dropped for a parse error or
            // another app version, so each file is tried only once.
            ANRBizErrorFileUtil.clearAllFileBizError();
        }
        ACLog.i("findAsyncLandaNorBizError count=" + allFileBizError.size());
    }

    private static void sendANRBizError(Context context, String bizErrorString, boolean sync, ANRInfo updateANRInfo) {
        if (TextUtils.isEmpty(bizErrorString)) {
            return;
        }

        LandaNorBizErrorModel landaNorBizErrorModel = null;
        try {
            // A parse failure is only logged; the model then stays null and the send ends below.
            landaNorBizErrorModel = JSON.parseObject(bizErrorString, LandaNorBizErrorModel.class);
        } catch (Throwable e) {
            ACLog.e("Error happened when parse errorString to [LandaNorBizErrorModel].", e);
        }

        if (landaNorBizErrorModel == null) {
            return;
        }

        String appVersionName = ACUtils.getVersionName();
        // Example: a file saved under version 1.0 and read by 1.1 is dropped, while a file with an
        // equal version goes on.
        if (!sync && !appVersionName.equals(landaNorBizErrorModel.appVersion)) {
            // 本地化时，不同版本号的上报数据丢弃，不进行上报
            return;
        }

        BizErrorModule bizErrorModule = getBizErrorModule(landaNorBizErrorModel, sync, updateANRInfo);
        // With Diagnosis the send moves into the query callback, which may still drop the report;
        // otherwise it goes out at once.
        if (!sync && Diagnosis.isSupport()) {
            // 加入 Diagnosis 信息，进行进一步筛查
            sendBizErrorAfterDiagnosis(context, landaNorBizErrorModel, bizErrorModule);
        } else {
            ACLog.i("sendANRBizError, sync = " + sync);
            BizErrorReporter.getInstance().send(context, bizErrorModule);
        }
    }

    /**
     * Fresh info wins: its JSON replaces the stored detail, and a code containing the MISREPORTED
     * signature becomes the UNKNOWN one. Without fresh info, only an empty stored detail is filled
     * from the saved anrInfo.
     */
    private static BizErrorModule getBizErrorModule(LandaNorBizErrorModel landaNorBizErrorModel, boolean sync, ANRInfo updateANRInfo) {
        BizErrorModule bizErrorModule = landaNorBizErrorModel.buildBizErrorModule();
        if (updateANRInfo != null) {
            bizErrorModule.exceptionDetail = ACUtils.toJsonString(updateANRInfo);
            if (bizErrorModule.exceptionCode.contains(ReasonType.MISREPORTED.getSignature())) {
                bizErrorModule.exceptionCode = ReasonInfo.UNKNOWN.getSignature();
            }
        } else {
            if (TextUtils.isEmpty(landaNorBizErrorModel.exceptionDetail)
                    && landaNorBizErrorModel.anrInfo != null) {
                bizErrorModule.exceptionDetail = ACUtils.toJsonString(landaNorBizErrorModel.anrInfo);
            }
        }

        bizErrorModule.exceptionArg2 = sync ? "sync" : "async";
        return bizErrorModule;
    }

    private static void sendBizErrorAfterDiagnosis(final Context context,
                                                   final LandaNorBizErrorModel landaNorBizErrorModel,
                                                   final BizErrorModule bizErrorModule) {
        // pid and anrTime are the values saveLandaNorBizError recorded in the process that saved
        // the file.
        Diagnosis.getInstance().queryANRInfo(context, landaNorBizErrorModel.pid, landaNorBizErrorModel.anrTime, new ANRInfoCallback() {
            @Override
            public void onFind(com.alibaba.android.dingtalk.diagnosis.base.ANRInfo anrInfo) {
                // 存储诊断信息
                bizErrorModule.exceptionArgs.put("exitInfo", anrInfo);

                int anrInfoType = anrInfo.getANRType();
                // 0: no ANR occurred
                if (anrInfoType == 0) {
                    // No send follows, so a type 0 answer suppresses the report entirely.
                    bizErrorModule.exceptionCode = LandaNorReportType.MISTAKE_REPORT.name();
                    ACLog.i("Diagnosis confirm no anr occur, intercept report anr biz error");
                    return;
                }
                // 2: background ANR
                bizErrorModule.exceptionArgs.put(DIAGNOSIS_BACKGROUND, anrInfoType == 2);

                String anrExitTrace = anrInfo.getTrace();
                if (anrInfo instanceof ANRProcessExitInfo) {
                    String mainPackageName = context.getPackageName();
                    // The dark-industry code is set when the exit record's process name does not
                    // contain this app's package: with package a.b, process a.b:push keeps its
                    // code, while x.y is relabelled.
                    if (!((ANRProcessExitInfo) anrInfo).getProcessName().contains(mainPackageName)) {
                        // 其他进程 ANR，需要标记 code
                        bizErrorModule.exceptionCode = DiagnosisANRReason.REASON_DARK_INDUSTRY.getAnrSignature();
                    }
                }

                bizErrorModule.exceptionArgs.put(DIAGNOSIS_TRACE, anrExitTrace);
                // Runs after the relabel above, so only a code that still holds the MISREPORTED
                // signature is mapped to UNKNOWN.
                if (bizErrorModule.exceptionCode.contains(ReasonType.MISREPORTED.getSignature())) {
                    bizErrorModule.exceptionCode = ReasonInfo.UNKNOWN.getSignature();
                }

                ACLog.i("sendANRBizError with Diagnosis ANR info");
                BizErrorReporter.getInstance().send(context, bizErrorModule);
            }
        });
    }

    public static boolean containsFileBizError() {
        // True when any saved report path exists; DiagnosisStatisticTask uses it to skip its
        // backfill.
        return !ACUtils.isEmpty(ANRBizErrorFileUtil.getAllFileBizErrorPath());
    }

    public static void clearLandaNorBizError(ANRInfo anrInfo) {
        if (anrInfo == null) {
            return;
        }

        // Files are keyed by ANR time, the same key reportSyncLandaNorBizError reads.
        ANRBizErrorFileUtil.clearLandaNorBizError(anrInfo.getAnrTime());
    }

    /**
     * Returns the saved JSON, or an empty string with nothing written when anrInfo or its reason
     * is null. The reason's own signature becomes the code and its type's signature the id.
     */
    public static String saveLandaNorBizError(ANRInfo anrInfo) {
        if (anrInfo == null) {
            return "";
        }

        ReasonInfo reasonInfo = anrInfo.getAnrReasonInfo();
        if (reasonInfo == null) {
            return "";
        }

        LandaNorBizErrorModel landaNorBizErrorModel = new LandaNorBizErrorModel();
        landaNorBizErrorModel.exceptionCode = reasonInfo.getSignature();
        landaNorBizErrorModel.exceptionId = reasonInfo.getType().getSignature();
        landaNorBizErrorModel.anrInfo = anrInfo;
        // Background state and pid are taken now, in the saving process; pid, anrTime and
        // appVersion later drive the Diagnosis query and the version filter.
        landaNorBizErrorModel.isBackground = ACAppUtil.isAppBackgroundCompat();
        landaNorBizErrorModel.pid = android.os.Process.myPid();
        landaNorBizErrorModel.anrTime = anrInfo.getAnrTimestamp();
        landaNorBizErrorModel.appVersion = ACUtils.getVersionName();
        landaNorBizErrorModel.isSilent = anrInfo.isSilent();

        String bizErrorString = ACUtils.toJsonString(landaNorBizErrorModel);
        ANRBizErrorFileUtil.saveLandaNorBizError(anrInfo.getAnrTime(), bizErrorString);
        return bizErrorString;
    }
}

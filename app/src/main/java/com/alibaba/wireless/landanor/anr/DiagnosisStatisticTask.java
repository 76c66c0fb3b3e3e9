/*
 * Installs the diagnosis logger, then asks LandaNor (if it is initialised) for the last ANR type
 * through a callback. The callback drops NO_ANR and the two dialog types. For the two kill types
 * it sends one async biz error built from the process exit info, unless LandaNorStatisticTask
 * still holds a saved report file. The argument key exitInfo and the async label match those in
 * LandaNorStatisticTask's Diagnosis path, so reports from both sources have the same shape.
 */
package com.alibaba.wireless.landanor.anr;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.LandaNor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.ANRType;
import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback;
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;
import com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.wireless.landanor.common.AbsInitTask;
import com.alibaba.wireless.landanor.monitor.AliDiagnosisLogger;

/**
 * At init, asks LandaNor for the last ANR type. It backfills a report for kill-type ANRs only
 * when no saved report file exists.
 */
public class DiagnosisStatisticTask extends AbsInitTask {

    /**
     * Argument key for the raw ANRProcessExitInfo; LandaNorStatisticTask writes the same literal
     * "exitInfo" in its Diagnosis callback.
     */
    public static final String KEY_ANR_EXIT_INFO = "exitInfo";
    public static final String KEY_ANR_REASON = "reasonInfo";

    public DiagnosisStatisticTask(Context context) {
        super(context);
    }

    @Override
    public void run() {
        // The logger is installed even when LandaNor is not initialised.
        DiagnosisLog.setLogger(new AliDiagnosisLogger());
        // Without LandaNor there is no query, so nothing is reported on this start.
        if (LandaNor.hasInit()) {
            LandaNor.getInstance().queryANRType(new ANRTypeCallback() {
                @Override
                public void onFind(ANRType anrType, ANRInfo anrInfo, DiagnosisANRReason reason) {
                    DiagnosisLog.i("queryANRType=" + anrType);
                    if (anrType.equals(ANRType.NO_ANR)) {
                        return;
                    }

                    onFindANR(anrType, anrInfo, reason);
                }
            });
        }
    }

    private void onFindANR(ANRType anrType, ANRInfo anrInfo, DiagnosisANRReason reason) {
        if (anrType.equals(ANRType.DIALOG_WAIT)
                || anrType.equals(ANRType.DIALOG_KILL)) {
            ACLog.w("onFindANR: anrType=" + anrType);
            /* disable dialog wait and dialog kill */
            return;
        }

        if (anrType.equals(ANRType.FOREGROUND_KILL)
                || anrType.equals(ANRType.BACKGROUND_KILL)) {
            // A saved file already yields a report through LandaNorStatisticTask, so the backfill
            // only runs when no file path is found; other ANR types fall through and send nothing.
            if (LandaNorStatisticTask.containsFileBizError()) {
                return;
            }
            repairSendANRBizError(mContext, anrInfo, reason);
        }
    }

    private void repairSendANRBizError(Context context, ANRInfo anrInfo, DiagnosisANRReason reason) {
        DiagnosisLog.i("repairSendANRBizError, anrInfoType=" + anrInfo.getANRType()
                + ", anrInfo=" + anrInfo + ", reason=" + reason);
        // Only process exit info can be backfilled; any other ANRInfo is logged above and dropped.
        if (anrInfo instanceof ANRProcessExitInfo) {
            ANRProcessExitInfo anrProcessExitInfo = (ANRProcessExitInfo) anrInfo;
            LandaNorBizErrorModel landaNorBizErrorModel = new LandaNorBizErrorModel();
            // A null reason gives the fixed code DiagnosisANR, and the same string also becomes
            // the exception id.
            String exceptionCode = (reason == null) ? "DiagnosisANR" : reason.getAnrSignature();
            landaNorBizErrorModel.exceptionCode = exceptionCode;
            landaNorBizErrorModel.exceptionId = exceptionCode;
            landaNorBizErrorModel.exceptionDetail = anrInfo.getTrace();
            // 2: background ANR
            landaNorBizErrorModel.isBackground = (anrInfo.getANRType() == 2);
            BizErrorModule bizErrorModule = landaNorBizErrorModel.buildBizErrorModule();
            bizErrorModule.exceptionArgs.put(KEY_ANR_EXIT_INFO, anrProcessExitInfo);
            // String.valueOf records a null reason as the text "null" instead of throwing.
            bizErrorModule.exceptionArgs.put(KEY_ANR_REASON, String.valueOf(reason));
            bizErrorModule.exceptionArgs.put("appVersion", ACUtils.getVersionName());
            // Tagged async, like the file-based reports that LandaNorStatisticTask sends at
            // start-up.
            bizErrorModule.exceptionArg2 = "async";
            bizErrorModule.thread = null;
            BizErrorReporter.getInstance().send(context, bizErrorModule);
        }
    }
}

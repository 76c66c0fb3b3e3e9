/*
 * Predicts which process will host a mini-app, given its launch URL. An app with a live record is
 * mapped from its activity class to the package name plus ":wml1" to ":wml5", or to the bare
 * package name for any other class. Otherwise AppManager's predicted next process is used.
 * Non-Triver URLs, URLs without an app id and any thrown error fall back to the main package name.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.tscheduleprotocol.MultiProcessScheduleProtocol;

public class ProcessPredictor implements MultiProcessScheduleProtocol {
    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
    }

    @Override
    public String getTargetProcessNameByUrl(Context context, String url) {
        String currentProcess = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return context.getPackageName();
            }
            Uri uri = Uri.parse(url);
            if (!TRiverUtils.isTriverUrl(uri)) {
                return context.getPackageName();
            }
            String appId = TRiverUtils.getAppId(uri);
            if (TextUtils.isEmpty(appId)) {
                return context.getPackageName();
            }
            AppManager appManager = AppManager.getInstance();
            long startToken = appManager.getStartToken(appId);
            // The existing app record's activity class decides the process, e.g. package "pkg"
            // with TriverSubActivity3 gives "pkg:wml3". A non-positive token, a missing record or
            // a null class falls through to the prediction below.
            if (startToken > 0) {
                RVAppRecord rvAppRecord = RVMain.getAppRecord(startToken);
                if (rvAppRecord != null) {
                    if (rvAppRecord.getActivityClz() != null) {
                        Class activityClz = rvAppRecord.getActivityClz();
                        if (activityClz == TriverSubActivity.TriverSubActivity1.class) {
                            currentProcess = context.getPackageName() + ":wml1";
                        } else if (activityClz == TriverSubActivity.TriverSubActivity2.class) {
                            currentProcess = context.getPackageName() + ":wml2";
                        } else if (activityClz == TriverSubActivity.TriverSubActivity3.class) {
                            currentProcess = context.getPackageName() + ":wml3";
                        } else if (activityClz == TriverSubActivity.TriverSubActivity4.class) {
                            currentProcess = context.getPackageName() + ":wml4";
                        } else if (activityClz == TriverSubActivity.TriverSubActivity5.class) {
                            currentProcess = context.getPackageName() + ":wml5";
                        } else {
                            currentProcess = context.getPackageName();
                        }
                        return currentProcess;
                    }
                }
            }

            currentProcess = appManager.predictNextProcess();
            // An empty prediction, or the placeholder "unknown process" compared ignoring case, is
            // discarded in favour of the package name.
            if (!TextUtils.isEmpty(currentProcess) && !currentProcess.equalsIgnoreCase("unknown process")) {
                return currentProcess;
            }

            return context.getPackageName();
        } catch (Throwable t) {
            //ignore
        }

        return context.getPackageName();
    }
}

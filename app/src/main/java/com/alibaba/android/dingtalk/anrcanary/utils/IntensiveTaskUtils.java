/*
 * Remembers, per process, which message signatures were judged intensive, storing each as a key in
 * a preference file named after the process's simple name. onNewReasonTask classifies a task from
 * its stack statistics and records a positive result. isIntensiveTask later answers from key
 * presence alone, and onInit wipes the file after an app update.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACPreferenceUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonSignatureUtils;

public class IntensiveTaskUtils {
    public static final String INTENSIVE_TASK_PREF = "ACIntensiveTask_";

    public static void onInit() {
        if (ACUtils.isAppUpdated()) {
            ACPreferenceUtils.removeAll(getSharedPrefName());
            if (ACUtils.isTest()) {
                ACLog.t("IntensiveTask, remove all preference, for app version change");
            }
        }
    }

    public static boolean isIntensiveTask(String msgStr) {
        if (TextUtils.isEmpty(msgStr)) {
            return false;
        }
        final String signature = ReasonSignatureUtils.getMessageSignature(msgStr);
        final String sharePref = getSharedPrefName();
        return ACPreferenceUtils.contains(sharePref, signature);
    }

    /**
     * A task with fewer stacks than the minimum never qualifies. Otherwise it qualifies unless
     * normalized depth and duration both reach the max weight. With weight 0.5, (0.6, 0.4)
     * qualifies and (0.6, 0.7) does not.
     */
    static boolean isIntensiveReasonTask(TaskInfo taskInfo, StackInfo stackInfo) {
        if (taskInfo == null || stackInfo == null) {
            return false;
        }
        if (stackInfo.getStackCount() < LandaNorContext.getIntensiveTaskMinStackCount()) {
            return false;
        }
        final float maxWeight = LandaNorContext.getIntensiveTaskStackMaxWeight();
        if (stackInfo.getNormalizeDeep() >= maxWeight && stackInfo.getNormalizeDuration() >= maxWeight) {
            return false;
        }
        return true;
    }

    /**
     * taskInfo must be non-null, because its message is read before any check. A signature already
     * stored returns true without being evaluated again.
     */
    public static boolean onNewReasonTask(TaskInfo taskInfo, StackInfo stackInfo) {
        // noinspection ConstantConditions
        final String signature = ReasonSignatureUtils.getMessageSignature(taskInfo.getMessageStr());
        String sharePref = getSharedPrefName();
        if (ACPreferenceUtils.contains(sharePref, signature)) {
            return true;
        }
        if (!isIntensiveReasonTask(taskInfo, stackInfo)) {
            return false;
        }
        ACPreferenceUtils.setBoolean(sharePref, signature, true);
        if (ACUtils.isTest()) {
            ACLog.t("newIntensiveTask, signature = " + signature);
        }
        return true;
    }

    static String getSharedPrefName() {
        return INTENSIVE_TASK_PREF + ProcessUtils.getCurrentProcessSimpleName(LandaNorContext.getApplicationContext());
    }
}

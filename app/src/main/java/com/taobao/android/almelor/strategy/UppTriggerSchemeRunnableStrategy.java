/*
 * Lets a trigger-scheme task run when some plan item anywhere in the state's plan map lists the
 * task's config id and has all its features available. runnable stops scanning at the first such
 * item and logs step error 10006 when none is found. isAvailable selects it for the
 * "TriggerScheme" strategy, and checkFeature mirrors the check used when the trigger-scheme input
 * is built.
 */
package com.taobao.android.almelor.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.config.BHRTaskConfigBase;
import com.taobao.android.almelor.solution.ContextImpl;
import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UppTriggerSchemeRunnableStrategy implements UppRunnableStrategy {

    public static final String TAG = "UppTriggerSchemeRunnableStrategy";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        BHRTaskConfigBase config = context.getConfig();
        // A null config gives an empty id, which is rejected before the scan.
        String taskId = config != null ? config.getConfigId() : "";

        if(TextUtils.isEmpty(taskId)) {
            StepDebugLogUtil.e("upp",
                    TAG,
                    "solution_runnable",
                    "upp_runnable",
                    10006,
                    "task config id is empty.",
                    context.getTriggerEvent(),
                    context.getTaskConfig());
            return false;
        }

        Map<String, List<PlanConfigContentItem>> allSchemeMap = solutionState.currentPlansMap();
        boolean result = false;
        for(String schemeId : allSchemeMap.keySet()) {
            // Stops the outer loop once an inner match has set the result.
            if(result) {
                break;
            }

            List<PlanConfigContentItem> uppInputList = allSchemeMap.get(schemeId);
            if (uppInputList == null) {
                continue;
            }

            for (PlanConfigContentItem localPlanContent : uppInputList) {
                Set<String> taskConfigIds = localPlanContent.getTaskConfigIdSet();
                // Unlike the input strategy, an empty id set is not skipped explicitly; contains
                // simply fails on it.
                if (taskConfigIds != null && taskConfigIds.contains(taskId)) {
                    // Each matching item overwrites the result, so an item that fails the feature
                    // check leaves it false and the scan moves on to the next item.
                    result = checkFeature(solutionState, localPlanContent);
                    if (result) {
                        break;
                    }
                }
            }
        }

        // The result is false here only when no matching item passed the feature check, which
        // includes an empty plan map.
        if(!result) {
            StepDebugLogUtil.e("upp",
                    TAG,
                    "solution_runnable",
                    "upp_runnable",
                    10006,
                    "can not find plan with id = '" + taskId + "'",
                    "没有可用的资源位.",
                    context.getTriggerEvent(),
                    context.getTaskConfig());
        }
        return result;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if(config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                return "TriggerScheme".equals(taskInfo.getString("strategy"));
            }
        }
        return false;
    }

    /**
     * True for an item without features or for a null state; false at the first feature name for
     * which the state returns null.
     */
    private boolean checkFeature(UppSolutionState solutionState, PlanConfigContentItem planConfigContentItem) {
        boolean checkResult = true;
        String[] featureArray = UppUtils.getFeatureArray(planConfigContentItem);
        if(solutionState != null && featureArray != null && featureArray.length != 0) {
            for(String fname : featureArray) {
                Map<String, Object> feature = solutionState.getFeatureWithName(fname);
                if(feature != null) {
                } else {
                    checkResult = false;
                    break;
                }
            }
        }
        return checkResult;
    }
}

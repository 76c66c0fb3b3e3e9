/*
 * Builds the solution input for trigger-scheme tasks from every scheme in the state's plan map
 * rather than from a page. A plan item counts when its task config id set contains the task's
 * config id and the state can return all of its listed features. Each such item is added to its
 * scheme's object via InputUtils.addCommonInput and recorded in planMap, and its scheme then joins
 * onPageSchemes and supportSchemeUniqueIdArray. An empty config id returns an empty map.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class UppTriggerSchemeGetInputStrategy implements UppGetInputStrategy<String, Object> {

    public static final String TAG = "UppTriggerSchemeGetInputStrategy";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState solutionState) {
        Map<String, Object> input = new HashMap<>(5);

        BHRTaskConfigBase config = context.getConfig();
        // A null config gives an empty id, so it ends in the same empty return.
        String taskId = config != null ? config.getConfigId() : "";
        if(TextUtils.isEmpty(taskId)) {
            StepDebugLogUtil.e("upp",
                    TAG,
                    "solution_runnable",
                    "upp_runnable",
                    10008,
                    "task config id is empty.",
                    context.getTriggerEvent(),
                    context.getTaskConfig());
            return input;
        }

        Map<String, List<PlanConfigContentItem>> allSchemeMap = solutionState.currentPlansMap();
        Vector<String> supportSchemeUniqueIds = new Vector<>();

        JSONObject onPageSchemes = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        // Every scheme is examined; those whose list is null or has no matching item add nothing
        // to any output.
        for(String schemeId : allSchemeMap.keySet()) {
            List<PlanConfigContentItem> uppInputs = allSchemeMap.get(schemeId);
            if (uppInputs == null) {
                continue;
            }
            // 计算schemeUniqueId列表
            Vector<String> schemeUniqueIds = new Vector<>();

            // One scheme object is shared by all matching items of this scheme, so keys written
            // for later items overwrite earlier ones.
            JSONObject scheme = new JSONObject(1);
            for(PlanConfigContentItem uppInput : uppInputs) {
                Set<String> taskConfigIds = uppInput.getTaskConfigIdSet();
                // Items without the task id, or with a null or empty id set, are skipped.
                if(taskConfigIds == null || taskConfigIds.isEmpty() || !taskConfigIds.contains(taskId)) {
                    continue;
                }

                boolean checkFeature = checkFeature(solutionState, uppInput);
                if(!checkFeature) {
                    continue;
                }

                InputUtils.addCommonInput(solutionState, uppInput, scheme, schemeId, schemeUniqueIds);

                JSONObject plan = new JSONObject(3);
                plan.put("planId", uppInput.getPlanId());
                plan.put("version", uppInput.getVersion());
                // Unlike the page strategy, upp always comes from the plan item itself, with no
                // bizParams override.
                plan.put("upp", uppInput.getUpp());

                // Keyed by plan id across all schemes; when a plan id repeats, the last one is
                // kept.
                planMap.put(uppInput.getPlanId(), plan);

                // This put runs once per matching plan and stores the same scheme object each time.
                onPageSchemes.put(schemeId, scheme);
                // Here the array holds scheme ids, and the contains check keeps each one once even
                // when several items match.
                if (!supportSchemeUniqueIds.contains(schemeId)) {
                    supportSchemeUniqueIds.add(schemeId);
                }
            }
        }

        // The instance id is copied without a check, so it may be null or empty for trigger tasks.
        input.put("instanceId", context.getInstanceId());
        input.put("onPageSchemes", onPageSchemes);
        input.put("planMap", planMap);
        input.put("supportSchemeUniqueIdArray", supportSchemeUniqueIds);

        StepDebugLogUtil.d("upp",
                TAG,
                "solution_get_input",
                "upp_output_checl",
                10008,
                "solution执行getInput结束",
                new JSONObject(input),
                context.getTriggerEvent(),
                context.getTaskConfig());

        return input;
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
     * Passes when the item lists no features or the state is null. Otherwise it fails at the first
     * feature the state cannot return: features [f1, f2] with only f1 present give false.
     */
    private boolean checkFeature(UppSolutionState solutionState, PlanConfigContentItem input) {
        boolean checkResult = true;
        String[] featureArray = UppUtils.getFeatureArray(input);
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

/*
 * Builds the solution input for page-scheme tasks from the resource schemes currently on the page
 * identified by the context's instance id. Each resource scheme that has plans in the state's plan
 * map fills one scheme object through InputUtils.addCommonInput, takes candidates and algorithm
 * parameters from its bizParams, records every plan under its plan id, and contributes its unique
 * id. The result map carries instanceId, onPageSchemes, planMap and supportSchemeUniqueIdArray.
 * When the instance id or its scheme list is missing, an empty map is returned after the error is
 * reported.
 */
package com.taobao.android.almelor.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.config.BHRTaskConfigBase;
import com.taobao.android.almelor.solution.ContextImpl;
import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.almelor.util.ExceptionUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UppPageSchemeGetInputStrategy implements UppGetInputStrategy<String, Object> {

    public static final String TAG = "UppPageSchemeGetInputStrategy";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState solutionState) {
        // Returned as is on early exit, so callers get an empty map rather than null when the
        // input cannot be built.
        Map<String, Object> input = new HashMap<>(5);

        String instanceId = context.getInstanceId();
        if (TextUtils.isEmpty(instanceId)) {
            ExceptionUtils.catchErrorToUm(TAG, "instanceId_empty", "instanceId from getCurrentSessionId is empty.");
            DebugLogUtil.e("upp",
                    TAG,
                    "solution_get_input",
                    "upp_output_checl",
                    context.getTriggerEvent(),
                    context.getTaskConfig(),
                    "instanceId is empty.");
            return input;
        }
        // A null list stops here, but an empty list passes and yields an input whose scheme and
        // plan maps are empty.
        List<UppResourceScheme> allResourceSchemeList = solutionState.currentResourceScheme().get(instanceId);
        if (allResourceSchemeList == null) {
            ExceptionUtils.catchErrorToUm(TAG, "resourceSchemeList_empty", "resourceSchemeList from getCurrentSchemeMap is empty.");
            DebugLogUtil.e("upp",
                    TAG,
                    "solution_get_input",
                    "upp_output_checl",
                    context.getTriggerEvent(),
                    context.getTaskConfig(),
                    "页面没有可用资源位");
            return input;
        }
        JSONObject onPageSchemes = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        Vector<String> supportSchemeUniqueIds = new Vector<>();
        for (UppResourceScheme uppResourceScheme : allResourceSchemeList) {
            // Schemes with no plans are skipped entirely: they get no scheme entry and their
            // unique id is not added.
            List<PlanConfigContentItem> uppInputs = solutionState.currentPlansMap().get(uppResourceScheme.getSchemeId());
            if (uppInputs != null && !uppInputs.isEmpty()) {
                // 计算schemeUniqueId列表
                Vector<String> schemeUniqueIds = new Vector<>();

                JSONObject scheme = new JSONObject(4);
                // All items of one resource scheme write into the same scheme object, so later
                // items overwrite keys set by earlier ones.
                for (PlanConfigContentItem item : uppInputs) {
                    if (item != null) {
                        InputUtils.addCommonInput(solutionState, item, scheme, uppResourceScheme.getSchemeId(), schemeUniqueIds);
                        // 如果有bizParams，就放入candidates，要确保是json对象数组
                        if (uppResourceScheme.getBizParams() != null) {
                            // The candidates array is rebuilt and put again for every item, giving
                            // the same result each time. Each element must be a JSON object, and
                            // only its schemeId, resourceId and bizId are copied.
                            JSONArray candidatesObj = uppResourceScheme.getBizParams().getJSONArray("candidates");
                            if (candidatesObj != null) {
                                JSONArray candidates = new JSONArray(candidatesObj.size());
                                for (int i = 0; i < candidatesObj.size(); i++) {
                                    JSONObject candidate = new JSONObject();
                                    candidate.put("schemeId", candidatesObj.getJSONObject(i).getString("schemeId"));
                                    candidate.put("resourceId", candidatesObj.getJSONObject(i).getString("resourceId"));
                                    candidate.put("bizId", candidatesObj.getJSONObject(i).getString("bizId"));
                                    candidates.add(candidate);
                                }
                                scheme.put("candidates", candidates);
                            }
                        }
                        // planMap is keyed by plan id across all schemes, so a plan id seen under
                        // a later scheme replaces the earlier entry.
                        JSONObject plan = new JSONObject(3);
                        plan.put("planId", item.getPlanId());
                        plan.put("version", item.getVersion());
                        // planMap参数append bizParams
                        if (uppResourceScheme.getBizParams() != null && uppResourceScheme.getBizParams().containsKey("upp")) {
                            // An "upp" key in bizParams wins over the plan's own value even when
                            // it maps to null, because the check is containsKey.
                            plan.put("upp", uppResourceScheme.getBizParams().get("upp"));
                        } else {
                            plan.put("upp", item.getUpp());
                        }
                        planMap.put(item.getPlanId(), plan);
                    }
                }

                // Put after the item loop, so it is set once per scheme, and it is null when
                // bizParams lacks the key.
                if (uppResourceScheme.getBizParams() != null) {
                    scheme.put("bizParamsForAlg", uppResourceScheme.getBizParams().get("bizParamsForAlg"));
                }
                onPageSchemes.put(uppResourceScheme.getSchemeId(), scheme);
                // This array holds the resource scheme's unique id, not its scheme id, and gains
                // one entry per scheme that had plans.
                supportSchemeUniqueIds.add(uppResourceScheme.getUniqueId());
            }
        }

        //supportSchemeUniqueIdArray 是页面上有可用计划的scheme的uniqueId
        input.put("instanceId", instanceId);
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


    /**
     * Selected when the task info strategy is "PageScheme"; a null config or task info yields
     * false.
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if (config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                return "PageScheme".equals(taskInfo.getString("strategy"));
            }
        }
        return false;
    }
}

/*
 * Builds UPP input for a biz resource slot whose id is the context's instance id. Source plans are
 * the plans in the solution state that match the resource schemes configured for that biz. The
 * JSON of each model-run plan is overlaid with its scheme's bizParams: the upp object replaces
 * top-level keys, and candidates are cut down to their scheme, resource and biz ids. When there
 * are no resource schemes, the input is an empty map.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppResourceScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizManagementGetInputStrategy extends BaseGetInputStrategy {
    private static final String TAG = "BizManagement";
    private static final String NAME = "BizManagement";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public Map<String, Object> getInput(ContextImpl contextImpl, UppSolutionState solutionState) {
        // Returns before the base class runs, so in this case neither instanceId nor any context
        // key is written.
        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(contextImpl.getInstanceId(), solutionState);
        if (resourceSchemes == null || resourceSchemes.size() == 0) {
            return new HashMap<>(0);
        }
        return super.getInput(contextImpl, solutionState);
    }

    @Override
    protected Iterable<Plan> getSourcePlans(ContextImpl contextImpl, UppSolutionState solutionState) {
        List<Plan> ret = new ArrayList<>();
        String bizId = contextImpl.getInstanceId();
        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(contextImpl.getInstanceId(), solutionState);
        Map<String, Plan> schemeIdPlanMap = solutionState.getSchemeIdToPlanMap();
        if (resourceSchemes != null && schemeIdPlanMap != null) {
            for (int i = 0; i < resourceSchemes.size(); i++) {
                UppResourceScheme schemeItem = resourceSchemes.get(i);
                // Resource schemes with no matching plan in the state are skipped; the result
                // follows the order of the resource scheme list.
                Plan planItem = schemeIdPlanMap.get(schemeItem.getSchemeId());
                if (planItem == null) {
                    continue;
                }
                ret.add(planItem);
            }
        }
        return ret;
    }

    @Override
    protected JSONObject genPlanJSONByModelScheme(Plan plan, ContextImpl contextImpl, UppSolutionState solutionState) {
        JSONObject planJSON = super.genPlanJSONByModelScheme(plan, contextImpl, solutionState);
        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(contextImpl.getInstanceId(), solutionState);
        // The first resource scheme in the list with this scheme id wins.
        UppResourceScheme resourceScheme = getUppResourceSchemeBySchemeId(plan.getSchemeId(), resourceSchemes);
        if (resourceScheme != null && planJSON != null) {
            JSONObject bizParams = resourceScheme.getBizParams();
            if (bizParams == null) {
                return planJSON;
            }
            //复写upp参数
            JSONObject uppJson = bizParams.getJSONObject("upp");
            if (uppJson != null) {
                // Keys from bizParams.upp override keys of the same name already in the plan JSON,
                // including decisionLevel and regulation.
                planJSON.putAll(uppJson);
            }
            JSONArray candidateJsonArray = bizParams.getJSONArray("candidates");
            if (candidateJsonArray != null) {
                // An empty candidates array leaves any candidates key already in the plan JSON as
                // it is.
                if (candidateJsonArray.size() > 0) {
                    JSONArray jsonArray = new JSONArray(candidateJsonArray.size());
                    for (int i = 0; i < candidateJsonArray.size(); i++) {
                        JSONObject schemeInfo = new JSONObject();
                        // Only schemeId, resourceId and bizId are copied, and a missing key
                        // becomes null. Example: {schemeId:s1, resourceId:r1, bizId:b1, extra:x}
                        // becomes {schemeId:s1, resourceId:r1, bizId:b1}.
                        schemeInfo.put("schemeId", candidateJsonArray.getJSONObject(i).getString("schemeId"));
                        schemeInfo.put("resourceId", candidateJsonArray.getJSONObject(i).getString("resourceId"));
                        schemeInfo.put("bizId", candidateJsonArray.getJSONObject(i).getString("bizId"));
                        jsonArray.add(schemeInfo);
                    }
                    planJSON.put("candidates", jsonArray);
                }
            }
        }
        return planJSON;
    }

    /**
     * 查找指定schemeId对应的UppResourceScheme
     */
    private UppResourceScheme getUppResourceSchemeBySchemeId(String schemeId, List<UppResourceScheme> schemes) {
        if (schemes == null) {
            return null;
        }
        for (UppResourceScheme uppScheme : schemes) {
            if (uppScheme != null && TextUtils.equals(schemeId, uppScheme.getSchemeId())) {
                return uppScheme;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}

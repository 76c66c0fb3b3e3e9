/*
 * Builds UPP input from every plan in the solution state whose config id set contains the task's
 * config id, and leaves the rest of the work to the base class. An empty or missing config id
 * gives an empty input map.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.ucp.entity.plan.Plan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfManagementGetInputStrategy extends BaseGetInputStrategy {
    private static final String TAG = "UCPSelfManagementRunnableStrategy";
    private static final String NAME = "SelfManagement";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private static String getConfigId(ContextImpl contextImpl) {
        BHRTaskConfigBase config = contextImpl.getConfig();
        // A missing config is treated as an empty id.
        return config == null ? "" : config.getConfigId();
    }

    @Override
    public Map<String, Object> getInput(ContextImpl contextImpl, UppSolutionState solutionState) {
        String configId = getConfigId(contextImpl);

        // Checked before the base class runs, so no context keys are written for a task without a
        // config id.
        if (TextUtils.isEmpty(configId)) {
            return new HashMap<>(0);
        }
        return super.getInput(contextImpl, solutionState);
    }

    @Override
    protected Iterable<Plan> getSourcePlans(ContextImpl contextImpl, UppSolutionState solutionState) {
        Map<String, Plan> schemeIdPlanMap = solutionState.getSchemeIdToPlanMap();
        if (schemeIdPlanMap == null) {
            // Returning null here makes the base class return input holding only instanceId.
            return null;
        }
        String configId = getConfigId(contextImpl);
        List<Plan> ret = new ArrayList<>();
        for (Map.Entry<String, Plan> entry : schemeIdPlanMap.entrySet()) {
            Plan planItem = entry.getValue();
            // Expects every plan in the map to return a non-null config id set.
            if (planItem.getConfigIdSet().contains(configId)) {
                ret.add(planItem);
            }
        }
        return ret;
    }

    @Override
    public String getName() {
        return NAME;
    }
}

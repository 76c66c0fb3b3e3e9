/*
 * Decides whether a self-managed task may run by looking for valid plans that list the task's
 * config id and hold at least one usable business entry. runnable walks the solution state's
 * scheme-to-plan map. It collects every plan that matched the id and every plan with a qualifying
 * entry, and records both sets in a trace. isAvailable selects this strategy when the task info's
 * strategy field equals NAME.
 */
package com.taobao.android.almelor.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.config.BHRTaskConfigBase;
import com.taobao.android.almelor.solution.ContextImpl;
import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自管理事务runnable检查 策略类
 */

public class SelfManagementRunnableStrategy implements UppRunnableStrategy {

    /**
     * Value of the task info "strategy" field that makes isAvailable return true.
     */
    private static final String NAME = "SelfManagement";

    private static final String TAG = "SelfManagementRunnableStrategy";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        BHRTaskConfigBase config = context.getConfig();
        // A missing config yields an empty id, so a null config and an empty config id both end in
        // the false return below.
        String taskId = config != null ? config.getConfigId() : "";

        if (TextUtils.isEmpty(taskId)) {
            DebugLogUtil.d(TAG, "config id is null");
            return false;
        }

        Map<String, Plan> schemeMap = solutionState.getSchemeIdToPlanMap();
        Map<String, Plan> allMatchedPlanMap = new HashMap<>();
        Map<String, Plan> validMap = new HashMap<>();
        boolean runnableResult = false;
        // The loop never stops early, so both maps hold every matching plan for the trace even
        // after the result is already true.
        for(String sid : schemeMap.keySet()) {
            Plan planInstance = schemeMap.get(sid);
            if(planInstance != null && planInstance.isValid() && planInstance.getConfigIdSet().contains(taskId)) {
                List<UcpBiz> ucpBizList = planInstance.getUcpBizList();
                // A plan without a business list is skipped before being recorded, so it appears
                // in neither map.
                if(ucpBizList == null) {
                    continue;
                }
                // Both maps are keyed by the plan's own scheme id rather than by the iteration key
                // sid.
                allMatchedPlanMap.put(planInstance.getSchemeId(), planInstance);
                for(UcpBiz ucpBiz : ucpBizList) {
                    // One qualifying entry is enough. For task id "A", a plan whose first entry
                    // fails the feature check but whose second is valid and subscribes to "A"
                    // lands in validMap and sets the result to true. Several qualifying entries
                    // just put the same plan again.
                    if(ucpBiz.isValid() && UppUtils.checkFeatures(solutionState, ucpBiz) && ucpBiz.isSubscribeConfigId(taskId)) {
                        validMap.put(planInstance.getSchemeId(), planInstance);
                        runnableResult = true;
                    }
                }
            }
        }

        JSONObject inputObject = new JSONObject(4);
        inputObject.put("allMatchedPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(allMatchedPlanMap, false));
        inputObject.put("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(validMap, false));

        // Both outcomes add a trace carrying the same inputObject; only the code (PASS or
        // INTERRUPT) and the message differ, and the false case also logs step error 10006.
        if(runnableResult) {
            TrackUtils.from(context)
                    .addTrace(TrackerCode.PASS, "UCP", "Runnable", "runnable为true,继续执行.", inputObject);
        } else {
            StepDebugLogUtil.e("upp",
                    "SelfManagementRunnableStrategy",
                    "solution_runnable",
                    "upp_runnable",
                    10006,
                    "can not find plan with id = '" + taskId + "'",
                    "没有可用的计划.",
                    context.getTriggerEvent(),
                    context.getTaskConfig());
            TrackUtils.from(context)
                    .addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", String.format("strategy runnable is false.: %s", TAG), inputObject);
        }

        return runnableResult;
    }

    /**
     * Returns false when the config or its task info is null.
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if (config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                return TextUtils.equals(NAME, taskInfo.getString("strategy"));
            }
        }
        return false;
    }
}

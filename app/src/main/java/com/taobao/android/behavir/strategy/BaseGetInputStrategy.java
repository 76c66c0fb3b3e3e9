/*
 * Builds the input map for a UPP calculation from plans that a subclass supplies. getInput clones
 * each plan and keeps it when mergeFeaturesInfo finds at least one usable biz. It then splits the
 * kept plans into model-run schemes, which are serialized into the input, and rule schemes, which
 * are written only to the context. It also stores run flags, the union of both scheme maps and the
 * plan ids in the context, then adds any temporary policies. Subclasses supply getSourcePlans and
 * getName, and may override genPlanJSONByModelScheme.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.pop.PopFatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.annotation.Out;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.upp.UppProtocolImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseGetInputStrategy implements UppGetInputStrategy<String, Object> {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * 获取upp方案
     *
     * @param contextImpl  执行上下文
     * @param solutionState upp执行状态
     * @return {@link Map} upp计算输入的标准数据结构
     */
    @Override
    public Map<String, Object> getInput(ContextImpl contextImpl, UppSolutionState solutionState) {
        // instanceId is always present, even when no plans are found and the method returns early.
        Map<String, Object> input = new HashMap<>(8);
        input.put("instanceId", contextImpl.getInstanceId());


        Iterable<Plan> sourcePlans = getSourcePlans(contextImpl, solutionState);
        // A null source yields a map holding only instanceId and leaves the context untouched.
        if (sourcePlans == null) {
            return input;
        }
        List<Plan> validPlans = new ArrayList<>();
        List<Plan> invalidPlans = new ArrayList<>();

        for (Plan item : sourcePlans) {
            if (item == null) {
                continue;
            }
            // mergeFeaturesInfo writes to the plan it is given, so it receives the clone rather
            // than the source item.
            Plan clone = item.clone();
            if (mergeFeaturesInfo(contextImpl, solutionState, clone, true)) {
                validPlans.add(clone);
            } else {
                invalidPlans.add(clone);
            }
        }
        JSONObject schemeMap = new JSONObject();
        JSONObject ruleSchemeMap = new JSONObject();
        genSchemeMap(validPlans, contextImpl, solutionState, schemeMap, ruleSchemeMap);
        // Circular reference detection is off, so objects repeated across plans are written out in
        // full rather than as "$ref" references.
        String str = JSON.toJSONString(schemeMap, SerializerFeature.DisableCircularReferenceDetect);
        input.put("schemeMap", str);
        // Rule schemes go only into the context, wrapped under a schemeMap key, together with
        // _runWithRule; the serialized input does not include them.
        if (!ruleSchemeMap.isEmpty()) {
            JSONObject ruleSchemeMapWrapper = new JSONObject(1);
            ruleSchemeMapWrapper.put("schemeMap", ruleSchemeMap);
            //规则化key，参与计算，本次不用
            UppUtils.putKeyValueToContext(contextImpl, "_ruleSchemeMap", ruleSchemeMapWrapper);
            UppUtils.putKeyValueToContext(contextImpl, "_runWithRule", true);
        }
        if (!schemeMap.isEmpty()) {
            UppUtils.putKeyValueToContext(contextImpl, "_runWithModel", true);
        }

        // Invalid plans, whose bizes carry their invalidReason, are put in the context only when
        // Debuggable reports debug mode.
        if (Debuggable.isDebug()) {

            JSONObject invalidPlanInfo = new JSONObject(4);
            invalidPlanInfo.put("invalidPlans", JSON.toJSON(invalidPlans));
            UppUtils.putKeyValueToContext(contextImpl, "_invalidPlans", invalidPlanInfo);

        }

        // Rule entries are added after model entries, so a scheme id present in both maps keeps
        // the rule version.
        JSONObject schemeUnionMap = new JSONObject();
        schemeUnionMap.putAll(schemeMap);
        schemeUnionMap.putAll(ruleSchemeMap);
        UppUtils.putKeyValueToContext(contextImpl, "_unionSchemeMapAndRuleSchemeMap", schemeUnionMap);


        input.put("schemeMap", str);
        // planIdArray covers only model-run schemes, in the key order of schemeMap.
        addPlanIdArrayToContext(contextImpl, schemeMap);
        addPolicies(input);

        return input;
    }

    protected void addPolicies(@Out Map<String, Object> planInput) {
        String tempPolicies = UppProtocolImpl.getInstance().getUppStore().mTempPolicies;
        if (tempPolicies != null) {
            planInput.put("policies", tempPolicies);
        }
    }

    protected void addPlanIdArrayToContext(@NonNull ContextImpl contextImpl, @NonNull JSONObject schemeMap) {
        List<String> planIds = new ArrayList<>();
        for (String schemeId : schemeMap.keySet()) {
            JSONObject planJSON = schemeMap.getJSONObject(schemeId);
            if (planJSON != null) {
                // A scheme JSON without a planId adds a null entry.
                planIds.add(planJSON.getString("planId"));
            }
        }
        UppUtils.putKeyValueToContext(contextImpl, "planIdArray", planIds);
    }

    protected abstract Iterable<Plan> getSourcePlans(ContextImpl contextImpl, UppSolutionState solutionState);

    /**
     * Each valid plan goes to exactly one map: model-run plans get generated JSON, the others get
     * a clone of their origin JSON with triggers removed. When plans share a scheme id, the last
     * one overwrites the earlier ones.
     */
    protected void genSchemeMap(List<Plan> plans, ContextImpl contextImpl, UppSolutionState solutionState, @Out JSONObject schemeMap, @Out JSONObject ruleSchemeMap) {
        for (Plan item : plans) {
            String schemeId = item.getSchemeId();
            if (item.isRunModel()) {
                JSONObject planJSON = genPlanJSONByModelScheme(item, contextImpl, solutionState);
                schemeMap.put(schemeId, planJSON);
            } else {
                JSONObject copy = (JSONObject) item.getOrigin().clone();
                if (copy != null) {
                    copy.remove("triggers");
                }
                ruleSchemeMap.put(schemeId, copy);
            }
        }
    }

    /**
     * Starts from the plan's JSON without triggers, then attaches the decision level and the
     * regulation recorded for this scheme id, each only when present.
     */
    protected JSONObject genPlanJSONByModelScheme(Plan plan, ContextImpl contextImpl, UppSolutionState solutionState) {
        String schemeId = plan.getSchemeId();
        JSONObject planJSON = plan.toJSONWithoutTrigger(false);
        JSONObject decisionLevel = solutionState.getDecisionLevelWithSchemeId(schemeId);
        if (decisionLevel != null) {
            planJSON.put("decisionLevel", decisionLevel);
        }

        JSONObject reg = solutionState.getRegulationWithSchemeId(schemeId);
        if (reg != null) {
            planJSON.put("regulation", reg);
        }
        return planJSON;
    }

    /**
     * Returns true when the scheme is not frequency limited and at least one biz is valid, meets
     * its features and subscribes to the context's config id. The limit state from the scheme
     * check is passed on to each biz's own fatigue check. Every rejected biz gets an
     * invalidReason, and accepted bizes get the feature JSON found in the solution state. Example:
     * with biz A invalid and biz B subscribed and not limited, A is marked Biz_Invalid and the
     * result is true.
     */
    public static boolean mergeFeaturesInfo(ContextImpl context, UppSolutionState solutionState, @Out Plan plan, boolean isHitExperiment) {
        PopFatigueManager.LimitStateRef schemeLimitStateRef = new PopFatigueManager.LimitStateRef();
        if (PopFatigueManager.isLimit(PopFatigueManager.FrequencyBizType.kScheme, plan.getSchemeNumId(), isHitExperiment, schemeLimitStateRef)) {
            return false;
        }
        List<UcpBiz> items = plan.getUcpBizList();
        boolean isValidBiz = false;
        // A null biz list counts as size 0, which gives false.
        for (int i = 0, size = items == null ? 0 : items.size(); i < size; i++) {
            UcpBiz item = items.get(i);
            if (!item.isValid()) {
                item.invalidReason = "Biz_Invalid";
                continue;
            }
            if (!UppUtils.checkFeatures(solutionState, item)) {
                //特征不满足
                item.invalidReason = "No_Feature";
                continue;
            }
            if (item.isSubscribeConfigId(UppUtils.getConfigId(context))) {
                String limitReason = item.checkFatigueIsLimit(isHitExperiment, schemeLimitStateRef);
                if (!TextUtils.isEmpty(limitReason)) {
                    item.invalidReason = limitReason;
                    continue;
                }
                String[] featureArray = item.getFeatureList();
                if (featureArray != null && featureArray.length > 0 && plan.getUcpBizList() != null) {
                    for (int j = 0; j < featureArray.length; j++) {
                        String featureId = featureArray[j];
                        JSONObject featureJson = solutionState.getFeatureWithName(featureId);
                        if (featureJson != null) {
                            item.addFeature(featureId, featureJson);
                        }
                    }
                }
                isValidBiz = true;
            } else {
                item.invalidReason = "No_Subscription";
            }
        }
        return isValidBiz;
    }

    protected abstract String getName();

    /**
     * Matches when the task info's strategy string equals getName(); without a config or task info
     * the strategy is unavailable.
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if (config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                String strategy = taskInfo.getString("strategy");
                return TextUtils.equals(getName(), strategy);
            }
        }
        return false;
    }
}

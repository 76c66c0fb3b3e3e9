package com.taobao.android.almelor.strategy;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.Map;
import java.util.Vector;

/**
 * The Almelor copy of the behavir strategies' InputUtils, over this package's solution state.
 */
public class InputUtils {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Appends this plan's id to the shared planIds vector and stores the vector itself under
     * "planIds", so later additions show up in every schemeInfo holding it; adds the scheme's
     * decision level and regulation, and the plan's features found in the state to its upp object.
     */
    public static void addCommonInput(@NonNull UppSolutionState solutionState, @NonNull PlanConfigContentItem planInfo, @NonNull JSONObject schemeInfo, @NonNull String schemeId, Vector<String> planIds) {
        planIds.add(planInfo.getPlanId());
        schemeInfo.put("planIds", planIds);

        JSONObject decisionLevel = solutionState.getDecisionLevelWithSchemeId(schemeId);
        if (decisionLevel != null) {
            schemeInfo.put("decisionLevel", decisionLevel);
        }

        JSONObject reg = solutionState.getRegulationWithSchemeId(schemeId);
        if (reg != null) {
            schemeInfo.put("regulation", reg);
        }

        String[] featureArray = UppUtils.getFeatureArray(planInfo);
        if (featureArray != null && featureArray.length > 0 && planInfo.getUpp() != null) {
            for (int j = 0; j < featureArray.length; j++) {
                String featureId = featureArray[j];
                Map<String, Object> feature = solutionState.getFeatureWithName(featureId);
                if (feature != null) {
                    planInfo.getUpp().put(featureId, feature);
                }
            }
        }
    }
}

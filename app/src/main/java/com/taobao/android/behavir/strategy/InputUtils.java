/*
 * Fills a scheme info JSON with the common inputs for one plan: its plan id added to the caller's
 * id list, the scheme's decision level and regulation when present, and the feature JSON for each
 * feature the plan declares.
 */
package com.taobao.android.behavir.strategy;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.Vector;

public class InputUtils {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static void addCommonInput(@NonNull UppSolutionState solutionState, @NonNull PlanConfigContentItem planInfo, @NonNull JSONObject schemeInfo, @NonNull String schemeId, Vector<String> planIds) {
        // planIds is changed and then stored as the same Vector object, so ids added by later
        // calls with that vector also appear in this schemeInfo.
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
        // Features are written into the plan's upp object, not into schemeInfo, and nothing is
        // added when upp is null.
        if (featureArray != null && featureArray.length > 0 && planInfo.getUpp() != null) {
            for (int j = 0; j < featureArray.length; j++) {
                String featureId = featureArray[j];
                JSONObject featureJson = solutionState.getFeatureWithName(featureId);
                if (featureJson != null) {
                    planInfo.getUpp().put(featureId, featureJson);
                }
            }
        }
    }
}

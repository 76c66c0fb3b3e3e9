// Stand-in for the outside class UppSolutionState (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
// It sits here, beside the tree's classes it names (PlanConfigContentItem, Plan), not in stubs/: the state of
// the UPP solution as its strategies read it (the tree's behavir UppSolution implements the same contract).
package com.taobao.android.almelor.solution;

import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface UppSolutionState {
    /** The plans of each scheme id. */
    Map<String, List<PlanConfigContentItem>> currentPlansMap();

    /** The resource schemes of each resource space, by its name. */
    Map<String, List<UppResourceScheme>> currentResourceScheme();

    /** The feature of that name, as JSON. */
    Map<String, Object> getFeatureWithName(String featureName);

    /** The plan of each scheme id. */
    Map<String, Plan> getSchemeIdToPlanMap();

    /** The decision level set for the scheme of that id, or null. */
    JSONObject getDecisionLevelWithSchemeId(String schemeId);

    /** The regulation set for the scheme of that id, or null. */
    JSONObject getRegulationWithSchemeId(String schemeId);
}

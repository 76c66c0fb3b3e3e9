/*
 * Wraps a plan payload parsed from one JSON object: an identifier, the isCovered flag, a pass
 * string, an optional list of PlanDiff entries and the full plans keyed by planId. The constructor
 * fills all of these in one pass, building a Plan for each entry of plans and a PlanDiff for each
 * entry of diff, and keeps the raw object in the transient origin, which Java serialization does
 * not carry.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PlanWrapper implements Serializable {
    private String identifier;
    //是否全量
    private boolean isCovered;
    /**
     * Stays null when the JSON has no diff array or an empty one, while planMap always gets a map.
     */
    private List<PlanDiff> diff;
    //基础map
    private Map<String, Plan> planMap;

    //原始数据
    private transient JSONObject origin;

    private String passString;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public PlanWrapper(@NonNull JSONObject rawObject) {
        this.identifier = rawObject.getString("identifier");
        this.isCovered = rawObject.getBooleanValue("isCovered");
        this.passString = rawObject.getString("passString");

        JSONArray diffArr = rawObject.getJSONArray("diff");
        if (diffArr != null && diffArr.size() > 0) {
            List<PlanDiff> tDiffList = new ArrayList<>(diffArr.size());
            for (int i = 0; i < diffArr.size(); i++) {
                tDiffList.add(new PlanDiff(diffArr.getJSONObject(i)));
            }
            this.diff = tDiffList;
        }

        JSONArray planArr = rawObject.getJSONArray("plans");
        if (planArr != null && planArr.size() > 0) {
            Map<String, Plan> tempMap = new HashMap<>(planArr.size());
            for (int i = 0; i < planArr.size(); i++) {
                Plan plan = new Plan(planArr.getJSONObject(i));
                // Keyed by planId, so a later plan with the same id replaces an earlier one, and a
                // plan without an id goes under the null key.
                tempMap.put(plan.getPlanId(), plan);
            }
            this.planMap = tempMap;
        } else {
            // Collections.emptyMap is immutable, so callers cannot put into the map getPlanMap
            // returns when the payload had no plans.
            this.planMap = Collections.emptyMap();
        }
        this.origin = rawObject;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isCovered() {
        return isCovered;
    }

    public void setCovered(boolean covered) {
        isCovered = covered;
    }

    public List<PlanDiff> getDiff() {
        return diff;
    }

    public void setDiff(List<PlanDiff> diff) {
        this.diff = diff;
    }

    @NonNull
    public Map<String, Plan> getPlanMap() {
        // The new empty map is returned only after setPlanMap(null), since the constructor always
        // assigns planMap.
        return planMap == null ? new HashMap<>(0) : planMap;
    }

    public void setPlanMap(Map<String, Plan> planMap) {
        this.planMap = planMap;
    }

    public JSONObject getOrigin() {
        return origin;
    }

    public String getPassString() {
        return passString;
    }
}

/*
 * Holds a plan's content items indexed by plan id, so callers can look up, replace and remove
 * single plans, and can make the copy that the merge step edits. The map exists only after
 * setPlans runs. Before that, find returns null, getPlans returns an empty list, and update does
 * nothing.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PlanConfigContent implements Serializable {
    /**
     * 此处由于能保证key, 为planId, 唯一, 所以使用HashMap存取, 以方便寻址
     */
    private HashMap<String, PlanConfigContentItem> cacheMap;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public Collection<PlanConfigContentItem> getPlans() {
        if (cacheMap == null || cacheMap.isEmpty()) {
            return new ArrayList<>();
        }

        // Returns the map's live values view, so removing from it also removes the plan from this
        // content.
        return cacheMap.values();
    }

    public void setPlans(List<PlanConfigContentItem> plans) {
        if (plans == null) {
            return;
        }

        // Each call replaces the whole map; null or blank plan ids are skipped, and a repeated id
        // keeps the last item.
        cacheMap = new HashMap<>(plans.size());

        for (PlanConfigContentItem item : plans) {
            if (item == null || isEmpty(item.getPlanId())) {
                continue;
            }
            cacheMap.put(item.getPlanId(), item);
        }
    }

    public PlanConfigContentItem find(String planId) {
        if (cacheMap == null || cacheMap.isEmpty()) {
            return null;
        }
        return cacheMap.get(planId);
    }

    public void update(String planId, PlanConfigContentItem planConfigContentItem) {
        if (cacheMap == null) {
            return;
        }

        if (isEmpty(planId) || planConfigContentItem == null) {
            return;
        }

        cacheMap.put(planId, planConfigContentItem);
    }

    public void delete(String planId) {
        if (cacheMap == null || cacheMap.isEmpty()) {
            return;
        }
        cacheMap.remove(planId);
    }

    /**
     * 浅拷贝
     */
    public PlanConfigContent shallowClone() {
        // The new map holds the same item objects, so changing an item through the copy changes
        // the original too; adding or removing plans affects only the copy.
        PlanConfigContent planConfigContent = new PlanConfigContent();
        Collection<PlanConfigContentItem> planConfigContentItems = this.getPlans();
        planConfigContent.setPlans(new ArrayList<>(planConfigContentItems));
        return planConfigContent;
    }

    public JSONObject toJson() {
        return new JSONObject(new HashMap(cacheMap));
    }

    private boolean isEmpty(String str) {
        return (str == null || "".equals(str.trim()));
    }
}

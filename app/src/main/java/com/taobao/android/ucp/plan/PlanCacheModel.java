/*
 * Keeps the latest raw diff entry for each plan id by replaying the add, update and delete entries
 * of incoming settings, and writes itself as JSON to the plan cache file. planUpdate is the only
 * public mutator. It stores identifier and passString and folds each entry in through
 * updatePlanMap and doOperate. It then saves when the settings lack isFromCache=true and at least
 * one entry had a plan id.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.almelor.util.UtUtils;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.upp.syncconfig.utils.FileTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责缓存和合入diff数据
 */
class PlanCacheModel implements Serializable {
    private static final String ADD = "add";
    private static final String UPDATA = "update";
    private static final String DELETE = "delete";

    /**
     * Always true, as set by the only constructor.
     */
    public final boolean isFromCache;
    public String identifier;
    public String passString;

    /**
     * Maps each plan id to its latest add or update entry; a delete entry removes the id.
     */
    private final transient Map<String, OriginalDiff> planIdMap = new HashMap<>();
    /**
     * Set by any entry with a plan id, even one of unknown type, and cleared only after a
     * successful write.
     */
    private transient boolean needUpdateCache;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    PlanCacheModel() {
        isFromCache = true;
        needUpdateCache = false;
    }

    /**
     * identifier and passString are overwritten even when diff is empty. Any exception ends
     * processing silently, so later entries are skipped and nothing is saved.
     */
    public void planUpdate(JSONObject original) {
        if (original == null) {
            return;
        }
        try {
            this.identifier = original.getString("identifier");
            this.passString = original.getString("passString");

            JSONArray diff = original.getJSONArray("diff");
            if (diff == null || diff.isEmpty()) {
                return;
            }
            JSONObject[] diffArr = diff.toArray(new JSONObject[0]);
            for (JSONObject jsonObject : diffArr) {
                updatePlanMap(jsonObject);
            }

            //更新缓存
            if (!original.getBooleanValue("isFromCache")) {
                // Settings marked isFromCache=true are not written back; a missing flag counts as
                // false.
                save();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void updatePlanMap(JSONObject diffPlan) {
        if (diffPlan == null) {
            return;
        }
        final String planId = diffPlan.getString("planId");
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        doOperate(planId, diffPlan.getString("type"), new OriginalDiff(diffPlan));
        this.needUpdateCache = true;
    }

    /**
     * Example: entries add p1, update p1, delete p1 leave p1 absent, while add then update keeps
     * the update's data. Other types change nothing.
     */
    private void doOperate(String planId, String type, OriginalDiff diffObj) {
        switch (type) {
            case ADD:
            case UPDATA:
                planIdMap.put(planId, diffObj);
                break;
            case DELETE:
                planIdMap.remove(planId);
                break;
            default:
                break;
        }
    }

    //合并缓存和diff之后的结果
    public List<OriginalDiff> getDiff() {
        // Returns a new list, so callers cannot alter the map through it; order follows HashMap
        // iteration.
        return new ArrayList<>(planIdMap.values());
    }

    private void save() {
        if (!needUpdateCache) {
            return;
        }
        try {
            // Writes to the same plan2.ucp path that PlanStore uses for its own cache writes. On
            // failure the error is reported as WriteCacheFailed and needUpdateCache stays set.
            FileTools.writeFile(getUcpPlanCacheFilePath(), JSON.toJSONBytes(this));
            needUpdateCache = false;
        } catch (Throwable throwable) {
            if (Debuggable.isDebug()) {
                throwable.printStackTrace();
            }
            UtUtils.commitEvent("UCP", 19999, "Exception", "WriteCacheFailed", "", "errorMessage=" + throwable.getMessage());
        }
    }

    static private class OriginalDiff implements Serializable {
        public String planId;
        public JSONObject data;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        private OriginalDiff() {
        }

        OriginalDiff(JSONObject original) {
            this.data = original.getJSONObject("data");
            this.planId = original.getString("planId");
        }

        /**
         * Returns add whatever type the entry carried, because the type is not kept.
         */
        public String getType() {
            return ADD;
        }
    }

    private static String getUcpPlanCacheFilePath() {
        return UppUtils.getUcpCacheDir() + "plan2" + ".ucp";
    }

}

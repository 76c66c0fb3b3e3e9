/*
 * Entity for one plan parsed from a JSON object. The constructor reads identifiers, the time
 * window, the hash expression, ext data and the biz list, links each UcpBiz back to this plan, and
 * turns each JSON object in triggers into a BHRTaskConfig while collecting their config ids. The
 * raw JSON string is kept so clone and getCloneJsonFromInput can reparse it. isValid combines the
 * time-window check with a utdid hash bucket check whose result is cached on the first call. When
 * serialized with fastjson, triggers and several derived getters are skipped and the biz list is
 * written as enriched JSON objects.
 */
package com.taobao.android.ucp.entity.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * plan entity.
 */
@Keep
public class Plan implements Serializable {
    //planId
    private String planId;
    //version
    private String version;

    private String schemeId;

    /**
     * Config ids of the parsed triggers, with duplicates collapsed; it stays null when the JSON
     * has no triggers array, which getConfigIdSet reports as an empty set.
     */
    private Set<String> configIdSet;

    private List<UcpBiz> ucpBizList;

    //plan start time
    private long startTime = 0;
    //plan end time
    private long endTime = 0;

    //utdid hash matching expr
    private String utdidHashExpr;

    private JSONObject ext;

    //trigger info list
    @JSONField(serialize = false)
    private List<BHRTaskConfig> triggers;

    //plan origin sources json
    private transient JSONObject origin;

    //plan origin sources string
    private transient String originString;

    private long schemeNumId;

    /**
     * Cached result of isHitUtDidHash: null until first computed, then true when this device's
     * hash falls inside the expression's range.
     */
    private Boolean invalid;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public Plan(@NonNull JSONObject json) {
        this.origin = json;
        // This string is what clone and getCloneJsonFromInput reparse, so later changes made
        // through setters do not appear in their results.
        this.originString = json.toString();
        planId = json.getString("planId");
        version = json.getString("version");
        schemeId = json.getString("schemeId");
        // getLongValue yields 0 for missing keys, which isOverTime treats as no time limit when
        // both ends are 0.
        startTime = json.getLongValue("startTime");
        endTime = json.getLongValue("endTime");
        utdidHashExpr = json.getString("utdidHashExpr");
        ext = json.getJSONObject("ext");
        schemeNumId = json.getLongValue("schemeNumId");
        ucpBizList = JSON.parseArray(json.getString("bizList"), UcpBiz.class);
        if (ucpBizList != null) {
            for (UcpBiz ucpBiz : ucpBizList) {
                ucpBiz.setPlanRef(this);
            }
        }
        JSONArray tiggersJsonArr = json.getJSONArray("triggers");
        if (tiggersJsonArr != null) {
            List<BHRTaskConfig> tempList = new ArrayList<>(tiggersJsonArr.size());

            Set<String> tempSet = new HashSet<>(tiggersJsonArr.size());
            for (Object obj : tiggersJsonArr) {
                // Entries of triggers that are not JSON objects are skipped.
                if (obj instanceof JSONObject) {
                    BHRTaskConfig config = new BHRTaskConfig((JSONObject) obj);
                    tempList.add(config);
                    tempSet.add(config.getConfigId());
                }
            }
            this.configIdSet = tempSet;
            this.triggers = tempList;
        }
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public List<BHRTaskConfig> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<BHRTaskConfig> triggers) {
        this.triggers = triggers;
    }

    @JSONField(serialize = false)
    public List<UcpBiz> getUcpBizList() {
        return ucpBizList;
    }

    @JSONField(name = "bizList", serialize = true)
    public List<JSONObject> getUcpBizListForAlgInput() {
        if (ucpBizList == null) {
            return null;
        }
        List<JSONObject> output = new ArrayList<>();
        for (UcpBiz ucpBiz : ucpBizList) {
            if (ucpBiz == null) {
                continue;
            }
            JSONObject data = (JSONObject) JSON.toJSON(ucpBiz);
            Map<String, JSONObject> featureNameMap = ucpBiz.getFeatureNameMap();
            if (featureNameMap != null) {
                data.putAll(featureNameMap);
            }
            output.add(data);
        }
        return output;
    }

    public void setUcpBizList(List<UcpBiz> ucpBizList) {
        this.ucpBizList = ucpBizList;
    }


    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    @NonNull
    public Set<String> getConfigIdSet() {
        return configIdSet == null ? Collections.emptySet() : configIdSet;
    }

    public void setConfigIdSet(Set<String> configList) {
        this.configIdSet = configList;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    /**
     * True only when the current time lies within the plan window and this device hits the utdid
     * hash range.
     */
    public boolean isValid() {
        return isOverTime() && isHitUtDidHash();
    }


    @JSONField(serialize = false)
    public boolean isRunModel() {
        // Decided by the first valid biz alone; with no valid biz, or no biz list, the plan counts
        // as running the model.
        if (ucpBizList != null) {
            for (UcpBiz ucpBiz : ucpBizList) {
                if (ucpBiz.isValid()) {
                    return ucpBiz.isRunModel();
                }
            }
        }
        return true;
    }

    @JSONField(serialize = false)
    public JSONObject getOrigin() {
        return origin;
    }

    /**
     * 获取一个用于输入算法的Plan的Json，并去掉不用的trigger字段
     *
     * @return 输入算法的Json
     */
    @Deprecated
    @JSONField(serialize = false)
    public JSONObject getCloneJsonFromInput() {
        JSONObject cloneJson = JSON.parseObject(originString);
        cloneJson.remove("triggers");
        return cloneJson;
    }

    /**
     * 是否命中utdid hash表达式
     *
     * @return false/true
     */
    @JSONField(serialize = false)
    public boolean isHitUtDidHash() {
        // Computed once per instance; later calls return the cached answer even if utdidHashExpr
        // is changed through its setter.
        if (invalid != null) {
            return invalid.booleanValue();
        }
        // A plan without an expression applies to every device.
        if (TextUtils.isEmpty(utdidHashExpr)) {
            return true;
        }

        try {
            // The result is read as mod, min and max in that order. Example: mod 100, min 0, max 9
            // with a hash of 1234 gives 1234 % 100 = 34, outside 0..9, so the device is not hit.
            int[] utrangeMinMax = UppUtils.parseExprRanger(utdidHashExpr);
            int mod = utrangeMinMax[0];
            int min = utrangeMinMax[1];
            int max = utrangeMinMax[2];

            long currentUtdid = UtDidHash.getInstance().getHashCode();
            this.invalid = currentUtdid % mod >= min && currentUtdid % mod <= max;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Any parse or hash failure leaves the cache at false, so a bad expression excludes
            // the device for the life of this instance.
            if (this.invalid == null) {
                this.invalid = false;
            }
        }
        return this.invalid.booleanValue();
    }

    @JSONField(serialize = false)
    public boolean isOverTime() {
        // Both bounds 0 means no time limit; otherwise both ends are inclusive against the
        // corrected time from SDKUtils. Example: start 100 and end 200 accept 100 and 200 but
        // reject 201.
        if (0L == startTime && 0L == endTime) {
            return true;
        } else {
            long currentT = SDKUtils.getCorrectionTimeMillis();
            return currentT < startTime || currentT > endTime ? false : true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Plan plan = (Plan) o;
        // Plans are equal when their planIds match, in line with hashCode, so maps and sets treat
        // two versions of the same plan as one entry.
        return TextUtils.equals(getPlanId(), plan.getPlanId());
    }

    @Override
    public int hashCode() {
        return planId == null ? 0 : planId.hashCode();
    }


    public long getSchemeNumId() {
        return schemeNumId;
    }

    @Override
    public Plan clone() {
        // Builds a fresh Plan from originString, so setter changes and the cached hash result are
        // not carried into the copy.
        return new Plan(JSON.parseObject(originString));
    }

    /**
     * The trigger list is left out in both branches because triggers is marked not to serialize;
     * passing true serializes a reparsed copy instead of this instance.
     */
    public JSONObject toJSONWithoutTrigger(boolean clone) {
        if (clone) {
            return (JSONObject) JSON.toJSON(this.clone());
        } else {
            return (JSONObject) JSON.toJSON(this);
        }
    }
}

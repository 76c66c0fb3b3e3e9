/*
 * Holds one plan's content: its identifiers, version, a JSON config object, a JSON array of task
 * entries, and an optional hash expression that decides whether this device falls in the plan.
 * Setting the array also builds a set of the entries' configId values for lookup. Validity is
 * worked out from the device hash on the first call and cached for later calls.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 计划配置内容
 * 
 */
public class PlanConfigContentItem implements Serializable {
    /**
     * 配置标识
     */
    private String planId;
    /**
     * 业务方标识: 业务方预留的标识, 用于区分不同的业务模块
     */
    private String bizType;
    /**
     * 当前版本号
     */
    private String version;
    /**
     * uppConfig 配置
     */
    private JSONObject upp;
    /**
     * b+r采集配置
     */
    private JSONArray br;

    private String utdidHashExpr;

    /**
     * Cached result of isHitUtDidHash: null until first computed, then true when the device hash
     * is in range.
     */
    private Boolean invalid;

    /**
     * Stays null until setBr gets a non-empty array; a later null or empty array leaves any
     * earlier set in place.
     */
    @Nullable
    private Set<String> taskConfigIdSet;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public JSONObject getUpp() {
        return upp;
    }

    public void setUpp(JSONObject upp) {
        this.upp = upp;
    }

    public JSONArray getBr() {
        return br;
    }

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    public void setBr(JSONArray br) {
        this.br = br;

        if (br != null && br.size() > 0) {
            taskConfigIdSet = new HashSet<>(br.size());
            for (int i = 0; i < br.size(); ++i) {
                JSONObject taskItemJo = br.getJSONObject(i);
                if (taskItemJo != null) {
                    // An entry without a configId adds null to the set.
                    taskConfigIdSet.add(taskItemJo.getString("configId"));
                }
            }
        }

    }

    public boolean isValid() {
        return isHitUtDidHash();
    }

    public boolean isHitUtDidHash() {
        if (invalid != null) {
            return invalid;
        }

        // An empty expression means the plan applies to every device; this result is not cached.
        if (TextUtils.isEmpty(utdidHashExpr)) {
            // 类型为[全量]
            return true;
        }
        try {
            // The parsed values are the modulus, the lower bound and the upper bound. Example:
            // with 100, 0, 20 and a device hash of 1234, 1234 % 100 = 34, which falls outside [0,
            // 20), so the plan is not hit.
            int[] exprRanger = UppUtils.parseExprRanger(utdidHashExpr);
            int mod = exprRanger[0];
            int min = exprRanger[1];
            int max = exprRanger[2];
            long hash = UtDidHash.getInstance().getHashCode() % mod;
            // the cached result is whether the hash falls in [min, max)
            invalid = hash >= min && hash < max;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // A parse or hash failure leaves the cache null, so it is set to false here and the
            // plan stays off on later calls.
            if (invalid == null) {
                invalid = false;
            }
        }
        return invalid;
    }

    @Nullable
    public Set<String> getTaskConfigIdSet() {
        return taskConfigIdSet;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("planId", planId);
        jsonObject.put("bizType", bizType);
        jsonObject.put("version", version);
        jsonObject.put("upp", upp);
        jsonObject.put("br", br);
        // The output includes the derived configId set but leaves out the hash expression and the
        // cached hit result.
        jsonObject.put("taskConfigIdSet", taskConfigIdSet);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "PlanConfigContentItem{" +
                "planId='" + planId + '\'' +
                ", bizType='" + bizType + '\'' +
                ", version='" + version + '\'' +
                ", upp=" + upp +
                ", br=" + br +
                '}';
    }
}

/*
 * Describes one change entry for a plan. The constructor reads type and planId from JSON and, when
 * a data object is present, parses it as a full Plan that getPlan returns. The nested Data holder,
 * with its own planId and version, is filled only through setData or setDiffVersion, and
 * getDiffVersion reads its version.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

@Keep
public class PlanDiff implements Serializable {
    private String type;
    private String planId;
    private Data data;

    private Plan entity;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public PlanDiff() {

    }

    /**
     * The data object feeds entity, not the data field, so getData and getDiffVersion see no Data
     * after this constructor alone.
     */
    public PlanDiff(JSONObject json) {
        this.type = json.getString("type");
        this.planId = json.getString("planId");
        JSONObject dataJson = json.getJSONObject("data");
        if (dataJson != null) {
            entity = new Plan(dataJson);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String id) {
        this.planId = id;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public Plan getPlan() {
        return entity;
    }

    public String getDiffVersion() {
        // Returns an empty string rather than null when no Data has been set.
        return data == null ? "" : data.version;
    }

    public void setDiffVersion(String version) {
        // Creates Data on demand so the version can be set on a diff that has no Data yet.
        if (data == null) {
            data = new Data();
        }
        data.setVersion(version);
    }

    public static class Data {
        private String planId;
        private String version;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String id) {
            this.planId = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}

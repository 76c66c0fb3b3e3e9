/*
 * Holds one plan's identifier, version and delay value as strings, built empty, from three values,
 * or from a JSON object. The diff algorithm keys items by plan id and compares their versions, and
 * the request builder joins the id and version.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public final class ConfigItem implements Serializable {
    /**
     * 配置标识
     */
    private String planId;
    /**
     * 当前版本号
     */
    private String version;
    /**
     * 延迟时长ms
     */
    private String delayTime;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public ConfigItem() {

    }

    public ConfigItem(String planId, String version, String delayTime) {
        this.planId = planId;
        this.version = version;
        this.delayTime = delayTime;
    }

    /**
     * A null or empty object leaves all three fields null; a missing key likewise leaves only that
     * field null.
     */
    public ConfigItem(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }

        planId = jsonObject.getString("planId");
        version = jsonObject.getString("version");
        delayTime = jsonObject.getString("delayTime");
    }

    public String getPlanId() {
        return planId;
    }

    public String getVersion() {
        return version;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}

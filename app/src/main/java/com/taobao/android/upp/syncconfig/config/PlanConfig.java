/*
 * Serializable holder for a plan list together with its own version and delay value, exposed
 * through plain getters and setters with no checks.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

/**
 * 计划配置
 *
 */
public final class PlanConfig implements Serializable {
    /**
     * 延迟时长ms
     */
    private String delayTime;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show here
     * too.
     */
    private List<ConfigItem> planConfig;
    private String version;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public List<ConfigItem> getPlanConfig() {
        return planConfig;
    }

    public void setPlanConfig(List<ConfigItem> planConfig) {
        this.planConfig = planConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Contract for a plan store: it loads on cold start, applies server settings or offline lists,
 * reports request parameters and exposes the current plan.
 */
package com.taobao.android.ucp.plan;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.entity.plan.PlanWrapper;

import java.util.Map;

public interface IPlanStore {

    /**
     * 初始设置
     *
     * @param changedListener 策略变化的监听
     */
    void setChangedListener(IPlanChangedListener changedListener);

    /**
     * 应用冷启动，准备数据
     */
    void onColdStart();

    /**
     * 获取缓存的plans
     *
     * @return identifier 与 plans（planId|version，逗号分隔）
     */
    Map<String, String> getRequestParams();

    void setData(JSONObject settings);

    /**
     * Takes a comma-separated list of planId|version pairs.
     */
    void offlinePlan(String offlinePlans);

    void offlineAllPlan(boolean offlinePlans);

    PlanWrapper getPlan();

}

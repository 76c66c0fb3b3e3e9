package com.alibaba.wireless.rehoboam.v3.condition;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;

import java.util.Map;

/**
 * Contract for one decision type. getKey names the decision type it answers for; makeDecision
 * returns the decision result as JSON.
 */
public interface BaseDecisionInterceptor {

    /**
     * 做出决策
     *
     * @param task         任务
     * @param decision     当前的 decision
     * @param params       原始参数
     * @param originalHost 当前的链接
     */
    JSONObject makeDecision(@NonNull TaskBean task, @NonNull DecisionBean decision, @NonNull Map<String, String> params, @NonNull String originalHost);

    /**
     * 获取注册的key
     */
    String getKey();
}

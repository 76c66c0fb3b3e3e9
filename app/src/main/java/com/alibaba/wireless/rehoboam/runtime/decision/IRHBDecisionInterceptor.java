/*
 * Contract for decision strategies: each one turns a task's decision into a JSON result, offers a
 * debug form built from raw strings, and names itself with a key.
 */
package com.alibaba.wireless.rehoboam.runtime.decision;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public interface IRHBDecisionInterceptor {
    public JSONObject makeDecision(ListData.TaskDefineBean taskDefineBean, DecisionBean decisionBean, Map param, String pageUrl);

    /**
     * 用于调试
     */
    public JSONObject makeDecisionDebug(int listId, String type, String expression, String input, String pageUrl);

    public String getKey();

}

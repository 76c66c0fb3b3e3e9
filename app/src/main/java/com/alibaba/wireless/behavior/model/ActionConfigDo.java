/*
 * Holds an action's config: the feature to invoke, model-building info and request info as JSON
 * objects.
 */
package com.alibaba.wireless.behavior.model;

import com.alibaba.fastjson.JSONObject;

public class ActionConfigDo {
    /**
     * 该任务需要唤起的功能，如卡片，浮层等
     */
    public String actionName;
    /**
     * 业务模型构造所需信息
     */
    public JSONObject actionInfo;
    /**
     * 业务参数请求所需信息
     */
    public JSONObject request;

}

/*
 * Wraps one fastjson JSONObject payload, reachable through the public field or its getter and
 * setter.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import com.alibaba.fastjson.JSONObject;

public class HomeRecommendInsertResponse {
    /**
     * Starts as null until assigned.
     */
    public JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}

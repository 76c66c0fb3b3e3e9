/*
 * Event that carries an action string and a fastjson object payload, both set in the constructor.
 */
package com.alibaba.wireless.orderlist.event;

import com.alibaba.fastjson.JSONObject;

public class AICompareEvent {
    public String action;
    public JSONObject data;

    public AICompareEvent(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }
}

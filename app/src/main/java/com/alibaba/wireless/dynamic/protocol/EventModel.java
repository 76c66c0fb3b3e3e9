package com.alibaba.wireless.dynamic.protocol;

import com.alibaba.fastjson.JSONObject;

/**
 * One event of a template node, as the template JSON gives it: its type (such as "click", the key
 * of the EventHandler that binds it) and the parameters the handler gets.
 */
public class EventModel {

    public String type;

    public JSONObject params;
}

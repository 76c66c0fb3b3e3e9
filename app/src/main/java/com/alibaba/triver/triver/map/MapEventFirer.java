/*
 * Callback that receives a map event's JSON payload from the map entity.
 */
package com.alibaba.triver.triver.map;

import com.alibaba.fastjson.JSONObject;

public abstract class MapEventFirer {

    public abstract void fire(JSONObject eventParam);
}

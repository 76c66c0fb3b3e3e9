/*
 * List binding payload: params as a JSON object, items as a JSON array, and a flag for whether
 * more pages exist.
 */
package com.alibaba.wireless.cyber.v2.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ListDataBindingResponseData {
    public JSONObject params;
    public JSONArray items;
    public boolean hasMore;

}

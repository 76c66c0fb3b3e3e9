/*
 * Packs the public request fields into the map form used for an MTOP call. The map holds fixed
 * apiName, apiVersion, needEcode and needSession entries, plus requestData: the four fields
 * serialized together as one JSON string.
 */
package com.taobao.message.datasdk.ext.relation.network.accept;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AcceptFriendRequest {
    private String API_NAME = "com.taobao.redbull.contacts.dealfriendrequst";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String operation;
    /**
     * Defaults to 0, so an unset share user still goes out as 0 in the JSON.
     */
    public long shareUserId = 0L;
    public long channel;
    public String feedId;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        mapdata.put("apiVersion", VERSION);
        mapdata.put("apiName", API_NAME);
        mapdata.put("needEcode", NEED_ECODE);
        mapdata.put("needSession", NEED_SESSION);
        JSONObject jsondata = new JSONObject();
        jsondata.put("operation", this.operation);
        jsondata.put("shareUserId", this.shareUserId);
        jsondata.put("channel", this.channel);
        jsondata.put("feedId", this.feedId);
        // requestData is a string, not a nested object. For example, channel 3 and shareUserId 0
        // become text such as {"channel":3,"shareUserId":0,...} inside the map.
        mapdata.put("requestData", jsondata.toJSONString());
        return mapdata;
    }
}

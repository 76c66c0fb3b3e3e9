/*
 * Packs a target user id and a JSON map into the map form used for an MTOP call. The map carries
 * fixed API name, version, needEcode and needSession entries, plus requestData as a JSON string.
 */
package com.taobao.message.datasdk.ext.relation.network.black;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AddBlackRequest {
    private String API_NAME = "mtop.taobao.amp.im.setConversation";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public long targetUserId;
    /**
     * Must be set before toRequestMap; a null value makes toJSONString throw a
     * NullPointerException.
     */
    public JSONObject map;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        mapdata.put("apiVersion", VERSION);
        mapdata.put("apiName", API_NAME);
        mapdata.put("needEcode", NEED_ECODE);
        mapdata.put("needSession", NEED_SESSION);
        JSONObject jsondata = new JSONObject();
        jsondata.put("targetUserId", this.targetUserId);
        // The map is serialized on its own first, so requestData nests a JSON string inside JSON,
        // e.g. {"targetUserId":5,"map":"{\"k\":1}"}.
        jsondata.put("map", this.map.toJSONString());
        mapdata.put("requestData", jsondata.toJSONString());
        return mapdata;
    }
}

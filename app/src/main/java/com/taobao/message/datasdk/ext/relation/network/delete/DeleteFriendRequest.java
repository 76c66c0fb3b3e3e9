/*
 * Packs a single friend user id into the map form used for an MTOP call. The map holds fixed API
 * name, version "1.0", needEcode and needSession entries. requestData is a JSON string whose only
 * key is friendUserId.
 */
package com.taobao.message.datasdk.ext.relation.network.delete;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeleteFriendRequest {
    private String API_NAME = "com.taobao.mcl.contacts.deletefriend";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


    /**
     * A primitive long, so an unset id is sent as 0 rather than omitted.
     */
    public long friendUserId;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        mapdata.put("apiVersion", VERSION);
        mapdata.put("apiName", API_NAME);
        mapdata.put("needEcode", NEED_ECODE);
        mapdata.put("needSession", NEED_SESSION);
        JSONObject jsondata = new JSONObject();
        jsondata.put("friendUserId", this.friendUserId);
        mapdata.put("requestData", jsondata.toJSONString());
        return mapdata;
    }
}

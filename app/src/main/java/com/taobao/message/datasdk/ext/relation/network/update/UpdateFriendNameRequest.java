/*
 * Packs a friend user id and a new remark name into the map form used for an MTOP call. The map
 * holds fixed API name, version, needEcode and needSession entries. requestData is a JSON string
 * holding both fields.
 */
package com.taobao.message.datasdk.ext.relation.network.update;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateFriendNameRequest {
    private String API_NAME = "com.taobao.redbull.contacts.updateremarkname";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public long friendUserId;
    public String remarkName;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        mapdata.put("apiVersion", VERSION);
        mapdata.put("apiName", API_NAME);
        mapdata.put("needEcode", NEED_ECODE);
        mapdata.put("needSession", NEED_SESSION);
        JSONObject jsondata = new JSONObject();
        jsondata.put("friendUserId", this.friendUserId);
        jsondata.put("remarkName", this.remarkName);
        // Serialized text, e.g. friendUserId 7 and remarkName "Li" give
        // {"friendUserId":7,"remarkName":"Li"} in some key order.
        mapdata.put("requestData", jsondata.toJSONString());
        return mapdata;
    }
}

/*
 * Packs the public request fields into the map form used for an MTOP call. The map holds fixed
 * apiName, apiVersion "3.0", needEcode and needSession entries. requestData holds remark, flag
 * type, flag and contact name serialized as one JSON string.
 */
package com.taobao.message.datasdk.ext.relation.network.add;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AddFriendRequest {
    private String API_NAME = "com.taobao.redbull.contacts.friendrequest";
    private String VERSION = "3.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String requestRemark;
    /**
     * Defaults to 0, so an unset flag type is still sent as 0.
     */
    public int flagType = 0;
    public String friendFlag;
    public String contactName;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> mapdata = new HashMap<String, Object>();
        mapdata.put("apiVersion", VERSION);
        mapdata.put("apiName", API_NAME);
        mapdata.put("needEcode", NEED_ECODE);
        mapdata.put("needSession", NEED_SESSION);
        JSONObject jsondata = new JSONObject();
        jsondata.put("requestRemark", this.requestRemark);
        jsondata.put("flagType", flagType);
        jsondata.put("friendFlag", friendFlag);
        jsondata.put("contactName", contactName);
        // The JSON object is turned into text here, so callers get a String under requestData
        // rather than a JSONObject.
        mapdata.put("requestData", jsondata.toJSONString());
        return mapdata;
    }
}

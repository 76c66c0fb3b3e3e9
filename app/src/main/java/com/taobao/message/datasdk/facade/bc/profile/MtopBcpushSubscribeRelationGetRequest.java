/*
 * Describes one call to the mtop.bcpush.subscribe.relation.get API and flattens it for the network
 * layer. toRequestMap puts the API name, the version and the two flags in the map as top-level
 * entries. The seller and buyer nicks are set through setters and serialized together as one JSON
 * string under "requestData".
 */
package com.taobao.message.datasdk.facade.bc.profile;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopBcpushSubscribeRelationGetRequest implements IMTOPDataObject {

    /**
     * The defaults name the API, version 1.0 and both request flags. All four can be overwritten
     * through setters before toRequestMap is called.
     */
    private String API_NAME = "mtop.bcpush.subscribe.relation.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    // data
    private String sellerNick = null;
    private String buyerNick = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    /**
     * Each call builds a fresh map and JSON object. Under fastjson's default settings, a nick left
     * null is dropped from the JSON string rather than written as null.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);

        JSONObject t = new JSONObject();
        t.put("sellerNick", sellerNick);
        t.put("buyerNick", buyerNick);

        requestMap.put("requestData", t.toJSONString());

        return requestMap;
    }

}

/*
 * Describes the mtop call used by the command sync rebase: a fixed API name, version 1.0, no ecode
 * and no session, plus an access key and token that the caller sets. toRequestMap flattens this
 * into the map that a connection's syncRequest takes, with the two credentials serialized as JSON
 * text.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd.command;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest implements IMTOPDataObject {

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

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private String API_NAME = "mtop.com.taobao.wireless.amp2.command.sync.rebase";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Both credentials start as null until their setters are called. NewImMessageSyncRebaseHandler
     * sets both from Env before building the map.
     */
    private String accessKey = null;

    private String accessToken = null;

    /**
     * Each call builds a new map. The version, API name and the two flags go in as top-level
     * entries, while accessKey and accessToken are nested in a JSON string under requestData.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("apiVersion", VERSION);
        result.put("apiName", API_NAME);
        result.put("needEcode", NEED_ECODE);
        result.put("needSession", NEED_SESSION);
        JSONObject data = new JSONObject();
        data.put("accessKey",accessKey);
        data.put("accessToken",accessToken);
        result.put("requestData", data.toJSONString());
        return result;
    }




}

/*
 * Holds the inputs for one API call (name, version, login flag, alias, preload flag and a string
 * parameter map). transform turns them into a JSON request body, but only when the preload flag is
 * "true". Getters, setters, equals and transform first ask InstrumentAPI.support whether the
 * static $surgeonFlag handles that method's key string. If it does, the call goes to
 * surgeon$dispatch with this and the arguments, and the field is neither read nor written.
 * hashCode has no such check and always reads the fields directly.
 */
package com.alibaba.wireless.roc.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDataDO {
    /**
     * Shared by all instances. When InstrumentAPI.support reports a method's key as supported for
     * it, that method hands its work to surgeon$dispatch instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private String apiAlias;
    private String apiName;
    private String apiVersion;
    private String isPreload;
    private String needLogin;
    /**
     * Extra string parameters that transform copies into the single componentParams entry; may be
     * null.
     */
    private Map<String,String> param;

    /**
     * Equal only when the classes are exactly the same and all six fields match null-safely, so a
     * subclass instance never equals a ComponentDataDO. param is compared with Map.equals, entry
     * by entry.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, o})).booleanValue();
        }
        return this == o || o != null && getClass() == o.getClass() && (this.apiName != null ? this.apiName.equals(((ComponentDataDO) o).apiName) : ((ComponentDataDO) o).apiName == null) && (this.apiVersion != null ? this.apiVersion.equals(((ComponentDataDO) o).apiVersion) : ((ComponentDataDO) o).apiVersion == null) && (this.needLogin != null ? this.needLogin.equals(((ComponentDataDO) o).needLogin) : ((ComponentDataDO) o).needLogin == null) && (this.apiAlias != null ? this.apiAlias.equals(((ComponentDataDO) o).apiAlias) : ((ComponentDataDO) o).apiAlias == null) && (this.isPreload != null ? this.isPreload.equals(((ComponentDataDO) o).isPreload) : ((ComponentDataDO) o).isPreload == null) && (this.param != null ? this.param.equals(((ComponentDataDO) o).param) : ((ComponentDataDO) o).param == null);
    }

    /**
     * Mixes the same six fields in the same order as equals, with multiplier 31 and 0 for a null
     * field, so equal objects hash alike. Example: apiName "a" (hash 97) with all else null gives
     * 97, 3007, 93217, 2889727, 89581537, then 2777027647, which wraps in int to -1517939649.
     */
    @Override
    public int hashCode() {
        int result = apiName != null ? apiName.hashCode() : 0;
        result = 31 * result + (apiVersion != null ? apiVersion.hashCode() : 0);
        result = 31 * result + (needLogin != null ? needLogin.hashCode() : 0);
        result = 31 * result + (apiAlias != null ? apiAlias.hashCode() : 0);
        result = 31 * result + (isPreload != null ? isPreload.hashCode() : 0);
        result = 31 * result + (param != null ? param.hashCode() : 0);
        return result;
    }

    public String getApiAlias() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.apiAlias;
    }

    public String getApiName() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.apiName;
    }

    public String getApiVersion() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.apiVersion;
    }

    public String getIsPreload() {
        return InstrumentAPI.support($surgeonFlag, "9") ? (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : this.isPreload;
    }

    public String getNeedLogin() {
        return InstrumentAPI.support($surgeonFlag, "5") ? (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : this.needLogin;
    }

    public Map<String, String> getParam() {
        return InstrumentAPI.support($surgeonFlag, "11") ? (Map) $surgeonFlag.surgeon$dispatch("11", new Object[]{this}) : this.param;
    }

    public void setApiAlias(String apiAlias) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, apiAlias});
            return;
        }
        this.apiAlias = apiAlias;
    }

    public void setApiName(String apiName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, apiName});
            return;
        }
        this.apiName = apiName;
    }

    public void setApiVersion(String apiVersion) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, apiVersion});
            return;
        }
        this.apiVersion = apiVersion;
    }

    public void setIsPreload(String isPreload) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, isPreload});
            return;
        }
        this.isPreload = isPreload;
    }

    public void setNeedLogin(String needLogin) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, needLogin});
            return;
        }
        this.needLogin = needLogin;
    }

    public void setParam(Map<String, String> param) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, param});
            return;
        }
        this.param = param;
    }

    /**
     * Returns null unless isPreload is exactly "true"; the match is case-sensitive, so "True" also
     * gives null. Otherwise builds {api, v, ecode, param: {componentParams: [content]}}, where
     * content is the parameter map plus isPreload.
     */
    public JSONObject transform() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        // isEmpty covers both null and "", so equals is never called on a null isPreload.
        if (TextUtils.isEmpty(this.isPreload) || !this.isPreload.equals("true")) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("api", this.apiName);
            object.put("v", this.apiVersion);
            object.put("ecode", this.needLogin);
            Map<String, Object> param = new HashMap<>();
            List<Map<String, String>> itemList = new ArrayList<>();
            Map<String, String> content = new HashMap<>();
            // Content is a new map, so later changes to it leave this.param untouched. If
            // this.param is null, nothing is copied and content holds only isPreload.
            if (this.param != null) {
                content.putAll(this.param);
            }
            // Put after the copy, so any isPreload key already in param is overwritten with
            // "true".
            content.put("isPreload", this.isPreload);
            itemList.add(content);
            param.put("componentParams", itemList);
            object.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

/*
 * Holds an API name, version, login flag, alias, preload flag and a string parameter map, and
 * turns them into a nested JSONObject with transform. transform produces output only when the
 * preload flag is the exact string "true", and it reads every field except apiAlias; equals and
 * hashCode cover all six fields. PageConfigDO keeps a list of these, so its equality depends on
 * the equals here.
 */
package com.alibaba.wireless.weex.jsbundle.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDataDO {
    private String apiName;
    private String apiVersion;
    private String needLogin;
    private String apiAlias;
    private String isPreload;
    private Map<String,String> param;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getApiAlias() {
        return apiAlias;
    }

    public void setApiAlias(String apiAlias) {
        this.apiAlias = apiAlias;
    }

    public String getIsPreload() {
        return isPreload;
    }

    public void setIsPreload(String isPreload) {
        this.isPreload = isPreload;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    /**
     * Returns null unless isPreload is exactly "true", case-sensitive, so "True" also gives null;
     * the isEmpty check only guards null and the empty string before equals. For apiName "a",
     * apiVersion "1.0", needLogin "false" and param {k: v}, the result is {api: a, v: 1.0, ecode:
     * false, param: {componentParams: [{k: v, isPreload: true}]}}. A new object is built on each
     * call.
     */
    public JSONObject transform(){
        if(!TextUtils.isEmpty(isPreload)&&isPreload.equals("true")){
            JSONObject paramProtocol = new JSONObject();
            try{
                paramProtocol.put("api",apiName);
                paramProtocol.put("v", apiVersion);
                paramProtocol.put("ecode",needLogin);
                Map<String,Object> paramMap = new HashMap<String,Object>();
                List<Object> paramArr = new ArrayList<>();
                // Copying into a fresh map leaves the caller's param map untouched when isPreload
                // is added below.
                Map<String,String> paramElements = new HashMap<String, String>();
                // A null param copies nothing, so the element holds only isPreload.
                if (param != null) {
                    paramElements.putAll(param);
                }
                // Runs after the copy, so a key named isPreload inside param is overwritten by the
                // field's value.
                paramElements.put("isPreload",isPreload);
                // The single element is wrapped in a one-item list under componentParams, and that
                // map is what sits under param in the result.
                paramArr.add(paramElements);
                paramMap.put("componentParams",paramArr);
                paramProtocol.put("param",paramMap);

            }catch (Exception e){
                // On any exception the stack trace is printed and the partly filled object is
                // still returned, not null.
                e.printStackTrace();
            }
            return paramProtocol;
        }
        return null;
    }

    /**
     * hashCode below uses the same six fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComponentDataDO cddo = (ComponentDataDO)o;

        if (apiName != null ? !apiName.equals(cddo.apiName) : cddo.apiName != null) return false;
        if (apiVersion != null ? !apiVersion.equals(cddo.apiVersion) : cddo.apiVersion != null) return false;
        if (needLogin != null ? !needLogin.equals(cddo.needLogin) : cddo.needLogin != null) return false;
        if (apiAlias != null ? !apiAlias.equals(cddo.apiAlias) : cddo.apiAlias != null) return false;
        if (isPreload != null ? !isPreload.equals(cddo.isPreload) : cddo.isPreload != null) return false;
        return param != null ? param.equals(cddo.param) : cddo.param == null;

    }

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
}

/*
 * Serializable MTOP data object naming an API and its version plus a map of parameters; a
 * DecisionConfig uses it as its input.
 */
package com.alibaba.wireless.strategy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 决策参数请求接口
 */
public class DecisionInput implements IMTOPDataObject, Serializable {
    /**
     * apiName and version default to empty strings, while params stays null unless passed in or
     * set.
     */
    private String apiName = "";
    /**
     * Binds this field to the JSON key version when fastjson reads or writes the object.
     */
    @JSONField(name = "version")
    private String version = "";
    /**
     * Values are untyped Objects, so readers must cast each entry themselves.
     */
    private Map<String,Object> params;

    public DecisionInput() {

    }

    /**
     * Leaves params null.
     */
    public DecisionInput(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
    }

    public DecisionInput(String apiName, String version, Map<String, Object> params) {
        this.apiName = apiName;
        this.version = version;
        this.params = params;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "DecisionInput{" +
                "apiName='" + apiName + '\'' +
                ", version='" + version + '\'' +
                ", params=" + params +
                '}';
    }
}

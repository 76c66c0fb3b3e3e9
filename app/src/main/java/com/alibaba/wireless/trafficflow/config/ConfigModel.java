/*
 * Holds one entry of the remote apiConfig array. fastjson fills it through these setters, so the
 * property names must match the JSON keys. ConfigChecker reads fromScene and currentScene, where
 * an empty value means any page.
 */
package com.alibaba.wireless.trafficflow.config;

public class ConfigModel {

    private String apiName;
    private String scope;
    private String bizParams;
    /**
     * A primitive long, so it stays 0 when the JSON omits it. The String fields stay null instead.
     */
    private long validTime;
    private String fromScene;
    private String currentScene;


    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getBizParams() {
        return bizParams;
    }

    public void setBizParams(String bizParams) {
        this.bizParams = bizParams;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getFromScene() {
        return fromScene;
    }

    public void setFromScene(String fromScene) {
        this.fromScene = fromScene;
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(String currentScene) {
        this.currentScene = currentScene;
    }
}

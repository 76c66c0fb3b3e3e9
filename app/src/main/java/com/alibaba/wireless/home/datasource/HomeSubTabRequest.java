/*
 * Request payload for an mtop gateway render call. The API name and version start at fixed
 * defaults, and every other field starts null or false until set. Each value is written and read
 * through its own getter and setter; setAliETag implements AliEtagRequest and stores whatever ETag
 * the caller hands in.
 */
package com.alibaba.wireless.home.datasource;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeSubTabRequest implements IMTOPDataObject,AliEtagRequest {

    /**
     * Default API name; setAPI_NAME replaces it for this instance only, and the version defaults
     * to "1.0" in the same way.
     */
    private String API_NAME = "mtop.alibaba.cbu.faas.tpp.cybergateway.entrance.render";
    public String getAPI_NAME() {
        return API_NAME;
    }
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }
    /**  
     * API支持的版本号  
     */ 
    private String VERSION = "1.0";
    public String getVERSION() {
        return VERSION;
    }
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
    private String renderData;
    public String getRenderData() {
        return renderData;
    }
    public void setRenderData(String renderData) {
        this.renderData = renderData;
    }
    private String scene;
    public String getScene() {
        return scene;
    }
    public void setScene(String scene) {
        this.scene = scene;
    }
    private String params;
    public String getParams() {
        return params;
    }
    public void setParams(String params) {
        this.params = params;
    }
    private String defaultSceneName;
    public String getDefaultSceneName() {
        return defaultSceneName;
    }
    public void setDefaultSceneName(String defaultSceneName) {
        this.defaultSceneName = defaultSceneName;
    }

    /**
     * Filled only through setAliETag, so it stays null until an ETag is supplied.
     */
    private String aliETag;
    public String getAliETag() {
        return aliETag;
    }
    @Override
    public void setAliETag(String eTag) {
        aliETag = eTag;
    }
    /**
     * Exposed through setGray and isGray rather than accessors named after the field; it defaults
     * to false.
     */
    private boolean isGray;

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public boolean isGray() {
        return isGray;
    }
}

/*
 * Request bean for the tangping layout protocol call, with the same shape as
 * SearchLayoutProtocolRequestData: private call settings, a gray flag and an etag behind plain
 * getters and setters. It differs in API name and version and carries a single param string rather
 * than params. It has no app id and adds child, parent and scene names. setAliETag overrides
 * AliEtagRequest, so code holding the object as that interface can store an etag.
 */
package com.alibaba.wireless.newsearch.result.repertoty;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 唐平布局获取接口入参
 */
public class TangpingLayoutProtocolRequest implements IMTOPDataObject, AliEtagRequest {
    private String API_NAME = "mtop.alibaba.tangping.getLayoutProtocols";
    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Named param, not params as in SearchLayoutProtocolRequestData; stays null until setParam.
     */
    private String param = null;

    /**
     * 标识是否灰度，true为灰度环境，false为线上环境
     */
    private boolean isGray = false;
    /**
     * mtop请求的etag
     */
    private String aliETag = null;

    /**
     * The three scene names start null and have no defaults; each one is set only through its own
     * setter.
     */
    private String childSceneName;
    private String parentSceneName;
    private String sceneName;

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

    public String getAliETag() {
        return aliETag;
    }

    /**
     * This is the only member tied to AliEtagRequest; getAliETag is a plain getter.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * 获取是否灰度
     * @return  true时为灰度环境，false时为线上环境
     */
    public boolean getIsGray() {
        return isGray;
    }

    /**
     * 设置是否灰度
     * @param isGray  true时为灰度环境，false时为线上环境
     */
    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public String getChildSceneName() {
        return childSceneName;
    }

    public void setChildSceneName(String childSceneName) {
        this.childSceneName = childSceneName;
    }

    public String getParentSceneName() {
        return parentSceneName;
    }

    public void setParentSceneName(String parentSceneName) {
        this.parentSceneName = parentSceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}

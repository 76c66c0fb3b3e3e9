/*
 * Holds the data for one similar-search mtop call. It carries the API name, version, ecode and
 * session flags, and the scene name. It also carries `param`, a JSON string of all request
 * parameters, a gray flag, and an ETag slot filled through the `AliEtagRequest` interface. Every
 * field is a plain value with a getter and setter. The repertory above creates one object per
 * request and sets `sceneName`, `param` and `isGray` on it.
 */
package com.alibaba.wireless.search.aksearch.similarpage.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchSimilarMtopRequest implements IMTOPDataObject, AliEtagRequest {

    /**
     * Defaults name the similar-search interface at version 1.0, with neither ecode nor session
     * required. Callers can override each one through its setter.
     */
    private String API_NAME = "mtop.1688.wireless.search.main.similarSearchInterface";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null until `setParam` is called. The repertory sets it to the JSON of the merged
     * options and URL parameters.
     */
    private String param = null;
    private boolean isGray = false;

    /**
     * Filled through the overridden `setAliETag` from `AliEtagRequest`, not by the repertory.
     */
    private String aliETag = null;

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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    /**
     * Set separately from `param`, even though the repertory also leaves the same value inside
     * `param`'s JSON.
     */
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}

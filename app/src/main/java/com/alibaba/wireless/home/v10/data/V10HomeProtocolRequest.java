/*
 * Holds the parameters of one MTOP request for layout protocols: API name, version, session and
 * encoding flags, a params string, scene names and a gray flag. It implements AliEtagRequest, so
 * an ETag value can be stored on it through setAliETag and read back with getAliETag. All fields
 * are plain mutable values with getters and setters, and toString prints every field for logging.
 */
package com.alibaba.wireless.home.v10.data;

import androidx.annotation.NonNull;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V10HomeProtocolRequest implements IMTOPDataObject, AliEtagRequest {
    /**
     * Defaults name the combine layout-protocol API at version 1.0 with no ecode or session;
     * setters can change them per request.
     */
    private String API_NAME = "mtop.alibaba.cybert.combine.getLayoutProtocols";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String params = null;
    private String sceneName = null;
    private boolean isGray = false;

    /**
     * Null until setAliETag is called; nothing in this class fills it in.
     */
    private String aliETag = null;
    private String parentPageSceneName = null;
    private String childPageSceneName = null;
    public String getAPI_NAME() {
        return API_NAME;
    }


    public String getAliETag() {
        return aliETag;
    }

    public String getChildPageSceneName() {
        return childPageSceneName;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public String getParams() {
        return params;
    }

    public String getParentPageSceneName() {
        return parentPageSceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * Stores the given value as is; a null argument clears the ETag.
     */
    @Override
    public void setAliETag(String erag) {
        this.aliETag = erag;
    }

    public void setChildPageSceneName(String childPageSceneName) {
        this.childPageSceneName = childPageSceneName;
    }


    public void setIsGray(boolean value) {
        this.isGray = value;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setParentPageSceneName(String parentPageSceneName) {
        this.parentPageSceneName = parentPageSceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Prints every field including params and the ETag, so log output carries the full request
     * contents.
     */
    @NonNull
    @Override
    public String toString() {
        return "V10HomeProtocolRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", params='" + params + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", isGray=" + isGray +
                ", aliETag='" + aliETag + '\'' +
                ", parentPageSceneName='" + parentPageSceneName + '\'' +
                ", childPageSceneName='" + childPageSceneName + '\'' +
                '}';
    }
}

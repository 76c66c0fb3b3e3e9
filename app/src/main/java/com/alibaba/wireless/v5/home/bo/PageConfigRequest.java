/*
 * Carries the fields of a page-config request: an API name and version with defaults, two flags
 * that default to false, and three string parameters plus an entity tag that stay null until a
 * caller sets them. Each value is read and written only through plain getters and setters, and
 * setAliETag fulfils the AliEtagRequest contract.
 */
package com.alibaba.wireless.v5.home.bo;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageConfigRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * These defaults are instance fields, not constants, so a setter can change the API name or
     * version for this one request only.
     */
    private String API_NAME = "mtop.ali.smartui.getPageConfig";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String param = null;
    /**
     * Separate from VERSION despite the similar name: VERSION defaults to "1.0", while this one
     * stays null unless setVersion is called.
     */
    private String version = null;
    private String pos = null;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * Stores the tag passed in through the AliEtagRequest interface; getAliETag below returns it
     * unchanged, or null if it was never set.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return this.aliETag;
    }
}

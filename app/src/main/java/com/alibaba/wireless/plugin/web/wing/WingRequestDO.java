/*
 * Request object that is itself a map of string keys to values. WingResponseDataParser puts each
 * request parameter into it as an entry and sets the API name, version and Ecode/session flags
 * held in the private fields. It also keeps the etag string given to it through AliEtagRequest.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

public class WingRequestDO extends HashMap<String, Object> implements AliEtagRequest {
    private static final long serialVersionUID = 1L;
    /**
     * These defaults stay only when the parser finds no cached config for the request; otherwise
     * parseUrlParams overwrites all four.
     */
    private String API_NAME = "mtop.alibaba.plugin.getWWStatus";

    private String VERSION = "1.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Stays null until setAliETag is called.
     */
    private String aliETag = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public WingRequestDO() {
        super();
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }
}

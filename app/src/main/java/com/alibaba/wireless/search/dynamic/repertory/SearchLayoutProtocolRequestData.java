/*
 * Carries the values for one call to the gateway API named below: the API name, version "1.0",
 * session and ecode flags left off, the gray flag, a numeric id and the JSON params string.
 * SearchLayoutProtocolRepertory fills it in and later reads params back to decide on caching.
 * Through AliEtagRequest the object can also be handed an ETag.
 */
package com.alibaba.wireless.search.dynamic.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRequestData implements AliEtagRequest, IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.cbu.wireless.gateway.executebyapolloid";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Holds the JSON-serialized parameter map; the repertory parses it again to read sceneName,
     * pageLayoutType and the "request" object.
     */
    private String params = null;

    private boolean isGray = false;

    /**
     * Stays 0 until setApolloId is called; the repertory sets it to SEARCH_DATA_APOLLO_ID.
     */
    private long apolloId;

    /**
     * Stays null until an ETag is supplied through the AliEtagRequest setter below.
     */
    private String aliETag = null;

    static {
        ReportUtil.addClassCallTime(620739461);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(852856212);
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String eTag) {
        this.aliETag = eTag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public long getApolloId() {
        return apolloId;
    }

    public void setApolloId(long apolloId) {
        this.apolloId = apolloId;
    }
}

/*
 * Holds the mtop request payload for the search layout protocol: API name, version, session and
 * ecode flags, the JSON params string that the repertory builds, an app id, a gray flag and an
 * ETag slot. The repertory reads the API name and version into the MtopRequest and turns the whole
 * object into the request's data string, so every field here is part of what is sent.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRequestData implements IMTOPDataObject, AliEtagRequest {

    private String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    //扩展信息
    private String params = null;
    private String appId = "32517";

    private boolean isGray = false;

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


    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAliETag() {
        return aliETag;
    }

    /**
     * The AliEtagRequest hook; the value is stored in aliETag and returned by getAliETag.
     */
    @Override
    public void setAliETag(String etag) {
        this.aliETag = etag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    /**
     * Set from AliSettings.TAO_SDK_DEBUG by the repertory alongside the isGray entry inside
     * params.
     */
    public void setIsGray(boolean gray) {
        this.isGray = gray;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

}

/*
 * Request bean for the recommend API call. Private fields hold the API name, the version, the
 * session and ecode flags, a params string, an app id, a gray flag and an etag, each behind a
 * plain getter and setter with no checks. It implements both IMTOPDataObject and AliEtagRequest.
 * Because setAliETag is the interface override, code holding the object as an AliEtagRequest can
 * store an etag that getAliETag then returns.
 */
package com.alibaba.wireless.newsearch.result.repertoty;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRequestData implements IMTOPDataObject, AliEtagRequest {
    private String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    private String VERSION = "2.0";

    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Stays null until setParams; nothing here builds or checks its content.
     */
    private String params = null;

    /** 接口接入的appId */
    private String appId = "32517";

    /**
     * 标识是否灰度，true为灰度环境，false为线上环境
     */
    private boolean isGray = false;
    /**
     * mtop请求的etag
     */
    private String aliETag = null;

    /**
     * The setters let callers point the same bean at another API name or version without a new
     * class.
     */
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

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }



    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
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
}

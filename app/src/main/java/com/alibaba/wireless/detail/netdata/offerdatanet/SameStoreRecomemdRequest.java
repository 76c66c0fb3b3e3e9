/*
 * Holds the parameters of one MTOP request for offer data: the API name, API version, ecode and
 * session flags, plus offer, seller, category, version, scene, gray flag, extra-params and sk
 * fields. Each has a getter and setter. The class implements mtopsdk's IMTOPDataObject marker for
 * request objects, and the shown code only stores the values.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SameStoreRecomemdRequest implements IMTOPDataObject {

    /**
     * The API name and version are the only fields with non-null defaults, and their setters can
     * replace them per request.
     */
    private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData";
    private String VERSION = "1.0";
    // 是否需要ECODE参数
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;


    /**
     * Request parameters stay null until a caller sets them.
     */
    private String postCategoryId = null;
    private String sellerMemberId = null;
    private String offerId = null;
    private String version = null;
    private String bizScene = null;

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

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The getter is named isIsGray, so bean-style lookup sees the property as "isGray" rather than
     * "gray".
     */
    private boolean isGray = false;

    public boolean isIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    /**
     * Left null unless set; it is carried as one opaque string, and the shown code does not build
     * or parse it.
     */
    private String extraParams;

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getExtraParams() {
        return extraParams;
    }

    private String sk = null;

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}

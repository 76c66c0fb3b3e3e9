/*
 * Parameters for the getBuyersHotOffers endpoint: endpoint name, version, ecode and session flags,
 * uid, memberid, and a maxCount cap instead of paging values. QuickReplenishmentBO.getHotOffers
 * sets uid, memberid and maxCount to MAX_SIZE (100). It sends the object with GetOffersResponse as
 * the expected result, which is the same response type the new-offers request uses.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBuyersHotOffersRequest implements IMTOPDataObject {
    // API name
    private String API_NAME = "mtop.irecom.IrestockedService.getBuyersHotOffers";
    // API版本
    private String VERSION = "1.0";
    // 请求是否需要ecode
    private boolean NEED_ECODE = false;
    // 请求是否需要session
    private boolean NEED_SESSION = true;
    private String uid = null;
    private String memberid = null;
    /**
     * Starts at 0; the shown caller passes the int constant 100, which Java widens to long.
     */
    private long maxCount = 0;

    public String getAPI_NAME() {
        return API_NAME;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public long getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }

}

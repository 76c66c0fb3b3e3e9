/*
 * Parameters for the paged getRecentBuyerOffer endpoint: endpoint name, version, two flags, uid,
 * pageSize, sortType and pageIndex, with no memberid. QuickReplenishmentBO.getRecentBuyerOffer
 * sets uid, sortType, pageIndex and pageSize (PAGE_SIZE, 10), and expects a
 * GetRecentBuyerOfferResponse.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetRecentBuyerOfferRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.irecom.IrestockedService.getRecentBuyerOffer";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String uid = null;
    private long pageSize = 0;
    /**
     * Stored as a long although the caller passes an int; this class does not check which values
     * are allowed and passes the value on as given.
     */
    private long sortType = 0;
    /**
     * pageIndex and pageSize both default to 0 and are sent unchanged.
     */
    private long pageIndex = 0;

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

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getSortType() {
        return sortType;
    }

    public void setSortType(long sortType) {
        this.sortType = sortType;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

}

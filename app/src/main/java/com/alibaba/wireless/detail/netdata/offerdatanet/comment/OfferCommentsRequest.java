/*
 * Request body for the MTOP rate-list query of an offer. It is a plain bean whose fields carry the
 * API name, version and two request flags alongside the query parameters, each with a getter and
 * setter. Nothing is validated; numeric parameters default to 0 and bizType to null.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentsRequest implements IMTOPDataObject {
    /**
     * API name and version are per-instance fields with setters, not constants, so one object can
     * be pointed at another API or version.
     */
    private String API_NAME = "com.alibaba.shared.rate.service.rate.MtopRateService.queryOfferRateList";

    private String VERSION = "1.0";

    /**
     * Off by default, like NEED_SESSION below.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * starLevel, receiveUserId and itemId default to 0 and are kept exactly as set, with no range
     * check.
     */
    private long starLevel = 0;

    private long receiveUserId = 0;

    //第page页
    private long page = 0;

    //一页pageSize个
    private long pageSize = 0;

    /**
     * Stays null until set.
     */
    private String bizType = null;

    //只看有内容的 0false 1true 默认为false
    private long haveContent = 0;

    private long itemId = 0;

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

    public long getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(long starLevel) {
        this.starLevel = starLevel;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getHaveContent() {
        return haveContent;
    }

    public void setHaveContent(long haveContent) {
        this.haveContent = haveContent;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

}

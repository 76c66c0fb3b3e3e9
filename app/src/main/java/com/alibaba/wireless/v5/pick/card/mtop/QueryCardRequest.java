/*
 * Data object for the seller-coupon query in the mtopsdk request form. It holds the API name and
 * version, the ecode and session flags, and the page index and size. Every field is private, so it
 * is read and written only through its plain getter and setter.
 */
package com.alibaba.wireless.v5.pick.card.mtop;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCardRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.wbc.wirelessliveservice.querysellercoupons";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both paging fields stay 0 until their setters are called.
     */
    private long pageIndex = 0;
    private long pageSize = 0;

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

    public long getPageIndex() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getPageSize() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}

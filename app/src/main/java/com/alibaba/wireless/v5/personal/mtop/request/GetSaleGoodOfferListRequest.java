/*
 * Holds the parameters for a call listing in-stock offers (现货) from the profile service: API name,
 * version, two flags, user id, business unit id and page number. Its fields match the bellwether
 * request one for one; only the API name differs.
 */
package com.alibaba.wireless.v5.personal.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取现货
 */
public class GetSaleGoodOfferListRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.ali.profile.getSaleGoodOfferList";  //接口名称
    private String VERSION = "1.0";                                     //接口版本号
    private boolean NEED_ECODE =  false;
    private boolean NEED_SESSION = false;
    private String uid = null;
    /**
     * buId starts at 0 and uid at null, so a request sent without calling the setters carries
     * those defaults.
     */
    private long buId = 0;
    private long pageNum;
    
    public String getAPI_NAME() {
         return API_NAME;
     }
     
     /**
      * These setters assign the field without this, which works because the parameter names differ
      * in case from the fields.
      */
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
    
    
    
    public long getBuId() {
        return buId;
    }

    public void setBuId(long buId) {
        this.buId = buId;
    }

    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

}

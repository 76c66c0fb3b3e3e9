/*
 * Holds the parameters for the profile service's talent-buy offer list call: the same API name,
 * version, flags, user id, business unit id and page number as the other offer list requests, plus
 * a second user id field.
 */
package com.alibaba.wireless.v5.personal.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTalentBuyOfferListRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.ali.profile.getTalentBuyOfferList"; //接口名称
    private String VERSION = "1.0";                                     //接口版本号
    private boolean NEED_ECODE =  false;
    private boolean NEED_SESSION = false;
    private String uid = null;
    private long buId = 0;
    /**
     * pageNum has no initializer and so starts at 0.
     */
    private long pageNum;

    /**
     * userId is a boxed Long, so unlike the primitive buId and pageNum it starts as null rather
     * than 0 until setUserId is called; it sits beside the String uid, and the two are set
     * independently.
     */
    private Long userId;
    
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
    
    public long getBuId() {
        return buId;
    }

    public void setBuId(long buId) {
        this.buId = buId;
    }

    
    public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }

}

/*
 * Carries the parameters for one call to the profile service's bellwether offer list: the API name
 * and version, two flags, a user id, a business unit id and a page number. Each value is read and
 * written through its own getter and setter pair.
 */
package com.alibaba.wireless.v5.personal.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBellwetherOfferListRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.ali.profile.getBellwetherOfferList";    //接口名称
	private String VERSION = "1.0";               								//接口版本号
	/**
	 * Both flags start false; a caller must set them on each new instance to change them.
	 */
	private boolean NEED_ECODE =  false;
	private boolean NEED_SESSION = false;
	
	private String uid = null;
	private long buId = 0;
	/**
	 * With no initializer, pageNum starts at 0, the Java default for a long, until setPageNum is
	 * called.
	 */
	private long pageNum;
	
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
	
	public void setNEED_ECODE(boolean nEED_ECODE) {
		    this.NEED_ECODE = nEED_ECODE;
		}
	
	public boolean isNEED_SESSION() {
        return NEED_SESSION;
   }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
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

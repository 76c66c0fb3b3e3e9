/*
 * Describes a call to the buyer order statistics service. The API name, version and two flags
 * (ecode and session) each have a default and a getter/setter pair, and an ETag string is stored
 * beside them.
 */
package com.alibaba.wireless.v5.request.myali;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

public class V5MyAliTradeInfoBuyerRequest implements AliEtagRequest{
	
	/**
	 * The defaults name the queryBuyerOrderStat operation at version 1.0. These fields are not
	 * final, so the setters can change them on each instance.
	 */
	private String API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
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
    
	/**
	 * Stays null until setAliETag is called, so getAliETag returns null on a fresh request.
	 */
	private String aliETag = null;

	public void setAliETag(String aliETag){
		this.aliETag = aliETag;
	}

	public String getAliETag(){
		return aliETag;
	}

}

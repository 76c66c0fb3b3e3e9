/*
 * Describes the request that PromotionBO.getAllPromotionList passes to AliApiProxy.asyncApiCall.
 * The reply is parsed as GetPromotionListResponse. Unlike GetPromotionListRequest it carries no
 * time range, so it holds only the API name, version and the two flags, each with its default
 * value.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllPromotionListRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.mobile.activity.PromotionService.getAllPromotion";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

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

}

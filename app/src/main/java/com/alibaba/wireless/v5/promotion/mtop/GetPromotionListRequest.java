/*
 * Describes the time-bounded request that PromotionBO.getPromotionList fills and passes to
 * AliApiProxy.asyncApiCall. The reply is parsed as GetPromotionListResponse. Apart from the API
 * name, version and flag fields that it shares with GetAllPromotionListRequest, it adds a begin
 * and an end time.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPromotionListRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.mobile.activity.PromotionService.getPromotionList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * Both bounds stay 0 until set. PromotionBO.getPromotionList copies its two arguments into
	 * them unchanged, with no check that begin comes before end.
	 */
	private long beginTime = 0;
	private long endTime = 0;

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

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}

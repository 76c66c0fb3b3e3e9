/*
 * Request object for an MTOP reservation call. It carries an API name, version and two flags as
 * field defaults, plus activityId, sceneKey and offerId. It has the same fields as
 * QuerySpikeRequest, and only the default API_NAME differs.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 秒杀预约请求
 * 
 */
public class SpikeRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.xfactory.biz.group.wireless.HpMobileInformReserveService.mobileReserve";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * True, as in QuerySpikeRequest, while NEED_ECODE stays false.
	 */
	private boolean NEED_SESSION = true;

	/**
	 * activityId and offerId start at 0 and sceneKey at null, so any that are not set go out with
	 * those values.
	 */
	private long activityId = 0;
	private String sceneKey = null;
	private long offerId = 0;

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

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getSceneKey() {
		return sceneKey;
	}

	public void setSceneKey(String sceneKey) {
		this.sceneKey = sceneKey;
	}

	public long getOfferId() {
		return offerId;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

}

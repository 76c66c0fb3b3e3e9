/*
 * Builds the request that adds a subscription message for a plan. The API name, version and flags
 * sit in fields with getters. The subject, biz type, times and push flag are set by the caller.
 * Setting url or title rebuilds params, a JSON-style text that holds both values.
 * ShanPiBO.alertShanPiPlan fills this request through its setters before sending it.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiAlertPlanRequest implements IMTOPDataObject{
	private String API_NAME       =  "mtop.ali.subscribe.addWSubBuyMsg";
	private String VERSION        = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both times stay zero unless their setters are called.
	 */
	private long startTime = 0;
    private long expiredTime = 0;
    private String bizType;
    private boolean isNeedPush = false;
    /**
     * Starts as an empty JSON object and is changed only by updateParams; this class has no getter
     * or setter for it.
     */
    private String params = "{}";
    private String url;
    private String title;
	public ShanPiAlertPlanRequest() {
	}
    /**
     * Writes url and title into params as quoted values, appended as they are, so a null field
     * becomes the text null. Example: after setUrl("u") with no title set, params is
     * {"url":"u","title":"null"}.
     */
    private void updateParams(){
        StringBuilder sb= new StringBuilder();
        sb.append("{");
        sb.append("\"url\"").append(":\"").append(url).append("\",");
        sb.append("\"title\"").append(":\"").append(title).append("\"");
        sb.append("}");
        this.params = sb.toString();
    }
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
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	/**
	 * Holds the offer id that ShanPiBO.alertShanPiPlan passes in as the subject.
	 */
	private long subjectId;
	public long getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}
	public long getExpiredTime() {
		return expiredTime;
	}
	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}
	public String getBizType() {
		return bizType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public boolean isNeedPush() {
		return isNeedPush;
	}
	public void setIsNeedPush(boolean isNeedPush) {
		this.isNeedPush = isNeedPush;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
		// Rebuilds params at once from both fields, so the order of setUrl and setTitle does not
		// matter; after the second call, params holds both values.
		updateParams();
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Like setUrl, this refreshes params; a title set before the url is kept and shows up once the
	 * url is set.
	 */
	public void setTitle(String title) {
		this.title = title;
		updateParams();
	}
}

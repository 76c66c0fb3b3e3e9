/*
 * Holds the parameters for the mtop.1688.topicMarketsService.getNavigationTab call as a plain
 * bean. The API name, version and two flags start with fixed values, and the three query strings
 * start as null until they are set. Each field has a getter and a setter that only read or assign
 * it, so one object can be edited freely before use.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetNavigationTabRequest implements IMTOPDataObject{
	/**
	 * Kept as instance fields with setters rather than constants, so a single request object can
	 * be pointed at another API name or version.
	 */
	private String API_NAME = "mtop.1688.topicMarketsService.getNavigationTab";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	
	private String topicGroupId = null;
	private String appName = null;
	private String userAgent = null;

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

	public String getTopicGroupId() {
		return topicGroupId;
	}

	public void setTopicGroupId(String topicGroupId) {
		this.topicGroupId = topicGroupId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

}

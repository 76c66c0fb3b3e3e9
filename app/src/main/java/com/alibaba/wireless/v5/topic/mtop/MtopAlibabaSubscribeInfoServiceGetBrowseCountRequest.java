/*
 * Holds the parameters for the mtop.alibaba.SubscribeInfoService.getBrowseCount call. It has a
 * fixed API name and version, two flags and one name string, each with a plain getter and setter.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaSubscribeInfoServiceGetBrowseCountRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.alibaba.SubscribeInfoService.getBrowseCount";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * NEED_SESSION starts true here, while the two topicMarketsService requests start it false;
	 * setNEED_SESSION can change it on any single object.
	 */
	private boolean NEED_SESSION = true;

	private String name = null;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

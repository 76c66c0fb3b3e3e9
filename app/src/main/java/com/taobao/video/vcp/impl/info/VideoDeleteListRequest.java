/*
 * Carries the parameters of a list-delete API call: the target video ids as one string and the app
 * key. It also holds the API name "com.taobao.video.deleteByList", version "1.0" and an ecode flag
 * that defaults to true. Every field has a getter and setter, so the name and version can be
 * changed per instance.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoDeleteListRequest implements Serializable{

	/**
	 * All targeted ids travel in this single string rather than a collection.
	 */
	private String videoIds;
	private long appkey;
	
	private String API_NAME 		= "com.taobao.video.deleteByList";
	
	private String VERSION 			= "1.0";
	
	private boolean NEED_ECODE 		= true;


	public String getVideoIds() {
		return videoIds;
	}


	public void setVideoIds(String videoIds) {
		this.videoIds = videoIds;
	}


	public long getAppkey() {
		return appkey;
	}


	public void setAppkey(long appkey) {
		this.appkey = appkey;
	}


	public String getAPI_NAME() {
		return API_NAME;
	}


	public void setAPI_NAME(String api_NAME) {
		API_NAME = api_NAME;
	}


	public String getVERSION() {
		return VERSION;
	}


	public void setVERSION(String version) {
		VERSION = version;
	}


	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}


	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}
	
	
}

/*
 * Carries the parameters of a single-video delete call: one numeric video id and the app key. It
 * also holds the API name "com.taobao.video.delete", version "1.0" and an ecode flag defaulting to
 * true. Getters and setters expose every field, so the name and version can be overridden per
 * instance.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoDeleteRequest implements Serializable{

	private long videoId;
	private long appkey;
	private String API_NAME 		= "com.taobao.video.delete";		
	private String VERSION 			= "1.0";
	private boolean NEED_ECODE 		= true;
	
	public long getVideoId() {
		return videoId;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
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

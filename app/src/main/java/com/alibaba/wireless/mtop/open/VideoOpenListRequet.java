/*
 * Holds the parameters of a request over a list of videos: the video ids as one String, an isOpen
 * flag, an app key, and defaults for API name, version and NEED_ECODE. Access is through plain
 * getters and setters, with no checks.
 */
package com.alibaba.wireless.mtop.open;

import java.io.Serializable;

public class VideoOpenListRequet implements Serializable {
	
	/**
	 * Unlike the other fields, this has no initializer, so it is null until setVideoIds is called;
	 * the class never parses or splits it.
	 */
	private String videoIds;
	
	private boolean isOpen = false;
	
	private long appkey = 0;
	
	private String API_NAME = "com.taobao.video.openByList";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = true;

	public String getVideoIds() {
		return videoIds;
	}

	public void setVideoIds(String videoIds) {
		this.videoIds = videoIds;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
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
}

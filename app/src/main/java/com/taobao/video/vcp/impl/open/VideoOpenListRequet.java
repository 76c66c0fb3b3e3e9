/*
 * Plain serializable bean for a request on many videos at once: callers fill the ids, open flag
 * and appkey through setters, while the API name, version and NEED_ECODE fields start with
 * defaults that any setter call replaces.
 */
package com.taobao.video.vcp.impl.open;

import java.io.Serializable;

public class VideoOpenListRequet implements Serializable {
	/**
	 * Kept as one String; no splitting or format check happens here.
	 */
	private String videoIds;
	private boolean isOpen;
	private long appkey;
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

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

}

/*
 * Serializable bean for a request on a single video: the numeric video id, open flag and appkey
 * come from setters, while API name, version and NEED_ECODE begin with defaults any setter can
 * replace.
 */
package com.taobao.video.vcp.impl.open;

import java.io.Serializable;

public class VideoOpenRequest implements Serializable {
	/**
	 * A long id, unlike the list request's id String; it is 0 until setVideoId runs.
	 */
	private long videoId;
	private boolean isOpen;
	private long appkey;
	private String API_NAME = "com.taobao.video.open";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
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

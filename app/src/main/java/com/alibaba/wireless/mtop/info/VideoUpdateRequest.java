/*
 * Holds the parameters of a video update: a video id, an app key, four text fields, and defaults
 * for API name, version and NEED_ECODE. Each field is reached through a plain getter and setter.
 * The class implements Serializable and does no checks of its own.
 */
package com.alibaba.wireless.mtop.info;

import java.io.Serializable;

public class VideoUpdateRequest implements Serializable {
	
	private long videoId = 0;
	
	/**
	 * Title, tags, cover URL and description all start null, so any that are not set stay null on
	 * the request.
	 */
	private String title = null;
	
	private String tags = null;
	
	private String coverUrl = null;
	
	private String description = null;
	
	private long appkey = 0;
	
	/**
	 * Default API name for this request; like VERSION and NEED_ECODE, it is a per-instance field
	 * that a setter can replace.
	 */
	private String API_NAME = "com.taobao.video.update";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = true;

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

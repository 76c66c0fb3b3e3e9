/*
 * Carries the parameters of a video update call: the video id and app key, plus new title, tags,
 * cover URL and description strings. API name, version and NEED_ECODE start at defaults for the
 * update call and can be replaced per instance through their setters.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoUpdateRequest implements Serializable {

	private long videoId;
	/**
	 * String fields stay null until set; nothing here fills or checks them.
	 */
	private String title;
	private String tags;
	private String coverUrl;
	private String description;
	/**
	 * A long here, while UserLoginRequest keeps its appKey as a String.
	 */
	private long appkey;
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

/*
 * Carries the parameters of a video-add API call: user id, title, description, tags, upload id,
 * cover URL and app key. It also carries the call's API name, version and ecode flag, and every
 * value has a public getter and setter. The data fields are also public, so they can be set
 * directly.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoAddRequest implements Serializable{
	
	/**
	 * 用户ID
	 */
	public long userId;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 标签
	 */
	public String tags;
	public String uploadId;
	/**
	 * 应用Appkey
	 */
	public long appkey;
	
	/**
	 * The defaults name the add API at version "1.0"; the setters below can replace them per
	 * instance.
	 */
	private String API_NAME 		= "com.taobao.video.add";
	
	private String VERSION 			= "1.0";
	
	/**
	 * Defaults to true; setNEED_ECODE can turn it off for this request only.
	 */
	private boolean NEED_ECODE 		= true;
	
	
	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTags() {
		return tags;
	}
	
	public void setTags(String tags) {
		this.tags = tags;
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
	
	public void setAPI_NAME(String api_name) {
		this.API_NAME = api_name;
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
	
	public void setNEED_ECODE(boolean need_ecode) {
		this.NEED_ECODE = need_ecode;
	}
	
	public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * 视频的封面url地址
     */
    public String coverUrl;


}

/*
 * Carries the parameters of a list-query API call: the video ids as one string, the app key, and
 * boolean flags choosing which play and transcoding information to request. It also holds the API
 * name "com.taobao.video.queryByList", version "1.0" and an ecode flag defaulting to true. Each
 * field is private and reached through its own getter and setter. The request is Serializable, so
 * its whole state, flags included, travels with it.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoQueryListRequest implements Serializable{

	/**
	 * The ids to query are passed as one string, not as a list.
	 */
	private String videoIds;
	
	/**
	 * 应用
	 */
	private long appkey;
	
	/**
	 * 播放资料
	 */
	private boolean hasPlayInfo;
	
	
	/**
	 * web播放信息
	 */
	private boolean hasWeb;
	
	/**
	 * flash
	 */
	private boolean hasflash;
	
	/**
	 * iPad播放信息
	 */
	private boolean hasiPad;
	
	
	/**
	 * iPhone播放信息
	 */
	private boolean hasiPhone;
	
	
	/**
	 * Android Pad转码信息
	 */
	private boolean hasAPad;
	
	/**
	 * Android Pad 2.3转码信息
	 */
	private boolean hasAPad_V23;
	
	/**
	 * Android Phone转码信息
	 */
	private boolean hasAPhone;
	
	/**
	 * Android Phone2.3转码信息
	 */
	private boolean hasAPhone_V23;
	
	/**
	 * These defaults target the list-query API at version "1.0"; the setters can replace them for
	 * one request.
	 */
	private String API_NAME = "com.taobao.video.queryByList";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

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


	public boolean isHasPlayInfo() {
		return hasPlayInfo;
	}


	public void setHasPlayInfo(boolean hasPlayInfo) {
		this.hasPlayInfo = hasPlayInfo;
	}


	public boolean isHasWeb() {
		return hasWeb;
	}


	public void setHasWeb(boolean hasWeb) {
		this.hasWeb = hasWeb;
	}


	public boolean isHasflash() {
		return hasflash;
	}


	public void setHasflash(boolean hasflash) {
		this.hasflash = hasflash;
	}


	public boolean isHasiPad() {
		return hasiPad;
	}


	public void setHasiPad(boolean hasiPad) {
		this.hasiPad = hasiPad;
	}


	public boolean isHasiPhone() {
		return hasiPhone;
	}


	public void setHasiPhone(boolean hasiPhone) {
		this.hasiPhone = hasiPhone;
	}


	public boolean isHasAPad() {
		return hasAPad;
	}


	public void setHasAPad(boolean hasAPad) {
		this.hasAPad = hasAPad;
	}


	public boolean isHasAPad_V23() {
		return hasAPad_V23;
	}


	public void setHasAPad_V23(boolean hasAPad_V23) {
		this.hasAPad_V23 = hasAPad_V23;
	}


	public boolean isHasAPhone() {
		return hasAPhone;
	}


	public void setHasAPhone(boolean hasAPhone) {
		this.hasAPhone = hasAPhone;
	}


	public boolean isHasAPhone_V23() {
		return hasAPhone_V23;
	}


	public void setHasAPhone_V23(boolean hasAPhone_V23) {
		this.hasAPhone_V23 = hasAPhone_V23;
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

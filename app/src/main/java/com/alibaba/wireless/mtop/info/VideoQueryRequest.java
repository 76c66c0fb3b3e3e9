/*
 * Holds the parameters of a video query as plain mutable fields with getters and setters, so a
 * caller can fill one in and pass it on. The class implements Serializable, so the fields can be
 * written out with the object. A video id and an app key identify the target. A set of boolean
 * flags all default to false. API name, version and NEED_ECODE take defaults set at construction.
 * No method checks or links fields, and each setter only replaces its own value.
 */
package com.alibaba.wireless.mtop.info;

import java.io.Serializable;

public class VideoQueryRequest implements Serializable {
	
	/**
	 * Starts at 0 until setVideoId is called; nothing here rejects 0 or negative ids.
	 */
	private long videoId = 0;
	
	private long appkey = 0;
	
	/**
	 * Each boolean flag from here down starts false, so a request asks for none of them unless its
	 * setter is called.
	 */
	private boolean hasPlayInfo = false;
	
	private boolean hasWeb = false;
	
	private boolean hasflash = false;
	
	private boolean hasiPad = false;
	
	private boolean hasiPhone = false;
	
	private boolean hasAPad = false;
	
	private boolean hasAPad_V23 = false;
	
	private boolean hasAPhone = false;
	
	private boolean hasAPhone_V23 = false;
	
	/**
	 * API_NAME, VERSION and NEED_ECODE are instance fields with defaults rather than constants, so
	 * a setter can change them on one request without affecting any other instance.
	 */
	private String API_NAME = "com.taobao.video.query";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = true;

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

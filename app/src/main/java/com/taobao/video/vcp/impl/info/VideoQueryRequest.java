/*
 * Holds the parameters of a video query call as a serializable bean: a video id, an app key and a
 * set of boolean flags, each with its own getter and setter. The API name, version and NEED_ECODE
 * fields start with defaults for the query call, so a caller only sets the id, key and flags it
 * wants. Every field is mutable, and nothing here checks values or how they combine.
 */
package com.taobao.video.vcp.impl.info;

import java.io.Serializable;

public class VideoQueryRequest implements Serializable {

	/**
	 * A primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long videoId;
	private long appkey;
	/**
	 * Boolean fields default to false, so a fresh request has every one of these flags off until
	 * its setter is called.
	 */
	private boolean hasPlayInfo;
	private boolean hasWeb;
	private boolean hasflash;
	private boolean hasiPad;
	private boolean hasiPhone;
	private boolean hasAPad;
	private boolean hasAPad_V23;
	private boolean hasAPhone;
	private boolean hasAPhone_V23;
	/**
	 * Neither static nor final, so setAPI_NAME changes the name only for this instance.
	 */
	private String API_NAME = "com.taobao.video.query";
	private String VERSION = "1.0";
	/**
	 * Starts true here, while the check-code, token and login requests start it false.
	 */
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

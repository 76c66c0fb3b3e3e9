/*
 * Serializable bean describing a video search: filter fields (title, tag, uploader id, state,
 * keywords), the appkey, paging values, and flags choosing which play formats to include. Strings
 * start null and numbers start at 0, so a caller sets only the filters it needs. Every play-format
 * flag and hasPlayInfo start as true, so a format drops out only when its setter is passed false.
 * API name, version and NEED_ECODE carry defaults that setters can replace.
 */
package com.taobao.video.vcp.impl.search;

import java.io.Serializable;

public class VideoSearchRequest implements Serializable {
	private String title;
	private String tag;
	private long uploaderId;
	private String state;
	private String keywords;
	private long appkey;
	/**
	 * Both paging ints start at 0 and accept any int; nothing here checks their range or decides
	 * which page number counts as the first.
	 */
	private int pageSize;
	private int currentPage;
	/**
	 * Defaults to true, so play info stays requested unless setHasPlayInfo(false) is called.
	 */
	private boolean hasPlayInfo = true;
	/**
	 * Each format flag below defaults to true and changes only through its own setter; the getter
	 * names follow the field spelling, such as isHasflash with a lowercase f.
	 */
	private boolean hasWeb = true;// 是否需要web优酷格式
	private boolean hasflash = true;// 是否需要flash优酷格式
	private boolean hasiPad = true;// 是否需要ios ipad优酷格式
	private boolean hasiPhone = true;// 是否需要ios iphone优酷格式
	private boolean hasAPad = true;// 是否需要android pad优酷格式
	private boolean hasAPad_V23 = true;// 是否需要android pad_v23优酷格式
	private boolean hasAPhone = true;// 是否需要android phone优酷格式
	private boolean hasAPhone_V23 = true;// 是否需要android phone_v23优酷格式
	/**
	 * Defaults for the call name and version; setAPI_NAME and setVERSION overwrite them per
	 * instance.
	 */
	private String API_NAME = "com.taobao.video.search";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public long getAppkey() {
		return appkey;
	}

	public void setAppkey(long appkey) {
		this.appkey = appkey;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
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

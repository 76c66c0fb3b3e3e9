/*
 * Holds the parameters of a call that fetches search filter options, with every field private
 * behind a getter and a setter. The uppercase fields give the API name, the version and two flags,
 * both false, and the other fields are query parameters. Defaults differ by field, so an unset
 * value reads as null, an empty string or zero depending on the field.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferserviceGetfilterRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.1688.offerservice.getfilter";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	private String lastLoginMemberId = null;
	private String keywords = null;
	private String verticalProductFlag = null;
	private String type = null;
	private String deviceId = null;
	/**
	 * This is a long here, not a String as in GetFilterOfferNumberRequest, so it reads as 0 when
	 * never set and can never be null.
	 */
	private long categoryId = 0;
	/**
	 * Starts as an empty string while proCategoryIds starts null, so any check for an unset value
	 * must allow for both.
	 */
	private String postCategoryIds = "";
	private String proCategoryIds = null;
	private String filtId = null;
	/**
	 * appName and appVersion have no initializer and stay null until they are set.
	 */
	private String appName;
	private String appVersion;

	static {
		ReportUtil.addClassCallTime(1811491178);
		ReportUtil.addClassCallTime(-350052935);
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

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getLastLoginMemberId() {
		return lastLoginMemberId;
	}

	public void setLastLoginMemberId(String lastLoginMemberId) {
		this.lastLoginMemberId = lastLoginMemberId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getVerticalProductFlag() {
		return verticalProductFlag;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getPostCategoryIds() {
		return postCategoryIds;
	}

	public void setPostCategoryIds(String postCategoryIds) {
		this.postCategoryIds = postCategoryIds;
	}

	public String getProCategoryIds() {
		return proCategoryIds;
	}

	public void setProCategoryIds(String proCategoryIds) {
		this.proCategoryIds = proCategoryIds;
	}

	public String getFiltId() {
		return filtId;
	}

	public void setFiltId(String filtId) {
		this.filtId = filtId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}

/*
 * Carries the parameters for the mtop.1688.topicMarketsService.getTopicTagsAndOffers call as a
 * bean with one getter and one setter per field. The API name, version and two flags begin with
 * fixed values. The thirteen query fields begin empty: the Strings as null, the three longs as 0
 * and descendOrder as false. No accessor checks or converts its value, so no range rules on
 * paging, category or sorting are enforced in this class.
 */
package com.alibaba.wireless.v5.topic.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688TopicMarketsServiceGetTopicTagsAndOffersRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.1688.topicMarketsService.getTopicTagsAndOffers";
	private String VERSION = "1.0";
	/**
	 * Both flags start false here, as in the navigation-tab request, while the browse-count
	 * request starts NEED_SESSION as true.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	
	private String lastLoginMemberId = null;
	private String keywords = null;
	private String userAgent = null;
	/**
	 * descendOrder is a primitive boolean, so an unset value reads as false and cannot be told
	 * apart from an explicit setDescendOrder(false).
	 */
	private boolean descendOrder = false;
	/**
	 * categoryId, pageSize and beginPage are primitive longs that start at 0. A reader sees 0
	 * whether or not the setter ran, so an unset value cannot be told apart from one deliberately
	 * set to 0.
	 */
	private long categoryId = 0;
	private long pageSize = 0;
	private String holidayTagName = null;
	private String appName = null;
	private String holidayTagId = null;
	private String sortType = null;
	private String memberId = null;
	private long beginPage = 0;
	private String uniqfield = null;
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
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public boolean isDescendOrder() {
		return descendOrder;
	}
	public void setDescendOrder(boolean descendOrder) {
		this.descendOrder = descendOrder;
	}
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public long getPageSize() {
		return pageSize;
	}
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
	public String getHolidayTagName() {
		return holidayTagName;
	}
	public void setHolidayTagName(String holidayTagName) {
		this.holidayTagName = holidayTagName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getHolidayTagId() {
		return holidayTagId;
	}
	public void setHolidayTagId(String holidayTagId) {
		this.holidayTagId = holidayTagId;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public long getBeginPage() {
		return beginPage;
	}
	public void setBeginPage(long beginPage) {
		this.beginPage = beginPage;
	}
	public String getUniqfield() {
		return uniqfield;
	}
	public void setUniqfield(String uniqfield) {
		this.uniqfield = uniqfield;
	}
	

}

/*
 * Request descriptor for the getI2IResult call. Private fields behind getters and setters carry
 * the API name, version, flags, keywords, category, sorting, paging, offer ids, device and page
 * ids, and app details. Every field can be overwritten after construction, so one instance can be
 * reused for several pages.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688I2iServiceGetI2IResultRequest implements IMTOPDataObject{

		 /**
		  * The API name and version have setters, so an instance can be pointed at another name or
		  * version.
		  */
		 private  String API_NAME = "mtop.1688.i2iService.getI2IResult";
		 private  String VERSION = "1.0";
		 private boolean NEED_ECODE = false;
		 private boolean NEED_SESSION = false;
		 private  String	appName = null;
		 private  String	lastLoginMemberId = null;
		 private   String	keywords = null;
		 private  String	userAgent = null;
		 /**
		  * descendOrder and showRelativeWords default to false and stay false unless they are set.
		  */
		 private  boolean	descendOrder = false;
		 /**
		  * categoryId, pageSize and beginPage default to 0; the string fields default to null.
		  */
		 private  long	categoryId = 0;
		 private  String	sortType  = null;
		 private  long	pageSize = 0;
		 private  boolean	showRelativeWords = false;
		 /**
		  * i2iOfferIds holds all offer ids as one String, and no format is imposed on it here.
		  */
		 private  String	i2iOfferIds= null;
		 private  String	deviceId= null;
		 private  long	beginPage= 0;

		static {
			ReportUtil.addClassCallTime(445221782);
			ReportUtil.addClassCallTime(-350052935);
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

		public boolean isNEED_SESSION() {
			return NEED_SESSION;
		}

		public void setNEED_SESSION(boolean nEED_SESSION) {
			NEED_SESSION = nEED_SESSION;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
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

		public String getSortType() {
			return sortType;
		}

		public void setSortType(String sortType) {
			this.sortType = sortType;
		}

		public long getPageSize() {
			return pageSize;
		}

		public void setPageSize(long pageSize) {
			this.pageSize = pageSize;
		}

		public boolean isShowRelativeWords() {
			return showRelativeWords;
		}

		public void setShowRelativeWords(boolean showRelativeWords) {
			this.showRelativeWords = showRelativeWords;
		}

		public String getI2iOfferIds() {
			return i2iOfferIds;
		}

		public void setI2iOfferIds(String i2iOfferIds) {
			this.i2iOfferIds = i2iOfferIds;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public long getBeginPage() {
			return beginPage;
		}

		public void setBeginPage(long beginPage) {
			this.beginPage = beginPage;
		}
		
		/**
		 * pageId is declared below these accessors, which Java allows; it still starts as null.
		 */
		public String getPageId() {
			return pageId;
		}

		public void setPageId(String pageId) {
			this.pageId = pageId;
		}

		 private  String	pageId= null;
		 
		 /**
		  * Unlike the private fields, appVersion is public and also has accessors. It has no
		  * initializer, so it defaults to null.
		  */
		 public String appVersion;
		 
		 public void setAppVersion(String version){
			 this.appVersion = version;
		 }
		 
		 public String getAppVersion(){
			 return this.appVersion;
		 }
}

/*
 * Describes a factory list page query: a fixed API name and version, two authorization flags that
 * start false, and paging plus a navigation id that the caller sets. Each field is reached only
 * through a plain getter and setter.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryFactoryPageDataRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.HpMobileDataService.queryFactoryPageData";
	
	private String VERSION = "1.0";

	// 鉴权相关
	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;
	
	/**
	 * Stored as a long here, while the matching response reports page as an int.
	 */
	private long page = 0;

	private long pageSize = 0;

	/**
	 * navId defaults to 0 like the paging fields; none of the setters validate their argument.
	 */
	private long navId = 0;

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

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getNavId() {
		return navId;
	}

	public void setNavId(long navId) {
		this.navId = navId;
	}

}

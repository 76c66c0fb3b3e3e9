/*
 * Describes one crazy-feast page query: a fixed API name and version, two authorization flags that
 * start false, and the ordering and paging values a caller sets before sending. Every field has a
 * plain getter and setter with no checks.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryCrazyFeastPageRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.queryCrazyFeastPage";
	
	private String VERSION = "1.0";

	// 鉴权相关
	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;
	
	/**
	 * Stays null unless setOrderBy is called, so a request built without it carries no ordering
	 * value.
	 */
	private String orderBy = null;

	/**
	 * Page and pageSize default to 0 and are stored as given, negative values included.
	 */
	private long page = 0;

	private long pageSize = 0;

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

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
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

}

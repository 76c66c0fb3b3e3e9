/*
 * Describes a feature market query: a fixed API name and version, two authorization flags, and the
 * ordering, paging and feature tag id that the caller sets. Every accessor is a plain copy with no
 * validation.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryFeatureMarketPageRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.HpMobileDataService.queryFeatureMarketPage";

	private String VERSION = "1.0";

	// 鉴权相关
	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	/**
	 * Null until setOrderBy is called, and any string, empty included, is stored as given.
	 */
	private String orderBy = null;

	private long page = 0;

	private long pageSize = 0;

	/**
	 * featureTagId defaults to 0 like page and pageSize; the setter keeps whatever long it
	 * receives.
	 */
	private long featureTagId = 0;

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

	public long getFeatureTagId() {
		return featureTagId;
	}

	public void setFeatureTagId(long featureTagId) {
		this.featureTagId = featureTagId;
	}

}

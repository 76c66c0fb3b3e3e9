/*
 * Parameters for mtop.alibaba.offervideo.searchofferinusershop, version 1.0, flags true by
 * default. Beside the paging pair it carries a title string and an isWeigong boolean. Each field
 * has a getter and a setter and no validation, so empty or null titles and zero page values go out
 * as set.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoSearchofferinusershopRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.offervideo.searchofferinusershop";
	private String VERSION = "1.0";
	/**
	 * Both flags default to true for this search call.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private long pageSize = 0;
	/**
	 * Boolean parameter that defaults to false; its getter is named isIsWeigong because the bean
	 * prefix is joined to the field name as it stands.
	 */
	private boolean isWeigong = false;
	private long page = 0;
	/**
	 * Null until set; the class does not trim or check the search text.
	 */
	private String title = null;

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

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The doubled prefix comes from the field name starting with is; renaming the field or the
	 * getter breaks this pair.
	 */
	public boolean isIsWeigong() {
		return isWeigong;
	}

	public void setIsWeigong(boolean isWeigong) {
		this.isWeigong = isWeigong;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MtopAlibabaOffervideoSearchofferinusershopRequest() {
	}

}

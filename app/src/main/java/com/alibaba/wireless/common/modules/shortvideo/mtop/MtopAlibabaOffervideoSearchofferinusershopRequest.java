/*
 * Request that searches offers in the user's shop, with version "1.0" and both flags true. Its
 * parameters are pageSize and page as longs defaulting to 0, the boolean isWeigong defaulting to
 * false, and a title that starts as null. Each parameter has a plain getter and setter, so callers
 * fill in only what the search needs. Any parameter left unset keeps its default.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.pnf.dex2jar2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoSearchofferinusershopRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.offervideo.searchofferinusershop";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private long pageSize = 0;
	/**
	 * Its accessors are named isIsWeigong and setIsWeigong; renaming them changes the property
	 * name seen by anything that reads accessors.
	 */
	private boolean isWeigong = false;
	private long page = 0;
	/**
	 * Stays null unless setTitle is called, and nothing here trims it or checks for an empty
	 * value.
	 */
	private String title = null;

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

	public long getPageSize() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isIsWeigong() {
		return isWeigong;
	}

	public void setIsWeigong(boolean isWeigong) {
		this.isWeigong = isWeigong;
	}

	public long getPage() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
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

}

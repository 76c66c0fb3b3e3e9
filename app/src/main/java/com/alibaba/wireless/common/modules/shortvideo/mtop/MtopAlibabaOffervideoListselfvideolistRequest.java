/*
 * Request for a paged list of the user's own videos, with version "1.0" and both flags true.
 * pageSize and page are the business parameters, and both are longs that default to 0. Callers set
 * them on each instance before sending, since this class does not define whether paging starts at
 * 0 or 1.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.pnf.dex2jar2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoListselfvideolistRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.offervideo.listselfvideolist";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	/**
	 * A page size of 0 is left as is, because nothing here replaces it with a default.
	 */
	private long pageSize = 0;
	private long page = 0;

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

	public long getPage() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

}

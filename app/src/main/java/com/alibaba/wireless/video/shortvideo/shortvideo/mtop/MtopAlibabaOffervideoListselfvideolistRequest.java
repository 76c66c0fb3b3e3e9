/*
 * Paging parameters for mtop.alibaba.offervideo.listselfvideolist, version 1.0, with both flags
 * true by default. The object holds only page and pageSize beside the four call fields; a caller
 * picks the values and sends it.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoListselfvideolistRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.offervideo.listselfvideolist";
	private String VERSION = "1.0";
	/**
	 * Both flags default to true, as in the delete, search, upload and update requests.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Both paging fields start at 0 and are stored unchecked, so a caller that skips a setter
	 * sends 0; the class does not say whether page counts from 0 or 1.
	 */
	private long pageSize = 0;
	private long page = 0;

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

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public MtopAlibabaOffervideoListselfvideolistRequest() {
	}

}

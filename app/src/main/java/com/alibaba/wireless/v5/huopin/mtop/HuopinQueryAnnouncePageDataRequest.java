/*
 * Request object for the announce page query. Besides the API name, version and flags, it sends
 * page, pageSize, navId and a queryDate string. HuopinBO.queryAnnouncePageData fills all four
 * parameters, with pageSize fixed at 20.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryAnnouncePageDataRequest implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.HpMobileDataService.queryAnnouncePageData";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The numeric parameters default to 0 and queryDate to null if their setters are never called.
     */
    private long page = 0;
    private long pageSize = 0;
    private long navId = 0;
    /**
     * No parsing or checks happen here; the string is kept exactly as the caller gave it, null
     * included.
     */
    private String queryDate = null;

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
	public String getQueryDate() {
		return queryDate;
	}
	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}
}

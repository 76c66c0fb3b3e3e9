/*
 * Request object for the channel page query. It carries orderBy, leafNavId, page, pageSize and
 * navId next to the API name, version, and ecode and session flags. HuopinBO.queryChannelPageData
 * sets all five parameters, and the flag fields keep their false defaults.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinQueryChannelPageDataRequest  implements IMTOPDataObject  {
    private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.HpMobileDataService.queryChannelPageData";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Unlike the numeric parameters, this one may stay null, because HuopinBO forwards the
     * caller's orderBy as it is.
     */
    private String orderBy = null;
    /**
     * The numeric parameters start at 0, so an unset leafNavId or navId reads as 0.
     */
    private long leafNavId = 0;
    private long page = 0;
    private long pageSize = 0;
    private long navId = 0;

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
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public long getLeafNavId() {
		return leafNavId;
	}
	public void setLeafNavId(long leafNavId) {
		this.leafNavId = leafNavId;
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

/*
 * Request object for reading the signed-in user's received feeds. Unlike the other requests here,
 * both the ecode and session flags default to false. It carries a page index, an item count, an
 * optional list of ids, a version string and a string-to-string parameter map. The caller sets
 * paging and any filters before sending, and nothing here checks their values.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取当前登录人的关注的人的feed
 * 
 */
public class QueryFeedListRequest implements IMTOPDataObject {

	/**
	 * Initialisers give each instance this read API at version 1.0, and setters may change either
	 * value.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * A primitive long starting at 0, so a request built without setPageIndex asks for index 0.
	 */
	private long pageIndex = 0;
	/**
	 * Ids are Long values, and the list starts null. The list passed to setIdList is kept as is,
	 * not copied here.
	 */
	private List<Long> idList = null;

	private String version = null;
	/**
	 * This is a Map, unlike the paramMap String in the other requests in this package. It starts
	 * null.
	 */
	private Map<String, String> paramMap = null;
	/**
	 * Also a primitive long defaulting to 0. No lower or upper bound is enforced here.
	 */
	private long itemCount = 0;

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

	public long getPageIndex() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return pageIndex;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<Long> getIdList() {
		return idList;
	}

	public void setIdList(List<Long> idList) {
		this.idList = idList;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public long getItemCount() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return itemCount;
	}

	public void setItemCount(long itemCount) {
		this.itemCount = itemCount;
	}

}

/*
 * Describes a comment-list query. The API name, version and two flags name the call, and the long
 * fields filter and page the results. Every field has a getter and setter and starts at a default,
 * so a caller sets only the values it needs before the object is sent. The API name, version and
 * flags are instance fields, not constants, so their setters can change them for a single request.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentsRequest implements IMTOPDataObject{

	private String API_NAME = "com.alibaba.shared.rate.service.rate.MtopRateService.queryOfferRateList";
	private String VERSION = "1.0";
	/**
	 * Both flags start as false and keep that value unless their setters are called.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	/**
	 * Each numeric field starts at 0 and bizType starts at null. This class does not decide
	 * whether 0 or null means that no filter applies.
	 */
	private long starLevel = 0;
	private long receiveUserId = 0;
	/**
	 * page and pageSize also start at 0, so a caller that never sets them sends 0 for both.
	 */
	private long page = 0;
	private long pageSize = 0;
	private String bizType = null;
	private long haveContent = 0;
	private long itemId = 0;
	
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

	public long getStarLevel() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return starLevel;
	}

	public void setStarLevel(long starLevel) {
		this.starLevel = starLevel;
	}

	public long getReceiveUserId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return receiveUserId;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public long getPage() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public long getPageSize() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public long getHaveContent() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return haveContent;
	}

	public void setHaveContent(long haveContent) {
		this.haveContent = haveContent;
	}

	public long getItemId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}


}

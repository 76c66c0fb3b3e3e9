/*
 * Request object for praising one feed. It pairs the praise API name and version with ecode and
 * session flags that default to true, and with the long id of the feed.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PraisefeedRequest implements IMTOPDataObject {

	/**
	 * Field initialisers select the praise API at version 1.0 for every new instance, and setters
	 * can replace either value.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.praiseservice.praisefeed";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * A primitive long with no initialiser, so it holds 0 until setFeedId is called.
	 */
	private long feedId;

	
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

	public long getFeedId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

}

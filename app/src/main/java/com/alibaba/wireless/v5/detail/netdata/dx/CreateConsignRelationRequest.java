/*
 * Request object for the create consign relation call, naming its API and version and setting both
 * the encoding and session flags to true. The host and guest user ids default to 0 until their
 * setters are called.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateConsignRelationRequest implements IMTOPDataObject{
	private String API_NAME = "mtop.1688.daixiao.acrmMtopChannelOutterService.createConsignRelation";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Nothing in this class rejects 0, so a request can carry 0 for either id.
	 */
	private long hostuserid = 0;
	private long guestuserid = 0;
	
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
	public long getHostuserid() {
		return hostuserid;
	}
	public void setHostuserid(long hostuserid) {
		this.hostuserid = hostuserid;
	}
	public long getGuestuserid() {
		return guestuserid;
	}
	public void setGuestuserid(long guestuserid) {
		this.guestuserid = guestuserid;
	}
}

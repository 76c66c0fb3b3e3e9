/*
 * Describes the delete-video call with version "1.0". Unlike the batch and detail requests, it
 * sets both flags to true. It carries one long videoId.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.pnf.dex2jar2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoDeletevideoRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.offervideo.deletevideo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Defaults to 0 until setVideoId is called, and nothing in this class rejects 0 or negative
	 * ids.
	 */
	private long videoId = 0;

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

	public long getVideoId() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

}

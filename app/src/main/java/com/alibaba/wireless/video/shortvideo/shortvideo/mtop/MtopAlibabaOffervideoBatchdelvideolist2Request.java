/*
 * Holds the parameters for the batch video-delete call: the API name field is
 * mtop.alibaba.offervideo.batchdelvideolist2, the version is 1.0 and both flags start true.
 * VideoBO.deleteVideoByIdList creates one, sets the id list and passes it to
 * AliApiProxy.asyncApiCall. Every field is a plain mutable property with a getter and setter, and
 * nothing in the class checks the values.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoBatchdelvideolist2Request implements IMTOPDataObject {
	/**
	 * Starts as mtop.alibaba.offervideo.batchdelvideolist2, so the class name and the API name
	 * both end in 2 here, unlike the detail request.
	 */
	private String API_NAME = "mtop.alibaba.offervideo.batchdelvideolist2";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Raw List, so no element type is enforced here; it stays null until setVideoIds is called,
	 * and the setter keeps the caller's reference rather than a copy.
	 */
	private java.util.List videoIds = null;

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

	public java.util.List getVideoIds() {
		return videoIds;
	}

	public void setVideoIds(java.util.List videoIds) {
		this.videoIds = videoIds;
	}

	public MtopAlibabaOffervideoBatchdelvideolist2Request() {
	}

}

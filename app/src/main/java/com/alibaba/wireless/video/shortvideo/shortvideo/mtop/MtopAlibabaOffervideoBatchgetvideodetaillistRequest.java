/*
 * Parameter holder for the mtop.alibaba.offervideo.batchgetvideodetaillist call, version 1.0,
 * implementing IMTOPDataObject as a plain bean with a getter and setter per field. Unlike the
 * delete, list, search, upload and update requests in this package, both flags start false.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoBatchgetvideodetaillistRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.offervideo.batchgetvideodetaillist";
	private String VERSION = "1.0";
	/**
	 * Both flags default to false here, the same as the single-detail request.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * The ids travel as one String rather than a List as in the delete request; this class does
	 * not define the format inside that string, and it stays null until set.
	 */
	private String videoIdList = null;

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

	public String getVideoIdList() {
		return videoIdList;
	}

	public void setVideoIdList(String videoIdList) {
		this.videoIdList = videoIdList;
	}

	public MtopAlibabaOffervideoBatchgetvideodetaillistRequest() {
	}

}

/*
 * Carries the single video id for a detail lookup. The API name field holds
 * mtop.alibaba.offervideo.getvideodetail2 even though the class name has no 2.
 * VideoBO.getVideoDetail sets the id and sends it with MtopAlibabaOffervideoGetvideodetailResponse
 * as the reply type.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoGetvideodetailRequest implements IMTOPDataObject {
	/**
	 * The 2 in this API name is what is sent, whatever the class name suggests.
	 */
	private String API_NAME = "mtop.alibaba.offervideo.getvideodetail2";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * Defaults to 0 when setVideoId is never called; nothing here rejects 0 or negative ids.
	 */
	private long videoId = 0;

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

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public MtopAlibabaOffervideoGetvideodetailRequest() {
	}

}

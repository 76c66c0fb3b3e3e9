/*
 * Parameters for editing an existing video, sent as mtop.alibaba.offervideo.updatevideoinfo2,
 * version 1.0, with both flags true. vid selects the video, and the other fields carry cover,
 * visibility, offer, title, description and tags. VideoBO.updateFeed fills six of the seven
 * parameter fields from a DynamicVideoModel, leaving tags at its null default.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoUpdatevideoinfoRequest implements IMTOPDataObject {
	/**
	 * Ends in 2, unlike the class name.
	 */
	private String API_NAME = "mtop.alibaba.offervideo.updatevideoinfo2";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Identifies the video being edited; updateFeed copies it from model.getVideoId(), and 0 is
	 * sent if that step is skipped.
	 */
	private long vid = 0;
	private String coverImgUrl = null;
	private String videoVisibleAttr = null;
	private long offerId = 0;
	private String title = null;
	private String desc = null;
	/**
	 * Stays null when sent through VideoBO.updateFeed, which copies no tag from the model.
	 */
	private String tags = null;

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

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public String getVideoVisibleAttr() {
		return videoVisibleAttr;
	}

	public void setVideoVisibleAttr(String videoVisibleAttr) {
		this.videoVisibleAttr = videoVisibleAttr;
	}

	public long getOfferId() {
		return offerId;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public MtopAlibabaOffervideoUpdatevideoinfoRequest() {
	}
}

/*
 * Carries every parameter for registering an uploaded video, sent as
 * mtop.alibaba.offervideo.syncmediauploadvideo2, version 1.0, with both flags true.
 * VideoBO.createFeed is the shown producer: it fills all sixteen parameter fields from a
 * DynamicVideoModel, adds the timestamp and the sgn value made from it, fixes the file type, and
 * sends the object through AliApiProxy. The class itself only stores values; ts and sgn must be
 * set as a pair for the sgn to match the sent timestamp.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoSyncmediauploadvideoRequest implements IMTOPDataObject {
	/**
	 * The API name ends in 2, unlike the class name.
	 */
	private String API_NAME = "mtop.alibaba.offervideo.syncmediauploadvideo2";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * String fields start null and long fields start 0, so any field a caller skips is sent with
	 * that default.
	 */
	private String fileName = null;
	private long groupId = 0;
	private long duration = 0;
	private String playLogo = null;
	private String title = null;
	private String tags = null;
	private String coverImgUrl = null;
	private long size = 0;
	private String videoVisibleAttr = null;
	/**
	 * A single long; createFeed fills it from the model's getOfferIds.
	 */
	private long offerId = 0;
	private String fileUrl = null;
	/**
	 * Set by createFeed from VideoUtil.getSecret(ts), using the same ts value stored below.
	 */
	private String sgn = null;
	/**
	 * createFeed sets this to MP4 for every upload, whatever the model holds.
	 */
	private String fileType = null;
	/**
	 * Paired with sgn: changing ts alone leaves sgn computed from a different value than the one
	 * sent.
	 */
	private long ts = 0;
	private String desc = null;
	/**
	 * Copied from the model together with fileUrl and fileName; this class does not check that
	 * they describe the same file.
	 */
	private String fileId = null;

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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getPlayLogo() {
		return playLogo;
	}

	public void setPlayLogo(String playLogo) {
		this.playLogo = playLogo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getSgn() {
		return sgn;
	}

	public void setSgn(String sgn) {
		this.sgn = sgn;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public MtopAlibabaOffervideoSyncmediauploadvideoRequest() {
	}
}

/*
 * Carries the parameters of the media upload info sync call: API name, version, two flags, and the
 * uploaded file's name, URL, id, type, size, duration, title, tags, cover and related values. Each
 * field has a plain accessor pair with no validation. Strings start as null and numbers as 0L, so
 * an unset number looks the same as a real zero.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessVideoSyncmediauploadinfoRequest implements IMTOPDataObject{

	 /**
	  * The API name, version and both flags are per-instance mutable fields with setters, not
	  * constants, so changing them on one request object leaves the others unchanged.
	  */
	 private String API_NAME = "mtop.wireless.video.syncmediauploadinfo";

     private String VERSION = "1.0";

     private boolean NEED_ECODE = true;

     private boolean NEED_SESSION = true;

     private String fileName = null;

     /**
      * groupId and appId are longs here, while VideoDetailModel keeps them as strings, so copying
      * values between the two needs parsing or formatting.
      */
     private long groupId = 0L;

     private String playLogo = null;

     private String title = null;

     private String tags = null;

     private String scene = null;

     private String coverImgUrl = null;

     /**
      * Duration and size stay 0L unless set, so a request built without them carries zero rather
      * than an absent value.
      */
     private long duration = 0L;

     private long size = 0L;

     private long appId = 0L;

     private String fileUrl = null;

     private String sgn = null;

     private String fileType = null;

     /**
      * ts defaults to 0L like the other numeric fields, and sgn above it is a plain string that is
      * stored as given, with nothing derived here.
      */
     private long ts = 0L;
     
     private String desc = null;
     
     private String fileId = null;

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

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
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
     
     
     
     
}

/*
 * Holds one video's data for the mtop SDK, which IMTOPDataObject marks as a data object: ids,
 * several playback URL strings, counters kept as text, and status numbers. It has no logic beyond
 * field access. VideoManagerModel extends it and derives its review badge and drawable from
 * status, so a change to status affects what those bindings show.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import com.pnf.dex2jar2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoModel implements IMTOPDataObject {

	/**
	 * Numeric id of the video record, kept separate from the string tbVideoId below; no code here
	 * links the two.
	 */
	private long id;
	/**
	 * Creation and modification times are stored as raw strings and are never parsed here.
	 */
	private String gmtCreate;
	private String gmtModified;
	private String appId;
	private String tbVideoId;
	private long groupId;
	private String open;
	private String tbUserId;
	private String tbUserNick;
	private String webUrl;
	private String flashUrl;
	/**
	 * Each playback format has its own string. Despite its plural name, mp4Urls is a single String
	 * and nothing here splits it.
	 */
	private String m3u8Url;
	private String mp4Urls;
	/**
	 * The subclass reads this value: 1 to 5 make the review badge visible, with 1 to 3 selecting
	 * one drawable and 4 or 5 the other.
	 */
	private int status;
	/**
	 * Like and comment counts are strings, so they get none of the numeric formatting the subclass
	 * applies to its int browseCount.
	 */
	private String likeCount;
	private String commentCount;
	private String auditTime;
	private String playLogo;
	private String originOssUrl;
	/**
	 * Size and source are longs, and both default to 0 until set.
	 */
	private long size;
	private long source;
	private int convertStatus;
	private String fileName;
	private String tags;
	/**
	 * This text duration is separate from the subclass's int duration, which getSetTime formats.
	 * No code here keeps the two in step.
	 */
	private String durations;

	public long getId() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTbVideoId() {
		return tbVideoId;
	}

	public void setTbVideoId(String tbVideoId) {
		this.tbVideoId = tbVideoId;
	}

	public long getGroupId() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getTbUserId() {
		return tbUserId;
	}

	public void setTbUserId(String tbUserId) {
		this.tbUserId = tbUserId;
	}

	public String getTbUserNick() {
		return tbUserNick;
	}

	public void setTbUserNick(String tbUserNick) {
		this.tbUserNick = tbUserNick;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getFlashUrl() {
		return flashUrl;
	}

	public void setFlashUrl(String flashUrl) {
		this.flashUrl = flashUrl;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}

	public String getMp4Urls() {
		return mp4Urls;
	}

	public void setMp4Urls(String mp4Urls) {
		this.mp4Urls = mp4Urls;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The subclass's derived bindings read status each time they run, so the new value shows on
	 * the next read.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getPlayLogo() {
		return playLogo;
	}

	public void setPlayLogo(String playLogo) {
		this.playLogo = playLogo;
	}

	public String getOriginOssUrl() {
		return originOssUrl;
	}

	public void setOriginOssUrl(String originOssUrl) {
		this.originOssUrl = originOssUrl;
	}

	public long getSize() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSource() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		return source;
	}

	public void setSource(long source) {
		this.source = source;
	}

	public int getConvertStatus() {
		return convertStatus;
	}

	public void setConvertStatus(int convertStatus) {
		this.convertStatus = convertStatus;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getDurations() {
		return durations;
	}

	public void setDurations(String durations) {
		this.durations = durations;
	}

}

/*
 * Describes one stored video. It holds the editable fields also found in TBVideoBaseInfo, plus
 * ids, duration, upload time, a state code and the play addresses in TBVideoPlayInfo.
 * VideoClient.query returns it, and toString writes out every field.
 */
package com.taobao.video.vcp;

import java.util.Arrays;
import java.util.Date;

import pnf.this_.object.does.not.Exist;

/**
 * 视频item，包括ID和基础信息
 */
public class TBVideoItem {
	/**
	 * Values 1 to 3 are named for transfer and 4 to 6 for audit. state starts at 0, which matches
	 * none of them, until it is set.
	 */
	public static final int VIDEO_TRANSFER_WAIT = 1;
	public static final int VIDEO_TRANSFER_ING = 2;
	public static final int VIDEO_TRANSFER_FAIL = 3;
	public static final int VIDEO_AUDIT_WAIT = 4;
	public static final int VIDEO_AUDIT_FAIL = 5;
	public static final int VIDEO_AUDIT_SUCC = 6;

    public String title;
    /**
     * An array here, while TBVideoBaseInfo keeps tags in a List; setTags stores the array
     * reference itself.
     */
    public String[]	tags;
    /**
     * The getter is isOpenToOther and the setter is setOpenToOther; toString labels this value
     * isOpen.
     */
    public boolean isOpenToOther;
    public String coverUrl;
    public String description;

    /**
     * These three longs default to 0 until set.
     */
    public long uploaderId;
    public long videoId;
    public long duration;
    public Date uploadTime;
    /**
     * setState stores any int without checking it against the constants above.
     */
    public int state; //video state: transfer state or audit state
    /**
     * Null until set.
     */
    public TBVideoPlayInfo videoPlayInfo;

	public String getTitle() {
		Exist.mark(Exist.check() ? 1 : 0);
		return title;
	}

	public void setTitle(String title) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.title = title;
	}

	public String[] getTags() {
		Exist.mark(Exist.check() ? 1 : 0);
		return tags;
	}

	public void setTags(String[] tags) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.tags = tags;
	}

	public boolean isOpenToOther() {
		Exist.mark(Exist.check() ? 1 : 0);
		return isOpenToOther;
	}

	public void setOpenToOther(boolean openToOther) {
		Exist.mark(Exist.check() ? 1 : 0);
		isOpenToOther = openToOther;
	}

	public String getCoverUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		Exist.mark(Exist.check() ? 1 : 0);
		return description;
	}

	public void setDescription(String description) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.description = description;
	}

	public long getUploaderId() {
		Exist.mark(Exist.check() ? 1 : 0);
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	public long getVideoId() {
		Exist.mark(Exist.check() ? 1 : 0);
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public long getDuration() {
		Exist.mark(Exist.check() ? 1 : 0);
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Date getUploadTime() {
		Exist.mark(Exist.check() ? 1 : 0);
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.uploadTime = uploadTime;
	}

	public int getState() {
		Exist.mark(Exist.check() ? 1 : 0);
		return state;
	}

	public void setState(int state) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.state = state;
	}

	public TBVideoPlayInfo getVideoPlayInfo() {
		Exist.mark(Exist.check() ? 1 : 0);
		return videoPlayInfo;
	}

	public void setVideoPlayInfo(TBVideoPlayInfo videoPlayInfo) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.videoPlayInfo = videoPlayInfo;
	}

	/**
	 * Tags print through Arrays.toString, giving a form like [a, b] or null. videoPlayInfo prints
	 * in Object's default form, since TBVideoPlayInfo does not override toString, and a null
	 * uploadTime prints as null.
	 */
	@Override
	public String toString() {
		Exist.mark(Exist.check() ? 1 : 0);
		return "TBVideoItem{" +
				"title='" + title + '\'' +
				", tags=" + Arrays.toString(tags) +
				", isOpen=" + isOpenToOther +
				", coverUrl='" + coverUrl + '\'' +
				", description='" + description + '\'' +
				", uploaderId=" + uploaderId +
				", videoId=" + videoId +
				", duration=" + duration +
				", uploadTime=" + uploadTime +
				", state=" + state +
				", videoPlayInfo=" + videoPlayInfo +
				'}';
	}
}

/*
 * Holds one video's detail record for the MTOP data layer: ids, owner, title, cover image,
 * playback URLs in several formats, counters, and audit and conversion state. Every field has a
 * plain getter and setter with no checks or conversion, so values, nulls included, pass through
 * exactly as set. Only the cover image field carries a UI binding annotation.
 */
package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoDetailModel  implements IMTOPDataObject {

    /**
     * Defaults to 0 until set, so an unset id cannot be told apart from a real 0.
     */
    private long id;

    /**
     * Creation and modification times are kept as unparsed strings, so any ordering or date
     * formatting is left to the caller.
     */
    private String gmtCreate;

    private String gmtModified;

    private String appId;

    private String tbVideoId;
   
    private String title;
   
    /**
     * Bound for the UI under the key "iamgeUrl", not under the field name, so a view that binds
     * the cover image must use that exact key.
     */
    @UIField(bindKey = "iamgeUrl")
    private String coverImgUrl;

    private String groupId;

    /**
     * A String rather than a boolean, and no value is checked here, so any text can be stored.
     */
    private String open;

    private String tbUserId;

    private String tbUserNick;

    /**
     * Held as text, while the upload request keeps duration as a long, so moving a value between
     * the two needs parsing.
     */
    private String duration;

    private String webUrl;

    private String flashUrl;

    private String m3u8Url;

    /**
     * A single String field even though several URLs are implied, and any splitting of it is left
     * to whoever reads the value.
     */
    private String mp4Urls;

    /**
     * An int code that defaults to 0 when the record does not set it, as convertStatus below also
     * does.
     */
    private int status;
    
    /**
     * The browse, like and comment counters are strings, so arithmetic or sorting needs parsing
     * first, and a null or non-numeric value makes Integer.parseInt throw.
     */
    private String browseCount;
    
    private String likeCount;
    
    private String commentCount;
    
    private String auditTime;
    
    private String playLogo;

    private String originOssUrl;

    /**
     * Size and source are longs that default to 0, unlike most of the other fields, which are
     * nullable strings.
     */
    private long size;

    private long source;
    
    private int convertStatus;

    private String realTimeUrl;

    public long getId() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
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
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSource() {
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

	public String getRealTimeUrl() {
		return realTimeUrl;
	}

	public void setRealTimeUrl(String realTimeUrl) {
		this.realTimeUrl = realTimeUrl;
	}
    
    
}

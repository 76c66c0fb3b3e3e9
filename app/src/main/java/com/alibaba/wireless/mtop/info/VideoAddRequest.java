/*
 * Parameter bean for the video-add call: the endpoint name, the version and an encoding flag,
 * followed by the upload id, user, text fields, app key and cover address of the video. Unlike the
 * other request beans here, its data fields are public, so code can assign them directly as well
 * as through the setters. Both paths write the same storage and no value is checked. It has only
 * these three settings and no session flag.
 */
package com.alibaba.wireless.mtop.info;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.add对应的MTOP请求参数数据实体</p>
 */
public class VideoAddRequest implements IMTOPDataObject {
    private String API_NAME = "com.taobao.video.add";
    private String VERSION = "1.0";
    /**
     * Starts true, matching the delete and query request beans.
     */
    private boolean NEED_ECODE = true;

    /**
     * Public, so both a direct assignment and setUploadId land here. Any logic later added to a
     * setter would not run for direct writes.
     */
    public String uploadId;
    /**
     * userId and appkey are primitive longs, so unset values read as 0 rather than null. A caller
     * cannot tell "not given" from an explicit zero.
     */
    public long userId;
    public String title;
    public String description;
    public String tags;
    public long appkey;
    public String coverUrl; // 视频封面

    public String getUploadId() {
        Exist.b(Exist.a() ? 1 : 0);
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        Exist.b(Exist.a() ? 1 : 0);
        this.uploadId = uploadId;
    }

    public long getUserId() {
        Exist.b(Exist.a() ? 1 : 0);
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        Exist.b(Exist.a() ? 1 : 0);
        return title;
    }

    public void setTitle(String title) {
        Exist.b(Exist.a() ? 1 : 0);
        this.title = title;
    }

    public String getDescription() {
        Exist.b(Exist.a() ? 1 : 0);
        return description;
    }

    public void setDescription(String description) {
        Exist.b(Exist.a() ? 1 : 0);
        this.description = description;
    }

    public String getTags() {
        Exist.b(Exist.a() ? 1 : 0);
        return tags;
    }

    public void setTags(String tags) {
        Exist.b(Exist.a() ? 1 : 0);
        this.tags = tags;
    }

    public long getAppkey() {
        Exist.b(Exist.a() ? 1 : 0);
        return appkey;
    }

    public void setAppkey(long appkey) {
        this.appkey = appkey;
    }

    public String getAPI_NAME() {
        Exist.b(Exist.a() ? 1 : 0);
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        Exist.b(Exist.a() ? 1 : 0);
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }

    public String getCoverUrl() {
        Exist.b(Exist.a() ? 1 : 0);
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        this.coverUrl = coverUrl;
    }
}

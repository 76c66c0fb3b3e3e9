/*
 * Holds the parameters of one call to the mtop.taobao.svideo.syncUploadInfo API, version 1.0, as a
 * plain mutable bean. The four upper-case fields carry the API name, the version and two request
 * flags, and the rest carry the upload metadata of a video file. Every getter and setter only
 * reads or stores its value, with no checks, so a caller fills an instance through the setters
 * before handing it on as an IMTOPDataObject.
 */
package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaobaoSvideoSyncUploadInfoRequest implements IMTOPDataObject {

    /**
     * These are instance fields, not constants, so setAPI_NAME and setVERSION can point a single
     * instance at another API name or version without touching other instances.
     */
    private String        API_NAME        = "mtop.taobao.svideo.syncUploadInfo";

    private String        VERSION         = "1.0";

    private boolean       NEED_ECODE      = false;

    private boolean       NEED_SESSION    = true;

    /**
     * Unset String fields stay null and unset long fields stay 0, and nothing here rejects either,
     * so a missing value is passed on as it is.
     */
    private String coverImgUrl;
    private String fname;
    private String ftype;
    private long size;
    private long appId;
    private long groupId;
    private String playLogo;
    private String sgn;
    private String title;
    /**
     * ts and sgn are stored independently and this class derives neither from the other, so any
     * pairing between them is left to whoever fills the instance.
     */
    private long ts;
    private String desc;
    private String tags;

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

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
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

    public String getSgn() {
        return sgn;
    }

    public void setSgn(String sgn) {
        this.sgn = sgn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}

/*
 * Parameter bean for deleting one video: the endpoint name, the version and the encoding flag,
 * plus the numeric video id and app key. All values are stored unchecked behind accessors, and the
 * class is Serializable.
 */
package com.alibaba.wireless.mtop.info;

import java.io.Serializable;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.delete对应的MTOP请求数据实体</p>
 */
public class VideoDeleteRequest implements Serializable {
    private String API_NAME = "com.taobao.video.delete";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;

    /**
     * A single numeric id, so at most one video per request. Zero is both the default and a value
     * the setter accepts without complaint.
     */
    private long videoId;
    private long appkey;

    public long getVideoId() {
        Exist.b(Exist.a() ? 1 : 0);
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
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
}

/*
 * Parameter bean for deleting several videos in one call, made Serializable rather than an MTOP
 * data object. It holds the endpoint name, the version, the encoding flag, the ids and the app
 * key, all private behind accessors that store values unchecked.
 */
package com.alibaba.wireless.mtop.info;

import java.io.Serializable;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.deleteByList对应的MTOP请求数据实体</p>
 */
public class VideoDeleteListRequest implements Serializable {
    private String API_NAME = "com.taobao.video.deleteByList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;

    /**
     * All ids travel in this one String, whereas the single-delete request uses a long. Nothing
     * here splits or validates it, so an empty or null value is stored as is.
     */
    private String videoIds;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private long appkey;

    public String getVideoIds() {
        Exist.b(Exist.a() ? 1 : 0);
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        Exist.b(Exist.a() ? 1 : 0);
        this.videoIds = videoIds;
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
}

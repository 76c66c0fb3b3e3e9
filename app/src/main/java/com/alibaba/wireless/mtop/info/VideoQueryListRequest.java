/*
 * Parameter bean for querying several videos at once. Besides the endpoint name, the version and
 * the encoding flag, it carries the video ids, an app key and nine boolean switches. Each value
 * sits in a private field with a getter and a setter that stores it unchanged, and the class is
 * Serializable. No switch depends on another, so they can be set in any order and any combination.
 */
package com.alibaba.wireless.mtop.info;

import java.io.Serializable;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.queryByList对应的MTOP请求数据实体</p>
 */
public class VideoQueryListRequest implements Serializable {
    private String API_NAME = "com.taobao.video.queryByList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;

    /**
     * The requested ids share one String. Its layout is not parsed here, and null or empty values
     * are kept unchanged.
     */
    private String videoIds;
    private long appkey;
    /**
     * The nine switches are independent and all false by default, since they are primitives. A
     * caller must turn on each one it wants, because nothing here enables them together.
     */
    private boolean hasPlayInfo;
    private boolean hasWeb;
    private boolean hasflash;
    private boolean hasiPad;
    private boolean hasiPhone;
    /**
     * The _V23 variants are separate fields from hasAPad and hasAPhone, so setting one of a pair
     * leaves the other untouched.
     */
    private boolean hasAPad;
    private boolean hasAPad_V23;
    private boolean hasAPhone;
    private boolean hasAPhone_V23;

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

    public boolean isHasPlayInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasPlayInfo;
    }

    public void setHasPlayInfo(boolean hasPlayInfo) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasPlayInfo = hasPlayInfo;
    }

    public boolean isHasWeb() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasWeb;
    }

    public void setHasWeb(boolean hasWeb) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasWeb = hasWeb;
    }

    /**
     * The accessor names follow the field spellings exactly, including lower-case flash and
     * mixed-case iPad. Any code that finds these members by name must use the same spellings, and
     * renaming a field without its accessors breaks that match.
     */
    public boolean isHasflash() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasflash;
    }

    public void setHasflash(boolean hasflash) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasflash = hasflash;
    }

    public boolean isHasiPad() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasiPad;
    }

    public void setHasiPad(boolean hasiPad) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasiPad = hasiPad;
    }

    public boolean isHasiPhone() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasiPhone;
    }

    public void setHasiPhone(boolean hasiPhone) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasiPhone = hasiPhone;
    }

    public boolean isHasAPad() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasAPad;
    }

    public void setHasAPad(boolean hasAPad) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasAPad = hasAPad;
    }

    public boolean isHasAPad_V23() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasAPad_V23;
    }

    public void setHasAPad_V23(boolean hasAPad_V23) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasAPad_V23 = hasAPad_V23;
    }

    public boolean isHasAPhone() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasAPhone;
    }

    public void setHasAPhone(boolean hasAPhone) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasAPhone = hasAPhone;
    }

    public boolean isHasAPhone_V23() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasAPhone_V23;
    }

    public void setHasAPhone_V23(boolean hasAPhone_V23) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasAPhone_V23 = hasAPhone_V23;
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

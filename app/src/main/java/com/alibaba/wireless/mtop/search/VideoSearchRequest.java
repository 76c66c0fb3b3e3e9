/*
 * Holds the parameters of a video search call as a plain mutable bean. The endpoint name, version
 * and ecode flag sit beside the query fields as ordinary instance fields, so each instance can be
 * re-pointed through its setters. Callers fill the title, tag, uploader, state, keyword, appkey
 * and paging fields through setters. Nothing here is validated or derived, and only the boolean
 * flags get non-default starting values. Getters return the fields exactly as stored.
 */
package com.alibaba.wireless.mtop.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * API_NAME, VERSION and NEED_ECODE are per-instance fields despite their constant-style names, so
 * changing one through its setter affects only that request object.
 */
public class VideoSearchRequest implements IMTOPDataObject {


    /**
     * API名称
     */
    private String API_NAME = "com.taobao.video.search";

    /**
     * 版本号
     */
    private String VERSION = "1.0";

    /**
     * 是否需要ecode
     */
    private boolean NEED_ECODE = true;

    /**
     * 标题
     */
    private String title;
    /**
     * tag
     */
    private String tag;

    /**
     * 上传者 id
     */
    private long uploaderId;

    /**
     * 状态
     */
    private String state;


    /**
     * No initializer, so keywords, like title, tag and state, stays null until its setter is
     * called.
     */
    private String keywords;
    /**
     * Defaults to 0 until setAppkey is called; no range check is made on the value.
     */
    private long appkey;
    /**
     * Both paging fields start at 0 and nothing here keeps them positive or in range, so a request
     * whose paging setters were never called keeps 0 for each.
     */
    private int pageSize;
    private int currentPage;

    /**
     * 是否返回播放信息
     */
    private boolean hasPlayInfo = true;


    /**
     * Each platform flag from here down starts true and stays so unless its setter is called with
     * false.
     */
    private boolean hasWeb = true;

    private boolean hasflash = true;

    private boolean hasiPad = true;
    private boolean hasiPhone = true;

    private boolean hasAPad = true;
    /**
     * The _V23 flags are separate from hasAPad and hasAPhone; setting one of a pair leaves the
     * other unchanged.
     */
    private boolean hasAPad_V23 = true;
    private boolean hasAPhone = true;
    private boolean hasAPhone_V23 = true;

    public String getTitle() {
        Exist.b(Exist.a() ? 1 : 0);
        return title;
    }

    public void setTitle(String title) {
        Exist.b(Exist.a() ? 1 : 0);
        this.title = title;
    }

    public String getTag() {
        Exist.b(Exist.a() ? 1 : 0);
        return tag;
    }

    public void setTag(String tag) {
        Exist.b(Exist.a() ? 1 : 0);
        this.tag = tag;
    }

    public long getUploaderId() {
        Exist.b(Exist.a() ? 1 : 0);
        return uploaderId;
    }

    /**
     * 0 is both the default and a value a caller may pass, so getUploaderId cannot show whether an
     * uploader was ever set.
     */
    public void setUploaderId(long uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getState() {
        Exist.b(Exist.a() ? 1 : 0);
        return state;
    }

    public void setState(String state) {
        Exist.b(Exist.a() ? 1 : 0);
        this.state = state;
    }

    public String getKeywords() {
        Exist.b(Exist.a() ? 1 : 0);
        return keywords;
    }

    public void setKeywords(String keywords) {
        Exist.b(Exist.a() ? 1 : 0);
        this.keywords = keywords;
    }

    public long getAppkey() {
        Exist.b(Exist.a() ? 1 : 0);
        return appkey;
    }

    /**
     * As with uploaderId, a stored 0 reads the same whether it was set or never touched.
     */
    public void setAppkey(long appkey) {
        this.appkey = appkey;
    }

    public int getPageSize() {
        Exist.b(Exist.a() ? 1 : 0);
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        Exist.b(Exist.a() ? 1 : 0);
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        Exist.b(Exist.a() ? 1 : 0);
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        Exist.b(Exist.a() ? 1 : 0);
        this.currentPage = currentPage;
    }

    /**
     * Starts true, so a fresh request has play info switched on until setHasPlayInfo(false) is
     * called.
     */
    public boolean isHasPlayInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        return hasPlayInfo;
    }

    public void setHasPlayInfo(boolean hasPlayInfo) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasPlayInfo = hasPlayInfo;
    }

    public boolean isHasWeb() {
        return hasWeb;
    }

    public void setHasWeb(boolean hasWeb) {
        Exist.b(Exist.a() ? 1 : 0);
        this.hasWeb = hasWeb;
    }

    /**
     * Named with a lower-case f to match the field, so bean-style property naming derived from
     * these accessors yields hasflash, not hasFlash.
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

    /**
     * Returns the endpoint name held by this instance, which is the field's initial value unless
     * setAPI_NAME replaced it.
     */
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

    /**
     * NEED_ECODE starts true here, whereas GetTagsByActiveIdRequest starts its own ecode flag
     * false.
     */
    public boolean isNEED_ECODE() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }
}

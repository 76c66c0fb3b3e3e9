/*
 * Request for the item-to-item result call: the API name, version and two flags beside the query,
 * paging, sort and device parameters, each held privately behind a getter and setter. Strings
 * start null, longs start at 0 and booleans start false. A fresh instance carries only those
 * defaults until the caller fills it in.
 */
package com.alibaba.wireless.v5.request.search;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688I2iServiceGetI2IResultRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.i2iService.getI2IResult";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 天猫定义：请传1688
     */
    private String appName = null;

    /**
     * 当前登录用户ID
     */
    private String lastLoginMemberId = null;

    /**
     * 关键字
     */
    private String keywords = null;

    /**
     * 设备类型(iphone,ipad,adr,wp)
     */
    private String userAgent = null;

    /**
     * 按照距离是否递增排序
     */
    private boolean descendOrder = false;

    /**
     * 类目ID
     */
    private long categoryId = 0;

    /**
     * 排序
     */
    private String sortType = null;

    /**
     * 每页数目
     */
    private long pageSize = 0;

    /**
     * 是否显示相关词
     */
    private boolean showRelativeWords = false;

    /**
     * 当前宝贝的列表，以逗号(",")分隔
     */
    private String i2iOfferIds = null;

    /**
     * 设备ID
     */
    private String deviceId = null;

    /**
     * 起始页
     */
    private long beginPage = 0;

    /**
     * 页面ID
     */
    private String pageId;


    /**
     * pageId has no initializer, but as a reference field it is null until setPageId runs, the
     * same as the fields set to null explicitly.
     */
    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * API_NAME and VERSION are private here, unlike in some sibling requests, so they are reached
     * only through these accessors.
     */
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

    /**
     * 天猫定义：请传1688
     */
    public String getAppName() {
        // Starts null, so a caller must set the app name itself; no default value is supplied
        // here.
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 当前登录用户ID
     */
    public String getLastLoginMemberId() {
        return lastLoginMemberId;
    }

    public void setLastLoginMemberId(String lastLoginMemberId) {
        this.lastLoginMemberId = lastLoginMemberId;
    }

    /**
     * 关键字
     */
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * 设备类型(iphone,ipad,adr,wp)
     */
    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 按照距离是否递增排序
     */
    public boolean isDescendOrder() {
        return descendOrder;
    }

    /**
     * false is also the default, so a request that never calls this cannot be told apart from one
     * that set false explicitly.
     */
    public void setDescendOrder(boolean descendOrder) {
        this.descendOrder = descendOrder;
    }

    /**
     * 类目ID
     */
    public long getCategoryId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 排序
     */
    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * 每页数目
     */
    public long getPageSize() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return pageSize;
    }

    /**
     * No range check: 0 (the default) or a negative value is stored as given.
     */
    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 是否显示相关词
     */
    public boolean isShowRelativeWords() {
        return showRelativeWords;
    }

    /**
     * Stays false unless set, matching the initial value of every boolean parameter here.
     */
    public void setShowRelativeWords(boolean showRelativeWords) {
        this.showRelativeWords = showRelativeWords;
    }

    /**
     * 当前宝贝的列表，以逗号(",")分隔
     */
    public String getI2iOfferIds() {
        return i2iOfferIds;
    }

    /**
     * Takes the ids already joined into one string, so the caller builds it; for example, ids 101
     * and 102 become "101,102". Nothing here checks the format.
     */
    public void setI2iOfferIds(String i2iOfferIds) {
        this.i2iOfferIds = i2iOfferIds;
    }

    /**
     * 设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 起始页
     */
    public long getBeginPage() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return beginPage;
    }

    /**
     * Stored as given, and nothing here increments it, so moving to another page means setting
     * this again before each call.
     */
    public void setBeginPage(long beginPage) {
        this.beginPage = beginPage;
    }
}

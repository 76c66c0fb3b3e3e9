/*
 * Holds the reporting context for tracking: the module, the business name, the app version and a
 * PageInfo whose page, biz code, app code and page id are read through to it. The module and page
 * info can be replaced later, and the version is only set through setAppVersion.
 */
package com.alibaba.android.halo.base.track;

import java.io.Serializable;

public class HaloBusinessInfo implements Serializable {

    public static final String MODULE_TRADE = "halo-trade-sdk";
    public static final String MODULE_UGC = "halo-ugc-sdk";

    /**
     * 端的版本号，app的版本号
     */
    private String appVersion;
    /**
     * 上报的模块
     */
    private String module;
    /**
     * 上报的业务方名称
     */
    private String bizName;
    /**
     * 上报的页面信息
     */
    private PageInfo pageInfo;

    /**
     * appVersion is not taken here and stays null until setAppVersion is called.
     */
    public HaloBusinessInfo(String module, String bizName, PageInfo pageInfo) {
        this.module = module;
        this.pageInfo = pageInfo;
        this.bizName = bizName;
    }

    public String getModule() {
        return this.module;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    /**
     * These read-through getters need a non-null pageInfo, otherwise they throw a
     * NullPointerException.
     */
    public String getPage() {
        return this.pageInfo.getPage();
    }

    public String getBizCode() {
        return this.pageInfo.getBizCode();
    }

    public String getAppCode() {
        return this.pageInfo.getAppCode();
    }

    public String getPageId() {
        return this.pageInfo.getPageId();
    }

    public String getVersion() {
        return this.appVersion;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getBizName() {
        return this.bizName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

}

/*
 * Page info made of a page name and biz code only.
 */
package com.alibaba.android.halo.base.track;

import android.app.Activity;

public class UltronInfo extends PageInfo {

    public UltronInfo(String page, String bizCode) {
        this.page = page;
        this.bizCode = bizCode;
    }

    public UltronInfo(Activity activity, String bizCode) {
        // The page is the activity's simple class name, e.g. OrderActivity for
        // com.x.OrderActivity.
        this.page = activity.getClass().getSimpleName();
        this.bizCode = bizCode;
    }

    private String page;
    private String bizCode;

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public String getBizCode() {
        return bizCode;
    }

    @Override
    public String getAppCode() {
        // App code and page id are always empty strings here.
        return "";
    }

    @Override
    public String getPageId() {
        return "";
    }
}

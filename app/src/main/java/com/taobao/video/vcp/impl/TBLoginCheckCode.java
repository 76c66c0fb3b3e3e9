/*
 * Holds the id and URL of a login check code, which TBUserLoginClient fills from server responses
 * and hands to callers.
 */
package com.taobao.video.vcp.impl;

public class TBLoginCheckCode {
    private String checkCodeId;
    private String checkCodeUrl;
    public String getCheckCodeId() {
        return checkCodeId;
    }

    public void setCheckCodeId(String checkCodeId) {
        this.checkCodeId = checkCodeId;
    }

    public String getCheckCodeUrl() {
        return checkCodeUrl;
    }

    public void setCheckCodeUrl(String checkCodeUrl) {
        this.checkCodeUrl = checkCodeUrl;
    }
}

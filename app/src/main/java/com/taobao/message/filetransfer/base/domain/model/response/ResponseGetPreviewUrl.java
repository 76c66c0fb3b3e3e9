/*
 * Reports the outcome of a get-preview-url call as a success flag, url, error tip and id string,
 * each a public field with a getter and setter.
 */
package com.taobao.message.filetransfer.base.domain.model.response;

public class ResponseGetPreviewUrl {

    public String errorTip;
    public boolean suc;
    public String url;
    public String userId;

    public String getErrorTip() {
        return errorTip;
    }

    /**
     * Returns the userId field under the name getLid.
     */
    public String getLid() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

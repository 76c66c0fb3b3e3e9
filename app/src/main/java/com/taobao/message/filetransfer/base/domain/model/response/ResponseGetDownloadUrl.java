/*
 * Reports the outcome of a get-download-url call: success flag, the url, an error tip, a scan
 * result string and an id string, all public fields with matching accessors.
 */
package com.taobao.message.filetransfer.base.domain.model.response;

public class ResponseGetDownloadUrl {
    public String url;
    public String errorTip;
    public String scanResult;
    public boolean suc;
    public String userId;

    public String getErrorTip() {
        return errorTip;
    }

    /**
     * Returns userId; no lid field exists, and with no constructor every field starts as null or
     * false.
     */
    public String getLid() {
        return userId;
    }

    public String getScanResult() {
        return scanResult;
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

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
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

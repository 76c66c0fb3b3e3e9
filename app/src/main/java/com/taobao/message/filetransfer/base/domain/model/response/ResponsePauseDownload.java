/*
 * Reports the outcome of a pause-download call: a success flag, an error tip, the unqId and an id
 * string kept in userId.
 */
package com.taobao.message.filetransfer.base.domain.model.response;

public class ResponsePauseDownload {
    public String userId;
    public boolean suc;
    public String errorTip;
    private String unqId;
    /**
     * The lid argument lands in userId, so getLid and setUserId share that one field; unqId alone
     * is private and is changed only through its setter.
     */
    public ResponsePauseDownload(String lid, boolean suc, String errorTip, String unqId) {
        this.userId = lid;
        this.suc = suc;
        this.errorTip = errorTip;
        this.unqId = unqId;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public String getLid() {
        return userId;
    }

    public String getUnqId() {
        return unqId;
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

    public void setUnqId(String unqId) {
        this.unqId = unqId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

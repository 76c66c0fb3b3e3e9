/*
 * Reports the outcome of reading or saving a download position: a success flag, an error tip, an
 * id string and the position as a long.
 */
package com.taobao.message.filetransfer.base.domain.model.response;

public class ResponseReadOrSaveDownloadPosition {
    public String userId;
    public boolean suc;
    public String errorTip;
    private long currentPosition;
    /**
     * Unlike the cancel and pause responses, the id parameter here is named userId;
     * currentPosition is private while the other three fields are public.
     */
    public ResponseReadOrSaveDownloadPosition(String userId, boolean suc, String errorTip, long currentPosition) {
        this.userId = userId;
        this.suc = suc;
        this.errorTip = errorTip;
        this.currentPosition = currentPosition;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getErrorTip() {
        return errorTip;
    }

    /**
     * Returns userId, the same field setUserId writes.
     */
    public String getLid() {
        return userId;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

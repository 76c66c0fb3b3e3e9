/*
 * Carries the egoAccount, unqId and lid strings that a pause-download call needs, with a getter
 * and setter for each.
 */
package com.taobao.message.filetransfer.base.domain.model.request;

public class RequestPauseDownload {
    private String egoAccount;
    private String unqId;
    private String lid;
    /**
     * Stores the arguments as given without null checks, so any of the three may be null.
     */
    public RequestPauseDownload(String egoAccount, String unqId, String lid) {
        this.egoAccount = egoAccount;
        this.unqId = unqId;
        this.lid = lid;
    }

    public String getEgoAccount() {
        return egoAccount;
    }

    public String getLid() {
        return lid;
    }

    public String getUnqId() {
        return unqId;
    }

    public void setEgoAccount(String egoAccount) {
        this.egoAccount = egoAccount;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setUnqId(String unqId) {
        this.unqId = unqId;
    }


}

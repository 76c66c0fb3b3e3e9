/*
 * Carries the three strings a cancel-download call needs, egoAccount, unqId and lid, each set
 * through the constructor or its setter.
 */
package com.taobao.message.filetransfer.base.domain.model.request;

public class RequestCancelDownload {
    private String egoAccount;
    private String unqId;
    private String lid;
    /**
     * Stores each argument as given with no null check, so any field may be null.
     */
    public RequestCancelDownload(String egoAccount, String unqId, String lid) {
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

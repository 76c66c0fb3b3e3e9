/*
 * Pairs an egoAccount string and a destination file name with a currentPosition value that callers
 * read or set through its accessors.
 */
package com.taobao.message.filetransfer.base.domain.model.request;

import com.taobao.message.filetransfer.utils.ActivityUtils;

public class RequestReadOrSaveDownloadPosition {
    private String egoAccount;
    private String destFileName;
    private long currentPosition;

    /**
     * Both strings go through ActivityUtils.checkNotNull; currentPosition is not a constructor
     * argument and stays 0 until setCurrentPosition is called.
     */
    public RequestReadOrSaveDownloadPosition(String egoAccount, String destFileName) {
        ActivityUtils.checkNotNull(egoAccount);
        ActivityUtils.checkNotNull(destFileName);
        this.egoAccount =egoAccount;
        this.destFileName = destFileName;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getDestFileName() {
        return destFileName;
    }

    /**
     * Returns egoAccount; setWxContext below writes the same field.
     */
    public String getWxContext() {
        return egoAccount;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDestFileName(String destFileName) {
        this.destFileName = destFileName;
    }

    public void setWxContext(String egoAccount) {
        this.egoAccount = egoAccount;
    }


}

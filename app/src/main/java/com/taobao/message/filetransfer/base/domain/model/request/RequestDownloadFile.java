/*
 * Bundles the user context, the file-transfer message to download and a flag telling whether a
 * safety-check result should be ignored.
 */
package com.taobao.message.filetransfer.base.domain.model.request;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.kit.param.UserContext;

public class RequestDownloadFile {
    private UserContext userContext;
    private FileTransferMsg fileTransferMsg;
    private boolean ignoreSaftyCheckResult;

    /**
     * Both object arguments go through ActivityUtils.checkNotNull before any field is assigned;
     * the boolean flag needs no check.
     */
    public RequestDownloadFile(UserContext userContext, FileTransferMsg fileTransferMsg, boolean ignoreSaftyCheckResult) {
        ActivityUtils.checkNotNull(userContext);
        ActivityUtils.checkNotNull(fileTransferMsg);
        this.userContext=userContext;
        this.fileTransferMsg = fileTransferMsg;
        this.ignoreSaftyCheckResult = ignoreSaftyCheckResult;
    }


    public FileTransferMsg getFileTransferMsg() {
        return fileTransferMsg;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public boolean isIgnoreSaftyCheckResult() {
        return ignoreSaftyCheckResult;
    }

    /**
     * Unlike the constructor, this setter runs no check; userContext has no setter, so it stays
     * the one passed to the constructor.
     */
    public void setFileTransferMsg(FileTransferMsg fileTransferMsg) {
        this.fileTransferMsg = fileTransferMsg;
    }

    public void setIgnoreSaftyCheckResult(boolean ignoreSaftyCheckResult) {
        this.ignoreSaftyCheckResult = ignoreSaftyCheckResult;
    }
}

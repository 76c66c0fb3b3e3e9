package com.alibaba.wireless.im.ui.chat.title.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of this module's calls: whether the call succeeded, and the server's message when not.
 */
public class MtopResponseData implements IMTOPDataObject {
    private boolean success;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

package com.alibaba.wireless.im.service.conversation.mtop;

import java.util.List;

/**
 * Result of the system message fetch: the outcome and the system messages it returned.
 */
public class SystemMessageResult {
    private boolean isSuccess;
    private String retMessage;
    private List<SystemMessage> data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public List<SystemMessage> getData() {
        return data;
    }

    public void setData(List<SystemMessage> data) {
        this.data = data;
    }
}
